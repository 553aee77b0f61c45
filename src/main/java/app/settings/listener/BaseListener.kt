/*
 * Declares a single reset method that takes and returns nothing.
 */
package app.settings.listener

/**
 * A screen that a dialog's cancel choice hands back to.
 */
interface BaseListener {
    fun reset()
}
