package com.nordavik.app.utility;

/**
 * Marks classes whose members are read by name (JSON mapping), so a shrinker must keep them as
 * they are.
 */
public interface EscapeProguard {
}
