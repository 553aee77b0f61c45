/*
 * Inclusive Int range with step 1 that is empty whenever first exceeds last. Any two empty ranges
 * are equal, and EMPTY is 1..0.
 */
package ranges

class IntRange internal constructor(start: Int, endInclusive: Int) : Progression(start, endInclusive, 1), ComparableBound<Int> {

    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1. For 2..5 the hash is 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY = IntRange(1, 0)
    }
}
