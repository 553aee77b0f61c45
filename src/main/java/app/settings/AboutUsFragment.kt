/*
 * Shows the about screen from its layout and sets the version label to a fixed version string with
 * a "v" prefix. It inherits the progress dialog and toast helpers from ProgressFragment.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lj.barcodereader.R

class AboutUsFragment : ProgressFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_about_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvVersion).text = String.format("v%s", "1.11.8")
    }

    /**
     * Left empty because the base version throws and onDestroyView calls it.
     */
    override fun clearCache() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
