/*
 * Holds one shared ReflectionFactory, which prints a lambda class's first generic interface, or
 * else its generic superclass.
 */
package lambdas

/**
 * Where lambdas get their string form.
 */
object Reflection {
    @JvmField
    val factory = ReflectionFactory()
}

class ReflectionFactory {
    /**
     * The lambda's function type, with its type arguments.
     */
    fun renderLambdaToString(lambda: Lambda<*>): String =
        (lambda.javaClass.genericInterfaces.firstOrNull() ?: lambda.javaClass.genericSuperclass).toString()
}
