/*
 * Lists the stored scan history in a RecyclerView and lets the user clear it from an options menu.
 * After the view is created, it binds an adapter to its own mutable list and starts
 * LoadHistoryTask, which passes the query result to updateList. updateList refills that same list,
 * refreshes the adapter and hides the progress bar. clearHistory deletes every row in one
 * transaction, then calls updateList with an empty list so the empty message shows.
 */
package app.history

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.sqlite.db.SupportSQLiteStatement
import app.model.BarcodeRecord
import app.settings.ProgressFragment
import app.settings.listener.BaseListener
import com.lj.barcodereader.R
import com.lj.barcodereader.database.AppDatabase
import kotlinx.android.synthetic.main.view_recyclerview.*
import unnamed.DialogChoiceListener

class HistoryFragment : ProgressFragment(), HistoryListener, BaseListener {

    /**
     * Shared with the adapter by reference; updateList changes it in place rather than replacing
     * it, so the adapter keeps seeing the same list.
     */
    private var items: ArrayList<BarcodeRecord>? = null
    private var adapter: HistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the clear action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.clear_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_recyclerview, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_clear -> {
                val message = getString(R.string.msg_clear_history)
                val yesText = getString(android.R.string.ok)
                val noText = getString(android.R.string.cancel)
                val builder = AlertDialog.Builder(activity).apply {
                    setTitle("")
                    setMessage(message)
                    // The positive and negative buttons pass codes 0 and 1, with this fragment, to
                    // DialogChoiceListener.
                    setPositiveButton(yesText, DialogChoiceListener(0, this@HistoryFragment))
                    setNegativeButton(noText, DialogChoiceListener(1, this@HistoryFragment))
                }
                builder.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        items = ArrayList()
        // The list and adapter are created before the load task starts, so updateList finds both
        // set when the result arrives.
        adapter = HistoryAdapter(activity!!, items!!)
        recyclerView.adapter = adapter
        tvMsg.setText(R.string.msg_no_qr)
        LoadHistoryTask(this).execute()
    }

    fun updateList(list: List<BarcodeRecord>) {
        items?.let {
            it.clear()
            it.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        progressBar.visibility = View.GONE
        // tvMsg is only made visible here and is not hidden when rows exist; for example, a load
        // returning 3 records leaves tvMsg as the layout set it.
        items?.takeIf { it.size == 0 }?.apply {
            tvMsg.visibility = View.VISIBLE
        }
    }

    fun clearHistory() {
        val dao = AppDatabase.getInstance().barcodeDao()!!
        // Deletes all stored scans inside a single transaction
        dao.db.assertNotSuspendingTransaction()
        // The compiled delete statement is borrowed from the DAO and must be returned. The finally
        // block ends the transaction and releases the statement even if the update throws. If
        // setTransactionSuccessful is not reached, the delete rolls back.
        val statement: SupportSQLiteStatement = dao.deleteAllStatement.acquire()
        dao.db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            dao.db.setTransactionSuccessful()
        } finally {
            dao.db.endTransaction()
            dao.deleteAllStatement.release(statement)
        }
        // An empty list clears the adapter and shows the no-QR message.
        updateList(ArrayList())
    }

    override fun reset() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearCache() {
    }
}
