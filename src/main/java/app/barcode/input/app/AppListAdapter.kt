/*
 * Shows apps in a RecyclerView with a label and icon per row and narrows them by search text. It
 * keeps the full list in apps and the visible subset in filteredApps. Binding, item count, item
 * ids and clicks all read filteredApps, which AppFilter replaces after each filter run before
 * refreshing the list. Tapping a row sends a store details link for that package to the listener.
 */
package app.barcode.input.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.barcode.input.ShareResultListener
import com.lj.barcodereader.R
import java.util.Locale

internal class AppListAdapter(
    private val context: Context?,
    private val apps: List<AppInfo>,
    private val listener: ShareResultListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Taken from the context; onBindViewHolder requires it to be non-null, so the adapter needs a
     * non-null context to show icons.
     */
    private var packageManager: PackageManager? = context?.packageManager
    private var filteredApps: List<AppInfo>? = apps

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_apps, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val appInfo = filteredApps!![i]
        val appViewHolder = viewHolder as AppViewHolder
        appViewHolder.labelView.text = appInfo.label
        val manager = packageManager!!
        appViewHolder.iconView.setImageDrawable(
            appInfo.activityInfo?.loadIcon(manager)
        )
    }

    override fun getItemCount(): Int {
        return filteredApps!!.size
    }

    override fun getItemId(i: Int): Long {
        // AppInfo does not override hashCode, so the id comes from object identity.
        return filteredApps!![i].hashCode().toLong()
    }

    override fun getFilter(): Filter {
        return AppFilter()
    }

    private inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val labelView: TextView = itemView.findViewById(R.id.tvAppName)
        val iconView: ImageView = itemView.findViewById(R.id.imgIcon)

        // Opens the app's store page through the listener
        override fun onClick(view: View) {
            // NO_POSITION appears when the row is no longer bound to a current item, for example
            // during a pending layout; such taps are ignored.
            val adapterPosition = adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val packageName = filteredApps?.get(adapterPosition)?.packageName
                listener.onError("https://market.android.com/details?id=$packageName")
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    inner class AppFilter : Filter() {
        /**
         * Filter runs this off the main thread, so it only reads apps and builds a new list
         * without touching filteredApps.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            // Both sides are lowercased, so matching is a case-insensitive substring test: "cam"
            // matches "Camera"; an empty query brings back the full list.
            val charString = charSequence.toString().lowercase(Locale.getDefault())
            val filtered: List<AppInfo>? = if (charString.isEmpty()) {
                apps
            } else {
                val filterList: ArrayList<AppInfo> = ArrayList()
                val size: Int = apps.size
                var i = 0
                while (i < size) {
                    val appInfo = apps[i]
                    // Every label must be non-null for filtering to work.
                    if (appInfo.label!!.lowercase(Locale.getDefault()).contains(charString)) {
                        filterList.add(appInfo)
                    }
                    i++
                }
                filterList
            }
            val filterResults = FilterResults()
            filterResults.values = filtered
            return filterResults
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            filteredApps = filterResults.values as ArrayList<AppInfo>
            notifyDataSetChanged()
        }
    }
}
