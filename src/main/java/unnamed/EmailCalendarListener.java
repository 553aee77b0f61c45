/*
 * Handles a click on the result screen's calendar or email button, chosen by actionType: 0 opens a
 * calendar editor prefilled from the barcode's calendar event, and 1 opens an email chooser
 * prefilled from its email fields. When no parsed Barcode is held, both cases launch the stored
 * BarcodeRecord's raw text instead. Any exception from building or starting an intent, such as no
 * app handling it, is logged through the BarcodeReader instance when one exists and shown as a
 * generic error toast.
 */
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

public final class EmailCalendarListener implements View.OnClickListener {
    public final BarCodeResultActivity activity;
    public final Barcode barcode;
    public final int actionType;
    public final BarcodeRecord result;

    @Override
    public final void onClick(final View view) {
        // actionType is fixed at construction, and the clicked View is not used.
        switch (this.actionType) {
            case 0: {
                try {
                    // Without a parsed barcode the raw text is opened as a URI
                    if (this.barcode == null) {
                        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.result.rawString)));
                        return;
                    }
                    // ACTION_EDIT with this item type asks a calendar app for a new-event editor;
                    // title, description and eventLocation match CalendarContract's event column
                    // names, which that editor reads.
                    final Intent sendIntent = new Intent(Intent.ACTION_EDIT);
                    sendIntent.setType("vnd.android.cursor.item/event");
                    sendIntent.putExtra("title", this.barcode.calendarEvent.summary);
                    sendIntent.putExtra("description", this.barcode.calendarEvent.description);
                    sendIntent.putExtra("eventLocation", this.barcode.calendarEvent.location);
                    // An empty raw value means the code carried no start time, so beginTime is
                    // left out and the editor picks its own; for one that is present, a month of 3
                    // becomes Calendar index 2.
                    if (this.barcode.calendarEvent.start.rawValue.length() > 0) {
                        final Calendar startDate = Calendar.getInstance();
                        // Calendar.set replaces year through seconds only, so the milliseconds
                        // stay those of getInstance. The detector's month is 1-based, Calendar's
                        // 0-based; the editor takes epoch milliseconds.
                        startDate.set(this.barcode.calendarEvent.start.year, this.barcode.calendarEvent.start.month - 1, this.barcode.calendarEvent.start.day, this.barcode.calendarEvent.start.hours, this.barcode.calendarEvent.start.minutes, this.barcode.calendarEvent.start.seconds);
                        sendIntent.putExtra("beginTime", startDate.getTimeInMillis());
                    }
                    // The same rule holds for the end: endTime is added only when the code carried
                    // one.
                    if (this.barcode.calendarEvent.end.rawValue.length() > 0) {
                        final Calendar endDate = Calendar.getInstance();
                        endDate.set(this.barcode.calendarEvent.end.year, this.barcode.calendarEvent.end.month - 1, this.barcode.calendarEvent.end.day, this.barcode.calendarEvent.end.hours, this.barcode.calendarEvent.end.minutes, this.barcode.calendarEvent.end.seconds);
                        sendIntent.putExtra("endTime", endDate.getTimeInMillis());
                    }
                    this.activity.startActivity(sendIntent);
                }
                catch (Exception thrown) {
                    // The reader instance may be null, in which case logging is skipped but the
                    // toast is still shown.
                    this.activity.showToast(this.activity.getString(R.string.msg_something_went_wrong));
                    final BarcodeReader reader = BarcodeReader.Companion.getInstance();
                    if (reader != null) {
                        reader.logError(thrown);
                    }
                }
                // The return ends the click here so control never reaches the email case.
                return;
            }
            case 1: {
                try {
                    // Without a parsed barcode the raw text is used as a "send to" URI
                    if (this.barcode == null) {
                        this.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(this.result.rawString)));
                        return;
                    }
                    // Intent.createChooser shows the picker on every click rather than a
                    // remembered default app, listing apps that accept text/html sends.
                    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/html");
                    // EXTRA_EMAIL expects a string array, so the single address is wrapped in a
                    // one-element array.
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.barcode.email.address });
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.barcode.email.subject);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, this.barcode.email.body);
                    final Intent shareIntent = Intent.createChooser(sendIntent, "Send Email");
                    this.activity.startActivity(shareIntent);
                }
                catch (Exception thrown) {
                    final BarcodeReader reader = BarcodeReader.Companion.getInstance();
                    if (reader != null) {
                        reader.logError(thrown);
                    }
                    this.activity.showToast(this.activity.getString(R.string.msg_something_went_wrong));
                }
                return;
            }
            default:
                throw null;
        }
    }

    /**
     * Values are stored as given. A null barcode selects the raw-text fallback in both actions,
     * and result must then hold that text.
     */
    public EmailCalendarListener(int actionType, BarCodeResultActivity activity, Barcode barcode, BarcodeRecord result) {
        this.actionType = actionType;
        this.activity = activity;
        this.barcode = barcode;
        this.result = result;
    }
}
