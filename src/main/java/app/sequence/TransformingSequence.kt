package app.sequence

import kotlin.sequences.Sequence as IntRanges

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence].
 *
 */
internal class TransformingSequence<T, R>
/**
 * Creates a sequence which returns the results of applying the given [transformer] function to the
 * values in the underlying [sequence].
 */
constructor(private val sequence: IntRanges<T>,
        private val transformer: (T) -> R) : IntRanges<R> {
    /**
     * transformer runs once per next call and results are not cached. Each iterator() call starts
     * a new pass over the underlying sequence.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        // hasNext never calls transformer.
        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
