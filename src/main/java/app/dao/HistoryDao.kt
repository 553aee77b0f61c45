/*
 * Declares a Room DAO interface for history that has no methods.
 */
package app.dao

import androidx.room.Dao

@Dao
interface HistoryDao
