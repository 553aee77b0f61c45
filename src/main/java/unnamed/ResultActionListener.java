/*
 * Turns the stored BarcodeRecord's raw text into an intent for the result screen's link, SMS or
 * phone button, chosen by actionType: 0 views it as a URI, 1 splits it into a SENDTO target and
 * message body, and 2 opens the dialer with it. Each case only records its exception. After the
 * switch, a recorded exception is logged through the BarcodeReader instance when it exists and
 * reported with a generic toast.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.BarcodeRecord;

import com.lj.barcodereader.BarcodeReader;
import com.lj.barcodereader.R;
import com.lj.barcodereader.scan.BarCodeResultActivity;

public final class ResultActionListener implements View.OnClickListener {
    public final BarCodeResultActivity activity;
    public final int actionType;
    public final BarcodeRecord result;

    @Override
    public final void onClick(final View view) {
        Exception thrown = null;
        switch (this.actionType) {
            case 0: {
                try {
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.result.rawString)));
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            case 1: {
                // For raw text smsto:12345:hello the last colon is at index 11, giving the URI
                // smsto:12345 and the body hello. If the message itself holds a colon, the split
                // moves to that later colon and the body keeps only the text after it.
                try {
                    // The text before the last colon becomes the SENDTO URI. With no colon the
                    // position is negative, substring throws, and the catch turns that into a toast.
                    final Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(this.result.rawString.substring(0, this.result.rawString.lastIndexOf(":"))));
                    // The body is the text after that colon.
                    sendIntent.putExtra("sms_body", this.result.rawString.substring(this.result.rawString.lastIndexOf(":") + 1));
                    this.activity.startActivity(sendIntent);
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            case 2: {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    final Intent sendIntent = new Intent(Intent.ACTION_DIAL);
                    sendIntent.setData(Uri.parse(this.result.rawString));
                    this.activity.startActivity(sendIntent);
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            default:
                throw null;
        }
        // Null means the chosen case finished without an exception, so nothing is logged or shown.
        if (thrown == null) {
            return;
        }
        final BarcodeReader reader = BarcodeReader.Companion.getInstance();
        if (reader != null) {
            reader.logError(thrown);
        }
        this.activity.showToast(this.activity.getString(R.string.msg_something_went_wrong));
    }

    public ResultActionListener(final int actionType, final BarCodeResultActivity activity, final BarcodeRecord result) {
        this.actionType = actionType;
        this.activity = activity;
        this.result = result;
    }
}
