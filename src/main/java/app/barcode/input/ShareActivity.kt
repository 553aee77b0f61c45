/*
 * Base activity for share targets. Whether a result or an error arrives, it opens MainActivity
 * with page_id 5 and a barcode item, waits for that screen under request code 5, then finishes
 * itself.
 */
package app.barcode.input

import android.annotation.SuppressLint
import android.content.Intent
import app.model.BarcodeItem
import app.settings.ThemeActivity
import com.lj.barcodereader.MainActivity

@SuppressLint("Registered")
open class ShareActivity : ThemeActivity(), ShareResultListener {

    var barcodeData: BarcodeItem? = null

    override fun onSaved(response: BarcodeItem) {
        val intent = Intent(this@ShareActivity, MainActivity::class.java)
        intent.putExtra("page_id", 5)
        intent.putExtra("data", response)
        startActivityForResult(intent, 5)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 5 finishes the activity; other results leave it open.
        if (requestCode == 5)
            finish()
    }

    override fun onError(msg: String) {
        // The error text replaces the stored item's extra, so the same page shows it; a null item
        // is sent as null.
        barcodeData?.extra = msg
        val intent = Intent(this@ShareActivity, MainActivity::class.java)
        intent.putExtra("page_id", 5)
        intent.putExtra("data", barcodeData)
        startActivityForResult(intent, 5)
    }
}
