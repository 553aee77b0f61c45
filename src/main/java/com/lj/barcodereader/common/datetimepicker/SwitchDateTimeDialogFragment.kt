/*
 * Builds an alert dialog that holds a month-and-day label, a DatePicker and a TimePicker, all
 * bound to one shared calendar. onCreateDialog first moves the calendar into timeZone and clamps
 * it into the minimum-to-maximum range. It then seeds both pickers from the calendar, their
 * listeners write picks back into it, and the positive button reports its time. The public fields
 * and arguments are read only in onCreateDialog, so they must be set before the dialog is created.
 */
package com.lj.barcodereader.common.datetimepicker

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Picks a date and a time between minimumDateTime and maximumDateTime. The title and buttons come
 * from the LABEL, POSITIVE_BUTTON, NEGATIVE_BUTTON and NEUTRAL_BUTTON arguments; the positive
 * button hands the picked date to onDateChangedListener.
 */
class SwitchDateTimeDialogFragment : DialogFragment() {

    interface DateTimeListener {
        fun onDateChanged(date: Date)
    }

    enum class ViewType(val value: Int) {
        VIEW_MONTH_AND_DAY(1)
    }

    /**
     * Thrown for a date format that shows more than the month and the day.
     */
    class SimpleDateMonthAndDayFormatException(message: String) : Exception(message)

    /**
     * Starts at the current moment and is the single value both pickers edit.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * set changes only the year, month and day, so both bounds keep the time of day at which they
     * were constructed.
     */
    val minimumDateTime: Calendar = Calendar.getInstance().apply { set(1900, Calendar.JANUARY, 1) }
    val maximumDateTime: Calendar = Calendar.getInstance().apply { set(2100, Calendar.DECEMBER, 31) }
    var timeZone: TimeZone = TimeZone.getDefault()
    var is24HourTime = false
    var startAtCalendarView = false
    var viewType = ViewType.VIEW_MONTH_AND_DAY.value
    var onDateChangedListener: DateTimeListener? = null
    private var dateFormat = SimpleDateFormat("MMMM dd", Locale.getDefault())

    /**
     * The format of the month and day shown above the pickers.
     */
    @Throws(SimpleDateMonthAndDayFormatException::class)
    fun setDateFormat(format: SimpleDateFormat) {
        // \W matches any non-word character, so "MMMM dd" or "dd/MM" pass. A pattern containing y,
        // H or quoted letters throws, and the previous format stays in place.
        if (!format.toPattern().matches(Regex("[Md\\W]*"))) {
            throw SimpleDateMonthAndDayFormatException(format.toPattern() + " shows more than the month and day")
        }
        dateFormat = format
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The zone is applied before clamping and before the pickers read any field, so every
        // field is read in timeZone.
        calendar.timeZone = timeZone
        dateFormat.timeZone = timeZone
        // A calendar outside the range is replaced by the nearer bound, so the picker starts
        // between minDate and maxDate.
        if (calendar.before(minimumDateTime)) calendar.time = minimumDateTime.time
        if (calendar.after(maximumDateTime)) calendar.time = maximumDateTime.time

        val monthAndDay = TextView(context).apply { text = dateFormat.format(calendar.time) }
        val datePicker = DatePicker(context).apply {
            minDate = minimumDateTime.timeInMillis
            maxDate = maximumDateTime.timeInMillis
            calendarViewShown = startAtCalendarView
            // init seeds the picker and registers its listener. Each date change rewrites only the
            // year, month and day, so the time already picked is kept.
            init(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]) { _, year, month, day ->
                calendar.set(year, month, day)
                monthAndDay.text = dateFormat.format(calendar.time)
            }
        }
        val timePicker = TimePicker(context).apply {
            setIs24HourView(is24HourTime)
            hour = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
            // The listener gives the hour of day, so the calendar gets 0 to 23 even in the 12-hour
            // view.
            setOnTimeChangedListener { _, hour, minute ->
                calendar[Calendar.HOUR_OF_DAY] = hour
                calendar[Calendar.MINUTE] = minute
            }
        }
        val pickers = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(monthAndDay)
            // The month-and-day view opens first; any other view type opens on the time.
            if (viewType == ViewType.VIEW_MONTH_AND_DAY.value) {
                addView(datePicker)
                addView(timePicker)
            } else {
                addView(timePicker)
                addView(datePicker)
            }
        }

        // requireArguments throws when no bundle was set. A missing key gives a null label.
        val args = requireArguments()
        val builder = AlertDialog.Builder(context)
            .setTitle(args.getString("LABEL"))
            .setView(ScrollView(context).apply { addView(pickers) })
            .setPositiveButton(args.getString("POSITIVE_BUTTON")) { _, _ ->
                onDateChangedListener?.onDateChanged(calendar.time)
            }
            .setNegativeButton(args.getString("NEGATIVE_BUTTON"), null)
        // The neutral button is added only when its argument exists. The negative and neutral
        // buttons just dismiss the dialog.
        args.getString("NEUTRAL_BUTTON")?.let { builder.setNeutralButton(it, null) }
        return builder.create()
    }
}
