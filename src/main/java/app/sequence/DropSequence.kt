/*
 * Lazily skips the first count elements of the wrapped sequence. Chained drop calls fold into one
 * wrapper by summing counts, and nest only when the sum overflows.
 */
package app.sequence

import kotlin.sequences.Sequence as IntRanges

internal class DropSequence<T>
/**
 * Creates a sequence which returns all values except first [count] values from the given sequence.
 */
constructor(private val sequence: IntRanges<T>,
            private val count: Int) : IntRanges<T> , DroppableSequence<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): IntRanges<T> {
        val newCount = count + n
        // For example, count 3 then drop(2) gives one DropSequence over the source that skips 5.
        // Int.MAX_VALUE plus 1 wraps negative, so this wrapper is nested instead.
        return if (newCount < 0) DropSequence(this, n) else DropSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var left = count

        // Skipping happens on the first hasNext or next call, and a source shorter than count
        // simply ends empty.
        private fun drop() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }
    }
}
