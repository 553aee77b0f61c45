// Stand-in for the kotlin-android-extensions synthetic views of res/layout/layout_sms.xml: the plugin
// loads only in Gradle's embeddable compiler, so these look each view up in the fragment's view.
package kotlinx.android.synthetic.main.layout_sms

import androidx.fragment.app.Fragment
import com.lj.barcodereader.R
import com.google.android.material.textfield.TextInputEditText

/**
 * Uncached, and throws without a view, unlike the plugin.
 */
val Fragment.edtPhone: TextInputEditText
    get() = requireView().findViewById(R.id.edtPhone)
val Fragment.edtMessage: TextInputEditText
    get() = requireView().findViewById(R.id.edtMessage)
