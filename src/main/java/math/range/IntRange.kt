package math.range

/**
 * A range of Int values from [start_] to [endInclusive_], both inclusive.
 */
class IntRange_(val start_: Int, val endInclusive_: Int) : IntProgression(start_, endInclusive_, 1) {
    companion object {
        /**
         * Start above end makes this shared instance empty.
         */
        private val EMPTY = IntRange_(1, 0)
        fun empty() =EMPTY
    }

    /**
     * All empty ranges are equal whatever their bounds, e.g. 1..0 equals 5..2. hashCode returns -1
     * for each of them to match.
     */
    public override fun equals(other: Any?): Boolean {
        return other is IntRange_ && (isEmpty() && other.isEmpty() || start_ == other.start_ && endInclusive_ == other.endInclusive_)
    }

    operator fun contains(value: Int) = start_ <= value && value <= endInclusive_
    public override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * start_ + endInclusive_
    }

    /**
     * Checks if the range contains no elements, i.e. [start_] is greater than [endInclusive_].
     */
    override fun isEmpty() = start_ > endInclusive_

    /**
     * Returns a string representation of the range.
     */
    public override fun toString(): String {
        return "$start_..$endInclusive_"
    }
}
