/*
 * Builds a Wi-Fi network payload from an SSID field, a password field and a security tab selector,
 * then hands it to the listener. onCreateView takes the BarcodeItem passed under the "data"
 * argument, and onViewCreated adds the three security tabs. generateBarcode maps the selected tab
 * back to a security type, writes the payload into the item's extra and reports the item through
 * onSaved. generateBarcode reads its fields through requireView, so it only works while the view
 * exists.
 */
package app.barcode.input

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.BarcodeItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.lj.barcodereader.R

class WifiFragment : BaseInputFragment() {

    private var barcodeData: BarcodeItem? = null

    override fun clearCache() {
    }

    override fun generateBarcode() {
        val edtSsid = requireView().findViewById<TextInputEditText>(R.id.edtSsid)
        // An empty SSID stops here with a toast, so the listener is not called and extra keeps its
        // old value.
        if (TextUtils.isEmpty(edtSsid.text.toString())) {
            val msg: String = getString(R.string.msg_valid_ssid)
            showToast(msg)
            return
        }
        // SSID Home, password abc gives WIFI:T:WPA;S:Home;P:abc;; with WPA and
        // WIFI:T:nopass;S:Home;P:abc;; with None.
        var sec = ""
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayoutType)
        // Positions follow the order of the tabs added in onViewCreated; any other position leaves
        // sec empty and the payload without a T: part.
        when (tabLayout.selectedTabPosition) {
            0 -> {
                sec = "T:WPA;"
            }
            1 -> {
                sec = "T:WEP;"
            }
            2 -> {
                sec = "T:nopass;"
            }
        }
        // Wi-Fi QR payload: WIFI:T:<type>;S:<ssid>;P:<password>;;
        barcodeData?.extra =
            "WIFI:" + sec + "S:" + requireView().findViewById<TextInputEditText>(R.id.edtSsid).text.toString() + ";P:" + requireView().findViewById<TextInputEditText>(
                R.id.edtPassword
            ).text.toString() + ";;"
        // The BarcodeItem from the arguments is filled in place and passed on, so a "data"
        // argument must have been supplied.
        listener?.onSaved(barcodeData!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needs an arguments bundle; a missing "data" entry leaves barcodeData null.
        barcodeData = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_wifi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are added in the order generateBarcode relies on: 0 is WPA/WPA2, 1 is WEP, 2 is
        // None.
        val one =
            requireView().findViewById<TabLayout>(R.id.tabLayoutType).newTab()
        one.text = "WPA/WPA2"
        requireView().findViewById<TabLayout>(R.id.tabLayoutType).addTab(one)
        val two =
            requireView().findViewById<TabLayout>(R.id.tabLayoutType).newTab()
        two.text = "WEP"
        requireView().findViewById<TabLayout>(R.id.tabLayoutType).addTab(two)
        val three =
            requireView().findViewById<TabLayout>(R.id.tabLayoutType).newTab()
        three.text = "None"
        requireView().findViewById<TabLayout>(R.id.tabLayoutType).addTab(three)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
