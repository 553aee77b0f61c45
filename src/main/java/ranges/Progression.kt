/*
 * Iterates from first to last by step. isEmpty checks against the direction, so 5 to 1 by -1 has
 * elements while 5 to 1 by 1 is empty.
 */
package ranges

/**
 * The integers from first to last by step.
 */
open class Progression internal constructor(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start
    val last: Int = endInclusive

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): Iterator<Int> = IntProgressionIterator(first, last, step)
}
