package random

import kotlin.random.Random

/**
 * A Kotlin [Random] that draws every value from the java.util.Random handed out by [createRandom];
 * subclasses choose which one (a shared one, or the calling thread's own).
 */
abstract class BaseRandom : Random() {
    abstract fun createRandom(): java.util.Random

    // The upper bitCount bits of a random int; 0 bits gives 0.
    override fun nextBits(bitCount: Int): Int =
        createRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
