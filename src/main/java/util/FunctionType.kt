package util

/**
 * Any function type returning R.
 */
interface FunctionType<out R>
