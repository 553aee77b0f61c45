/*
 * Cursor state for an Int progression, which BaseIterator.next advances.
 */
package ranges

import iter.BaseIterator

internal class IntProgressionIterator(first: Int, last: Int, val step: Int) : BaseIterator() {
    val last: Int = last

    /**
     * False from the start when first lies past last in the step's direction, for example first 5,
     * last 1, step 1.
     */
    var pending: Boolean = if (step > 0) first <= last else first >= last
    var next: Int = if (pending) first else this.last

    override fun hasNext(): Boolean = pending
}
