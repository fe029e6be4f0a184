package math.range

/**
 * Returns this value if it's greater than or equal to the [minimumValue] value, or the [minimumValue] value otherwise.
 */
public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Returns this value if it's greater than or equal to the [minimumValue] value, or the [minimumValue] value otherwise.
 */
public fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}


/**
 * Returns this value if it's less than or equal to the [maximumValue] value, or the [maximumValue] value otherwise.
 */
 fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

/**
 * Returns this value if it's less than or equal to the [maximumValue] value, or the [maximumValue] value otherwise.
 */
 fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}


/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
 fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted range is rejected before any clamping, so 5.coerceIn(10, 3) throws rather than
    // returning either bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}



fun Int.downTo(to: Int): IntProgression {
    // A step of -1 makes the progression count down from this value to [to].
    return IntProgression.fromClosedRange(this, to, -1)
}

fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // The given step must be positive. Its sign is flipped to keep this progression's direction,
    // so a descending one stays descending.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * If the [to] value is less than or equal to this value, then the returned range is empty.
 */
infix fun Int.until(to: Int): IntRange_ {
    // to - 1 would overflow at Int.MIN_VALUE, so that case returns the shared empty range. For
    // example, 3 until 3 gives 3..2, which is empty.
    return if (to <= Int.MIN_VALUE) IntRange_.empty() else IntRange_(this, to - 1)
}
