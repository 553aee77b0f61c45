// Stand-in for the kotlin-android-extensions synthetic views of res/layout/view_recyclerview.xml: the plugin
// loads only in Gradle's embeddable compiler, so these look each view up in the fragment's view.
package kotlinx.android.synthetic.main.view_recyclerview

import androidx.fragment.app.Fragment
import com.lj.barcodereader.R
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Uncached, and requireView throws where the plugin's lookup gives null.
 */
val Fragment.recyclerView: RecyclerView
    get() = requireView().findViewById(R.id.recyclerView)
val Fragment.tvMsg: TextView
    get() = requireView().findViewById(R.id.tvMsg)
val Fragment.progressBar: ProgressBar
    get() = requireView().findViewById(R.id.progressBar)
