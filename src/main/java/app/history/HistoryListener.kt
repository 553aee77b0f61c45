/*
 * Declares an empty marker interface that LoadHistoryTask takes as its listener.
 */
package app.history

interface HistoryListener
