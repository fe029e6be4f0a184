package config

/**
 * Options a billing flow hands its channels (PaymentProxy.withOptions); the flow gives none.
 */
class PaymentConfig
