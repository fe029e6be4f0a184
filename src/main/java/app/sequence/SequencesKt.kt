package app.sequence

import kotlin.sequences.Sequence as IntRanges

/**
 * Creates a sequence which returns values from this iterator.
 */
fun <T> Iterator<T>.asSequence(): IntRanges<T> = object : IntRanges<T> {
    // Every call returns the same iterator, so only one traversal is possible. constrainOnce makes
    // a second iterator() call throw, and an existing OnceSequence is not wrapped twice.
    override fun iterator(): Iterator<T> = this@asSequence
}.constrainOnce()

/**
 * Returns this sequence if it's a [OnceSequence] instance, otherwise returns a wrapper that guarantees
 * that the resulting sequence will throw [IllegalStateException] on iteration attempt the second time.
 */
internal fun <T> IntRanges<T>.constrainOnce(): IntRanges<T> = if (this is OnceSequence<T>) this else OnceSequence<T>(this)
