/*
 * Builds a calendar-event barcode from a title, location, description, start date and end date.
 * onViewCreated prepares one date-time picker and wires both time fields to open it. The picker is
 * either the one already registered under its tag or a new one with labelled buttons. Opening the
 * picker records in allDay which field asked for it, so onDateChanged writes the picked date to
 * that field and into startTime or endTime. generateBarcode requires a title, then assembles the
 * VEVENT text from the fields and those two strings, and passes the item read in onCreateView to
 * the listener.
 */
package app.barcode.input

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.lj.barcodereader.R
import com.lj.barcodereader.common.datetimepicker.SwitchDateTimeDialogFragment
import com.lj.barcodereader.common.datetimepicker.SwitchDateTimeDialogFragment.DateTimeListener
import com.lj.barcodereader.common.datetimepicker.SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException
import com.lj.barcodereader.common.datetimepicker.SwitchDateTimeDialogFragment.ViewType
import app.model.BarcodeItem
import app.util.DateFormats
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

class CalendarEventFragment : BaseInputFragment(), DateTimeListener {
    var event: BarcodeItem? = null
    var dialog: SwitchDateTimeDialogFragment? = null
    var allDay = false
    var startTime = ""
    var endTime = ""


    /**
     * Both time fields use this method, and both calls pass this same fragment. The allDay flag is
     * set to true for the start field and false for the end field.
     */
    private fun showPicker(
        calendarEventFragment: CalendarEventFragment,
        allDay: Boolean
    ) {
        calendarEventFragment.allDay = allDay
        val dialog = calendarEventFragment.dialog
        // Each opening puts the picker back on its month-and-day view.
        dialog?.viewType = ViewType.VIEW_MONTH_AND_DAY.value
        val initialDate = Calendar.getInstance()
        // Open the picker at the current date and time
        dialog?.calendar?.time =
            GregorianCalendar(
                initialDate[Calendar.YEAR],
                initialDate[Calendar.MONTH],
                initialDate[Calendar.DAY_OF_MONTH],
                initialDate[Calendar.HOUR_OF_DAY],
                initialDate[Calendar.MINUTE]
            ).time
        // Shown under the same tag that onViewCreated looks up, so a picker still attached to the
        // activity is found again instead of a second one being built.
        dialog?.show(calendarEventFragment.activity?.supportFragmentManager!!, "TAG_DATETIME_FRAGMENT")
    }

    override fun generateBarcode() {
        // Title is the only checked field, so location, description and both times may stay empty.
        if (TextUtils.isEmpty(requireView().findViewById<TextInputEditText>(R.id.edtTitle).text.toString())) {
            val msg = getString(R.string.msg_enter_title)
            showToast(msg)
            return
        }
        // Lines are joined with "\n", in the order the result screen reads them. For example, title
        // "Demo" with every other field empty gives
        // "BEGIN:VEVENT\nSUMMARY:Demo\nLOCATION:\nDESCRIPTION:\nDTSTART:\nDTEND:\nEND:VEVENT".
        val eventResult =
            ("BEGIN:VEVENT" + "\n" + "SUMMARY:" + requireView().findViewById<TextInputEditText>(
                R.id.edtTitle
            ).text + "\n" + "LOCATION:" + requireView().findViewById<TextInputEditText>(
                R.id.edtLocation
            ).text + "\n" + "DESCRIPTION:" + requireView().findViewById<TextInputEditText>(R.id.edtDescription).text + "\n" + "DTSTART:" + startTime + "\n" + "DTEND:" + endTime + "\n" + "END:VEVENT")
        event?.extra = eventResult
        listener?.onSaved(event!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requires an arguments bundle, and its "data" entry is the item whose extra receives the
        // event text.
        event = arguments!!.get("data") as BarcodeItem?
        return inflater.inflate(R.layout.layout_calender_event, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuse a picker that is still attached to the activity
        dialog =
            activity?.supportFragmentManager?.findFragmentByTag("TAG_DATETIME_FRAGMENT") as SwitchDateTimeDialogFragment?
        if (dialog == null) {
            val label = getString(R.string.label_datetime_dialog)
            val positive = getString(android.R.string.ok)
            val negative = getString(android.R.string.cancel)
            val neutral = getString(R.string.clean)
            val fragment = SwitchDateTimeDialogFragment()
            val args = Bundle()
            args.putString("LABEL", label)
            args.putString("POSITIVE_BUTTON", positive)
            args.putString("NEGATIVE_BUTTON", negative)
            args.putString("NEUTRAL_BUTTON", neutral)
            fragment.arguments = args
            dialog = fragment
        }

        TimeZone.getDefault()?.let { dialog?.timeZone = it }
        // The picker uses a twelve-hour clock and opens on its calendar view.
        dialog?.is24HourTime = false
        dialog?.startAtCalendarView = true

        // Selectable date range
        dialog?.minimumDateTime?.time = GregorianCalendar(2019, Calendar.JANUARY, 1).time
        dialog?.maximumDateTime?.time = GregorianCalendar(2025, Calendar.DECEMBER, 31).time


        try {
            // If the picker rejects this format, the exception is only logged, so setup continues
            // and the listener and click handlers below are still attached.
            dialog?.setDateFormat(SimpleDateFormat("MMMM dd", Locale.getDefault()))
        } catch (e: SimpleDateMonthAndDayFormatException) {
            Log.e("###", e.message.toString())
        }
        // Set on every view creation, so a picker reused through the tag lookup reports its dates
        // to this fragment.
        dialog?.onDateChangedListener = this
        requireView().findViewById<TextInputEditText>(R.id.edtStarTime)
            .apply {
                setOnClickListener {
                    showPicker(
                        this@CalendarEventFragment,
                        true
                    )
                }
            }

        requireView().findViewById<TextInputEditText>(R.id.edtEndTime)
            .apply {
                setOnClickListener {
                    showPicker(
                        this@CalendarEventFragment, false
                    )
                }
            }
    }


    /**
     * The picked date goes to the field the picker was opened from, in the compact calendar format.
     */
    override fun onDateChanged(date: Date) {
        // The field shows the dateFormat text, while only the compactDateFormat text goes into the
        // event string.
        val shown = DateFormats.dateFormat.format(date)
        if (allDay) {
            startTime = DateFormats.compactDateFormat.format(date)
            requireView().findViewById<TextInputEditText>(R.id.edtStarTime).setText(shown)
        } else {
            endTime = DateFormats.compactDateFormat.format(date)
            requireView().findViewById<TextInputEditText>(R.id.edtEndTime).setText(shown)
        }
    }

    override fun clearCache() {
    }
}
