package funcs

import util.FunctionType

/**
 * A function type taking two parameters.
 */
interface ParamFunction<in P1, in P2, out R> : FunctionType<R>
