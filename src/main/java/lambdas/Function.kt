/*
 * Function type returning R, adding nothing beyond FunctionType.
 */
package lambdas

import util.FunctionType

interface Function<out R> : FunctionType<R>
