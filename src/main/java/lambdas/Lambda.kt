/*
 * Serializable lambda base whose toString delegates to Reflection.factory. The arity argument is
 * not stored.
 */
package lambdas

import java.io.Serializable

abstract class Lambda<out R>(arity: Int) : Function<R>, Serializable {
    override fun toString(): String = Reflection.factory.renderLambdaToString(this)
}
