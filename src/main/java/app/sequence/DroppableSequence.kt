package app.sequence

import kotlin.sequences.Sequence as IntRanges

/**
 * A sequence that can drop leading values itself, so a drop on it merges into one wrapper instead
 * of nesting another one.
 */
internal interface DroppableSequence<T> : IntRanges<T> {
    fun drop(n: Int): IntRanges<T>
}
