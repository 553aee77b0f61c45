package ranges

/**
 * Marker interface for range bounds restricted to be Comparable.
 */
interface ComparableBound<T : Comparable<T>>
