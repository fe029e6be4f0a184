/*
 * Declares an empty marker interface, so implementing it adds a type but no members.
 */
package com.nordavik.app.pay.model;

public interface PayEscapeProguard {
}
