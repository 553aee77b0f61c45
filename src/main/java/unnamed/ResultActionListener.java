package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.BarcodeRecord;

import com.lj.barcodereader.BarcodeReader;
import com.lj.barcodereader.R;
import com.lj.barcodereader.scan.BarCodeResultActivity;

import h.g.h_2;

/**
 * Button click handler for a scan result. actionType is fixed at construction and picks the
 * intent; result's rawString supplies the data.
 */
public final class ResultActionListener implements View.OnClickListener {
    public final Object activity;
    public final int actionType;
    public final Object result;

    @Override
    public final void onClick(final View view) {
        Exception thrown = null;
        switch (this.actionType) {
            case 0: {
                try {
                    ((BarCodeResultActivity)this.activity).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((BarcodeRecord)this.result).rawString)));
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            case 1: {
                try {
                    // The text before the position from h_2.b becomes the SENDTO URI. A negative
                    // position makes substring throw, and the catch turns that into a toast.
                    final Intent sendIntent = new Intent("android.intent.action.SENDTO", Uri.parse(((BarcodeRecord)this.result).rawString.substring(0, h_2.b((CharSequence)((BarcodeRecord)this.result).rawString, ":", 0, false, 6))));
                    // The body is the text after that position, skipping one character.
                    sendIntent.putExtra("sms_body", ((BarcodeRecord)this.result).rawString.substring(h_2.b((CharSequence)((BarcodeRecord)this.result).rawString, ":", 0, false, 6) + 1));
                    ((BarCodeResultActivity)this.activity).startActivity(sendIntent);
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            case 2: {
                try {
                    final Intent sendIntent = new Intent("android.intent.action.DIAL");
                    sendIntent.setData(Uri.parse(((BarcodeRecord)this.result).rawString));
                    ((BarCodeResultActivity)this.activity).startActivity(sendIntent);
                }
                catch (Exception ex) {
                    thrown = ex;
                }
                break;
            }
            default:
                // Any actionType outside 0 to 2 throws a NullPointerException.
                throw null;
        }
        if (thrown == null) {
            return;
        }
        final BarcodeReader reader = BarcodeReader.companion.getInstance();
        // With no instance, logging is skipped but the toast still shows.
        if (reader != null) {
            reader.logError(thrown);
        }
        ((BarCodeResultActivity)this.activity).showToast(((BarCodeResultActivity)this.activity).getString(R.string.msg_something_went_wrong));
    }

    public ResultActionListener(final int actionType, final Object activity, final Object result) {
        this.actionType = actionType;
        this.activity = activity;
        this.result = result;
    }
}
