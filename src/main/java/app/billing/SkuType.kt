package app.billing

/**
 * The Play product types; toString gives the client's own names, "inapp" and "subs".
 */
enum class SkuType(private val value: String) {
    INAPP("inapp"),
    SUBS("subs");

    override fun toString(): String = value
}
