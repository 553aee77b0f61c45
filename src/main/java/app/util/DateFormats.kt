package app.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Locale

object DateFormats {
  /**
   * Uses a 12-hour clock with an AM/PM marker and month names from the device locale.
   */
  @SuppressLint("SimpleDateFormat")
  val dateFormat = SimpleDateFormat("d MMM yyyy hh:mm a", Locale.getDefault())

  // Calendar compatible dates with the compact representation
  @SuppressLint("SimpleDateFormat")
  val compactDateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.US)

  // The date-only form of the same representation
  @SuppressLint("SimpleDateFormat")
  val compactDayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
}
