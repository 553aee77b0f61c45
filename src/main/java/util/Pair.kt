/*
 * Serializable two-value holder that prints as (first, second). Equality compares both values. A
 * null value hashes as 0, so (null, 3) hashes to 3.
 */
package util

import java.io.Serializable

data class Pair<A, B>(val first: A, val second: B): Serializable {
    override public fun toString(): String = "($first, $second)"
    override fun equals(other: Any?): Boolean =
            if(this === other) true
            else other is Pair<*, *> && first == other.first && second == other.second
    override fun hashCode(): Int = (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
}
