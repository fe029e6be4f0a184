/*
 * Contract for types that report a String key through key().
 */
package app.contract

interface Keyed<T> {
    fun key(): String
}
