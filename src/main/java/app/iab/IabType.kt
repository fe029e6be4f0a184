package app.iab

/**
 * Where a product is sold, by the placement code the payment server gives each sku (iabType): the
 * VIP subscriptions under 1, the coin store's packs under 2 and the beauty unlock under 3.
 */
enum class IabType(private val code: Int) {
    SUBSCRIBE(1),
    COINS_STORE(2),
    BEAUTY(3);

    fun code(): Int = code

    companion object {
        /**
         * Throws IllegalArgumentException for a code no placement has.
         */
        @JvmStatic
        fun fromValue(value: Int): IabType {
            for (type in values()) {
                if (type.code == value) {
                    return type
                }
            }
            throw IllegalArgumentException("unknown iab type $value")
        }
    }
}
