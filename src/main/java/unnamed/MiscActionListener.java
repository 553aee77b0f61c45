/*
 * Handles three result-screen buttons, chosen by actionType: 0 opens the system Wi-Fi settings, 1
 * runs a web search for the activity's scanResult, and 2 shares scanResult as plain text through a
 * chooser. The first two catch their failure into one local. After the switch, that failure is
 * handled once by logging through the BarcodeReader instance, if present, and showing an error
 * toast.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lj.barcodereader.BarcodeReader;
import com.lj.barcodereader.R;
import com.lj.barcodereader.scan.BarCodeResultActivity;

public final class MiscActionListener implements View.OnClickListener {
    public final BarCodeResultActivity activity;
    public final int actionType;

    @Override
    public final void onClick(final View view) {
        // This stays null on success, so the shared error handling after the switch runs only when
        // a case caught an exception.
        Exception thrown = null;
        switch (this.actionType) {
            case 0: {
                try {
                    this.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            case 1: {
                try {
                    final Intent sendIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                    // SearchManager.QUERY carries the search terms that the web search activity
                    // reads.
                    sendIntent.putExtra(SearchManager.QUERY, this.activity.scanResult);
                    this.activity.startActivity(sendIntent);
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            // Sharing has no try block, so an exception here goes to the caller instead of
            // producing the toast.
            case 2: {
                final Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, this.activity.scanResult);
                sendIntent.setType("text/plain");
                final Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                this.activity.startActivity(shareIntent);
                break;
            }
            default:
                throw null;
        }
        if (thrown == null) {
            return;
        }
        final BarcodeReader reader = BarcodeReader.Companion.getInstance();
        if (reader != null) {
            reader.logError(thrown);
        }
        this.activity.showToast(this.activity.getString(R.string.msg_something_went_wrong));
    }

    public MiscActionListener(final int actionType, final BarCodeResultActivity activity) {
        this.actionType = actionType;
        this.activity = activity;
    }
}
