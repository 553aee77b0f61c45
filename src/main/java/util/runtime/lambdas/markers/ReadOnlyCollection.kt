package util.runtime.lambdas.markers

/**
 * Marks a collection or iterator type that offers no mutation.
 */
interface ReadOnlyCollection
