package math.range

import java.util.NoSuchElementException

/**
 * Iterates from the start value towards [end] by [step]; [end] is the last value returned.
 */
class IntProgressionIterator(start: Int, private val end: Int, private val step: Int) : IntIterator() {
    private var hasNextValue: Boolean
    private var nextValue: Int

    init {
        hasNextValue = if (step > 0) start <= end else start >= end
        // When the range is empty, nextValue is set to end, so the first nextInt takes the end
        // branch and throws.
        nextValue = if (hasNextValue) start else end
    }

    override fun hasNext() = hasNextValue

    override fun nextInt(): Int {
        val value = nextValue
        // Returning end clears the flag instead of adding step, so no value past end is ever
        // computed.
        if (value == end) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            nextValue += step
        }
        return value
    }
}
