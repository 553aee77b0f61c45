// Stand-in for the kotlin-android-extensions synthetic views of res/layout/layout_geo_location.xml: the plugin
// loads only in Gradle's embeddable compiler, so these look each view up in the fragment's view.
package kotlinx.android.synthetic.main.layout_geo_location

import androidx.fragment.app.Fragment
import com.lj.barcodereader.R
import com.google.android.material.textfield.TextInputEditText

/**
 * Uncached, and throws without a view; the plugin's lookup gives null.
 */
val Fragment.edtLatitude: TextInputEditText
    get() = requireView().findViewById(R.id.edtLatitude)
val Fragment.edtLongitude: TextInputEditText
    get() = requireView().findViewById(R.id.edtLongitude)
val Fragment.edtQuery: TextInputEditText
    get() = requireView().findViewById(R.id.edtQuery)
