package app.sequence

import java.util.concurrent.atomic.AtomicReference
import kotlin.sequences.Sequence as IntRanges

/**
 * A wrapper for [sequence] that provides a guarantee to throw [IllegalStateException] when trying to iterate it more than once.
 */
internal class OnceSequence<T>(sequence: IntRanges<T>) : IntRanges<T> {
    private val sequenceRef = AtomicReference(sequence)
    /**
     * getAndSet(null) hands the source to exactly one caller, even across threads. Every later
     * call throws.
     */
    override fun iterator(): Iterator<T> = sequenceRef.getAndSet(null)?.iterator() ?: throw IllegalStateException("This sequence can be consumed only once.")
}
