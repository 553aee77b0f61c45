/*
 * Room database storing BarcodeRecord rows in a file named qrcode_database. Callers get one shared
 * instance from getInstance, which builds it on first use, and then call barcodeDao on it.
 */
package com.lj.barcodereader.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.BarcodeDaoImpl
import app.model.BarcodeRecord
import com.lj.barcodereader.BarcodeReader

@Database(entities = [BarcodeRecord::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun barcodeDao(): BarcodeDaoImpl?

    companion object {
        private var INSTANCE: AppDatabase? = null
        fun getInstance(): AppDatabase {
            if (INSTANCE == null) {
                // The database is built with the context that BarcodeReader.getContext() returns.
                // allowMainThreadQueries stops Room from throwing when DAO calls run on the UI
                // thread.
                INSTANCE = Room.databaseBuilder(BarcodeReader.getContext(),
                        AppDatabase::class.java, "qrcode_database") // allow queries on the main thread.
                        .allowMainThreadQueries()
                        .build()
            }
            return INSTANCE!!
        }
    }
}
