/*
 * Supplies next() for IntProgressionIterator subclasses. It returns the current value and advances
 * it by step. At last it clears pending so hasNext becomes false, and any further call throws
 * NoSuchElementException.
 */
package iter

import ranges.IntProgressionIterator
import util.runtime.lambdas.markers.ReadOnlyCollection

abstract class BaseIterator: Iterator<Int>, ReadOnlyCollection {
    override fun next(): Int {
        val thisIterator = this as IntProgressionIterator
        val value = thisIterator.next
        if (value == thisIterator.last) {
            if (!thisIterator.pending) throw NoSuchElementException()
            thisIterator.pending = false
        } else {
            thisIterator.next = value + thisIterator.step
        }
        return value
    }
}
