/*
 * Reads and writes the barcode table through queries Room generates. It also exposes the database
 * and a reusable statement that deletes every row.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import app.model.BarcodeRecord

/**
 * The history DAO: Room generates the queries; the database and the shared delete statement are
 * kept for HistoryFragment, which clears the table in its own transaction.
 */
@Dao
abstract class BarcodeDaoImpl(val db: RoomDatabase) : HistoryDao {

    /**
     * A SharedSQLiteStatement compiles createQuery once and hands the same compiled statement to
     * each caller that acquires it and later releases it.
     */
    val deleteAllStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM barcode"
    }

    /**
     * Newest scan first.
     */
    @Query("SELECT * FROM barcode ORDER BY barcodeId DESC")
    abstract fun getAll(): List<BarcodeRecord>

    /**
     * Room returns the inserted row's id. HistoryTest calls this directly to fill the table.
     */
    @Insert
    abstract fun insert(record: BarcodeRecord): Long
}
