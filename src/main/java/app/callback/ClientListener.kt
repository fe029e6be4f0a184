package app.callback

/**
 * Registered with PayIntermediary.addClientListener by what keeps a billing client for the whole
 * process (BillingManager2).
 */
interface ClientListener
