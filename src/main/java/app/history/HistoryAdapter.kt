/*
 * Shows scanned barcode records as RecyclerView rows with a type icon, title and raw text, and
 * opens the result screen for a tapped row. The adapter reads the caller's list directly, so a
 * change the caller makes appears only after it notifies the adapter. Each view holder looks up
 * its three views once and acts as its own click listener.
 */
package app.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.BarcodeRecord
import app.util.FileUtils
import com.lj.barcodereader.R
import com.lj.barcodereader.scan.BarCodeResultActivity

/**
 * records is not copied: the fragment passes its own ArrayList and refills it before calling
 * notifyDataSetChanged.
 */
class HistoryAdapter(private val context: Activity, private val records: List<BarcodeRecord>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val record = records[position]
        (holder as HistoryViewHolder).logoView.setImageResource(FileUtils.iconForType(record.type))
        holder.titleView.text = record.title
        holder.contentView.text = record.rawString
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        val view = inflater.inflate(R.layout.row_history, parent, false)
        return HistoryViewHolder(view)
    }

    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val contentView: TextView = itemView.findViewById(R.id.tvScanString)
        val logoView: AppCompatImageView = itemView.findViewById(R.id.tvLogo)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position is read at click time, so it matches the row currently bound to this
            // holder; a row with no position (layout pending or just removed) opens nothing.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val intent = Intent(context, BarCodeResultActivity::class.java).apply {
                // The whole record goes under the "data" key, so BarcodeRecord must be a type that
                // Intent extras accept, such as Parcelable or Serializable.
                putExtra("data", records[position])
            }
            context.startActivity(intent)
        }
    }
}
