/*
 * One-method close hook passed through to a channel's startPayment.
 */
package app.pay.flow

interface Dismissible { fun dismiss() }
