/*
 * Shows a fixed list of barcode kinds as rows and, on a tap, starts an activity with the tapped
 * entry under the "data" extra. Each holder is its own row's click listener and reads the same
 * list by adapter position.
 */
package app.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.BarcodeItem
import app.util.FileUtils
import com.lj.barcodereader.R
import com.lj.barcodereader.createbarcode.input.BarcodeInputActivity
import com.lj.barcodereader.createbarcode.input.app.AppListActivity

class MenuAdapter(
  private val mContext: Activity,
  private val data: List<BarcodeItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount(): Int {
    return data.size
  }

  /**
   * The cast always holds because onCreateViewHolder is the only source of holders and builds only
   * MenuViewHolder.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = data[position]
    holder as MenuViewHolder
    holder.logoView.setImageResource(FileUtils.iconForType(item.type))
    holder.titleView.text = item.title
    holder.scanStringView.text = item.subTitle
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = parent.context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // attachToRoot is false because RecyclerView adds the row to the parent itself; passing parent
    // still lets the row's layout params apply.
    val view = inflater.inflate(R.layout.row_history, parent, false)
    return MenuViewHolder(view)
  }

  /**
   * Inner so that onClick can read the adapter's list and launch from its activity.
   */
  inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
      View.OnClickListener {
    val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    val scanStringView: TextView = itemView.findViewById(R.id.tvScanString)
    val logoView: AppCompatImageView = itemView.findViewById(R.id.tvLogo)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
      // RecyclerView reports NO_POSITION for a holder that no longer maps to an entry, such as a
      // row being removed, so such a tap does nothing.
      if (adapterPosition != RecyclerView.NO_POSITION) {
        // Type 13 opens the installed-app picker instead of the generic input screen
        val intent = if (data[adapterPosition].type == 13) {
          Intent(mContext, AppListActivity::class.java)
        } else {
          Intent(mContext, BarcodeInputActivity::class.java)
        }
        val item = data[adapterPosition]
        intent.putExtra("data", item)
        mContext.startActivity(intent)
      }
    }
  }
}
