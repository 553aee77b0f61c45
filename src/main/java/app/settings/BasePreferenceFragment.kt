/*
 * Changes how preference rows look by supplying an adapter that edits each row after normal
 * binding. Category headers get their start padding removed down their view tree. Other rows hide
 * the icon area when they have no icon. Subclasses inherit this and only supply their preferences.
 */
package app.settings

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.lj.barcodereader.R

/**
 * PreferenceCategory 去掉左侧内边距,没有图标的Preference隐藏图标区域
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen?): RecyclerView.Adapter<*> {
        return object : PreferenceGroupAdapter(preferenceScreen) {
            @SuppressLint("RestrictedApi")
            override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
                // Binding runs first so the edits below apply to the finished row and are not
                // overwritten.
                super.onBindViewHolder(holder, position)
                val preference: Preference = getItem(position)
                if (preference is PreferenceCategory) {
                    applyPaddingRecursive(holder.itemView)
                } else {
                    val v: View? = holder.itemView.findViewById<View?>(R.id.icon_frame)
                    if (v != null) {
                        // Visibility is set both ways because row views are recycled, so a frame
                        // hidden for one row could otherwise stay hidden for a row that has an
                        // icon.
                        val visibility: Int =
                                if ((preference.icon == null)) View.GONE else View.VISIBLE
                        v.visibility = visibility
                    }
                }
            }
        }
    }

    /**
     * Walks the tree depth-first and zeroes the start padding of each ViewGroup that has at least
     * one child, while plain views and empty groups keep theirs.
     */
    private fun applyPaddingRecursive(v: View) {
        if (v is ViewGroup) {
            for (i in 0..v.getChildCount() - 1) {
                val child = v.getChildAt(i)
                applyPaddingRecursive(child)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    v.setPaddingRelative(0, v.paddingTop, v.paddingEnd, v.paddingBottom)
                } else {
                    v.setPadding(0, v.paddingTop, v.paddingRight, v.paddingBottom)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
