/*
 * Loads every barcode record off the main thread and hands the list to HistoryFragment.updateList
 * on the main thread.
 */
package app.history

import android.content.Context
import android.os.AsyncTask
import app.model.BarcodeRecord
import com.lj.barcodereader.database.AppDatabase

class LoadHistoryTask(private val listener: HistoryListener) : AsyncTask<Context, Void, List<BarcodeRecord>>() {

    override fun doInBackground(vararg params: Context): List<BarcodeRecord> {
        return AppDatabase.getInstance().barcodeDao()!!.getAll()
    }

    override fun onPostExecute(result: List<BarcodeRecord>) {
        super.onPostExecute(result)
        (listener as HistoryFragment).updateList(result)
    }
}
