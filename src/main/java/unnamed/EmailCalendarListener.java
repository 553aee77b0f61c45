package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.BarcodeRecord;

import com.google.android.gms.vision.barcode.Barcode;
import com.lj.barcodereader.BarcodeReader;
import com.lj.barcodereader.R;
import com.lj.barcodereader.scan.BarCodeResultActivity;

import java.util.Calendar;

/**
 * Case 0 opens a calendar editor and case 1 an email chooser. barcode is the parsed Barcode and
 * may be null; then result's rawString is used as a plain URI instead.
 */
public final class EmailCalendarListener implements View.OnClickListener {
    public final Object activity;
    public final Object barcode;
    public final int actionType;
    public final Object result;

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0: {
                try {
                    // Without a parsed barcode the raw text is opened as a URI
                    if (this.barcode == null) {
                        ((BarCodeResultActivity)this.activity).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((BarcodeRecord)this.result).rawString)));
                        return;
                    }
                    // EDIT on the event item type opens a calendar editor prefilled from
                    // calendarEvent.
                    final Intent sendIntent = new Intent("android.intent.action.EDIT");
                    sendIntent.setType("vnd.android.cursor.item/event");
                    sendIntent.putExtra("title", ((Barcode)this.barcode).calendarEvent.summary);
                    sendIntent.putExtra("description", ((Barcode)this.barcode).calendarEvent.description);
                    sendIntent.putExtra("eventLocation", ((Barcode)this.barcode).calendarEvent.location);
                    // An empty rawValue leaves beginTime out of the intent.
                    if (((Barcode)this.barcode).calendarEvent.start.rawValue.length() > 0) {
                        final Calendar startDate = Calendar.getInstance();
                        // Calendar.set replaces year through seconds only, so the milliseconds
                        // stay those of getInstance. The detector's month is 1-based, Calendar's
                        // 0-based; the editor takes epoch milliseconds.
                        startDate.set(((Barcode)this.barcode).calendarEvent.start.year, ((Barcode)this.barcode).calendarEvent.start.month - 1, ((Barcode)this.barcode).calendarEvent.start.day, ((Barcode)this.barcode).calendarEvent.start.hours, ((Barcode)this.barcode).calendarEvent.start.minutes, ((Barcode)this.barcode).calendarEvent.start.seconds);
                        sendIntent.putExtra("beginTime", startDate.getTimeInMillis());
                    }
                    // The same rule applies to the end: an empty rawValue omits endTime.
                    if (((Barcode)this.barcode).calendarEvent.end.rawValue.length() > 0) {
                        final Calendar endDate = Calendar.getInstance();
                        endDate.set(((Barcode)this.barcode).calendarEvent.end.year, ((Barcode)this.barcode).calendarEvent.end.month - 1, ((Barcode)this.barcode).calendarEvent.end.day, ((Barcode)this.barcode).calendarEvent.end.hours, ((Barcode)this.barcode).calendarEvent.end.minutes, ((Barcode)this.barcode).calendarEvent.end.seconds);
                        sendIntent.putExtra("endTime", endDate.getTimeInMillis());
                    }
                    ((BarCodeResultActivity)this.activity).startActivity(sendIntent);
                }
                catch (Exception thrown) {
                    ((BarCodeResultActivity)this.activity).showToast(((BarCodeResultActivity)this.activity).getString(R.string.msg_something_went_wrong));
                    // Here the toast is shown before logging. If the instance is null, only the
                    // toast appears.
                    final BarcodeReader reader = BarcodeReader.companion.getInstance();
                    if (reader != null) {
                        reader.logError(thrown);
                    }
                }
                // Every case returns, so nothing runs after the switch.
                return;
            }
            case 1: {
                try {
                    // Without a parsed barcode the raw text is used as a "send to" URI
                    if (this.barcode == null) {
                        ((BarCodeResultActivity)this.activity).startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(((BarcodeRecord)this.result).rawString)));
                        return;
                    }
                    // Goes through a chooser so the user picks the mail app. Address, subject and
                    // body all come from the parsed email.
                    final Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/html");
                    sendIntent.putExtra("android.intent.extra.EMAIL", new String[] { ((Barcode)this.barcode).email.address });
                    sendIntent.putExtra("android.intent.extra.SUBJECT", ((Barcode)this.barcode).email.subject);
                    sendIntent.putExtra("android.intent.extra.TEXT", ((Barcode)this.barcode).email.body);
                    final Intent shareIntent = Intent.createChooser(sendIntent, (CharSequence)"Send Email");
                    ((BarCodeResultActivity)this.activity).startActivity(shareIntent);
                }
                catch (Exception thrown) {
                    final BarcodeReader reader = BarcodeReader.companion.getInstance();
                    if (reader != null) {
                        reader.logError(thrown);
                    }
                    ((BarCodeResultActivity)this.activity).showToast(((BarCodeResultActivity)this.activity).getString(R.string.msg_something_went_wrong));
                }
                return;
            }
            default:
                // Any actionType other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public EmailCalendarListener(int actionType, Object activity, Object barcode, Object result) {
        this.actionType = actionType;
        this.activity = activity;
        this.barcode = barcode;
        this.result = result;
    }
}
