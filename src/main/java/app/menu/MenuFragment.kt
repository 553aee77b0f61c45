/*
 * Builds a hard-coded list of nine barcode kinds, each with a type, a title and a subtitle, and
 * shows it through MenuAdapter in a vertical RecyclerView. The list is rebuilt on every
 * onViewCreated and handed to the adapter along with the hosting activity. The progress bar is
 * hidden at once because nothing is loaded in the background.
 */
package app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.BarcodeItem
import app.settings.ProgressFragment
import com.google.android.gms.vision.barcode.Barcode
import com.lj.barcodereader.R

class MenuFragment : ProgressFragment() {
  private var adapter: MenuAdapter? = null
  /**
   * Null until onViewCreated runs; afterwards it is the same list the adapter reads, so rows and
   * clicks see any change to it once the adapter is notified.
   */
  var items: ArrayList<BarcodeItem>? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.view_recyclerview, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
      LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    // Load Data
    items = ArrayList()
    // Insertion order is display order; the type given here picks the row icon and decides which
    // activity a tap opens.
    items?.add(BarcodeItem(Barcode.CALENDAR_EVENT, getString(R.string.menu_calendar),
        getString(R.string.menu_subtitle_calendar)))
    items?.add(BarcodeItem(Barcode.EMAIL, "Email", getString(R.string.menu_desc_email)))
    items?.add(BarcodeItem(Barcode.GEO, getString(R.string.menu_geo),
        getString(R.string.menu_subtitle_geo)))
    items?.add(BarcodeItem(13, "GooglePlay Application",
        getString(R.string.menu_subtitle_app)))
    items?.add(BarcodeItem(Barcode.SMS, "SMS", getString(R.string.menu_desc_sms)))
    items?.add(BarcodeItem(Barcode.PHONE, "Telephone or Mobile",
        getString(R.string.menu_desc_phone)))
    items?.add(BarcodeItem(Barcode.TEXT, "Plain Text", getString(R.string.menu_desc_plain_text)))
    items?.add(BarcodeItem(Barcode.URL, getString(R.string.url), getString(R.string.menu_desc_url)))
    items?.add(BarcodeItem(Barcode.WIFI, "Wifi", getString(R.string.wifi_network_subtitle)))

    adapter = MenuAdapter(activity!!, items!!)
    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun clearCache() {
  }
}
