/*
 * Formats durations, epoch timestamps and "yyyy-MM-dd HH:mm:ss" date strings for display. Parsed
 * strings and epoch millis both end in getFormattedDate, which compares the date's calendar fields
 * with the current ones. From that it picks a relative form (now, minutes ago, today, yesterday)
 * or an absolute date. The overloads taking a publish date append a localized "updated" suffix
 * when the document counts as updated.
 */
package cz.obrirel.torvelor.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import cz.obrirel.torvelor.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object TorvelorDateFormatter {

  /**
   * Shows whole hours and minutes, minutes only, or seconds when under a minute; e.g. 3 900 000 ms
   * is 3900 s, giving "1 h 5 min", and 45 000 ms gives "45 s".
   */
  fun Long.formatDurationPodcast(): String =
    when {
      timestampToSeconds().let { it / 60 / 60 } > 0 -> "${timestampToSeconds() / 60 / 60} h ${timestampToSeconds() / 60 % 60} min"
      timestampToSeconds() / 60 % 60 > 0 -> "${timestampToSeconds() / 60 % 60} min"
      else -> "${timestampToSeconds()} s"
    }

  fun Long.timestampToSeconds() =
    TimeUnit.MILLISECONDS.toSeconds(this)

  fun getFormattedDateTime(context: Context, timeStamp: Long): String {
    return getFormattedDate(context, Date(timeStamp))
  }

  fun getFormattedDateTime(context: Context, d: String, onlineFormat: Boolean = false): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    var date: Date? = null
    try {
      // A string that fails to parse is logged and yields an empty string instead of an exception.
      date = sdf.parse(d)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return if (date == null) {
      ""
    } else getFormattedDate(context, date, onlineFormat)
  }

  fun epoch2isoTime(input: Long): String {
    // Produces the same pattern the string overloads parse, using Locale.US and the default time
    // zone.
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    return sdf.format(Date(input))
  }

  fun getFormattedDateTime(context: Context, publishDate: String?, isUpdated: Boolean): CharSequence {
    val time = SpannableStringBuilder()
    // A null or empty publish date yields an empty string.
    if (publishDate.isNullOrEmpty()) return time.toString()
    time.append(getFormattedDateTime(context, publishDate))
    if (isUpdated) {
      val space = SpannableString(" - ${context.getString(R.string.updated)}")
      val updatedColor = ContextCompat.getColor(context, R.color.updated)
      space.setSpan(ForegroundColorSpan(updatedColor), 0, space.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      time.append(" - ${context.getString(R.string.updated)}")
    }
    return time
  }

  fun getFormattedDateTime(context: Context, publishDate: String?, updateDate: String?): CharSequence {
    val time = SpannableStringBuilder()

    // Since && binds tighter than ||, the publish date is shown when the update date is null or
    // empty or equals a non-empty publish date; otherwise the update date is shown with the
    // updated suffix.
    if (!publishDate.isNullOrEmpty() && publishDate == updateDate || updateDate.isNullOrEmpty()) {
      if (publishDate != null) {
        val published = getFormattedDateTime(context, publishDate)
        time.append(published)
      }
    } else {
      if (updateDate != null) {
        val updated = getFormattedDateTime(context, updateDate)
        time.append(updated)
        time.append(" - ${context.getString(R.string.updated)}")
      }
    }
    return time
  }

  fun getFormattedDate(context: Context, date: Date, onlineFormat: Boolean = false): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance()
    val todayFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val currentYearFormat = SimpleDateFormat("d. M. HH:mm", Locale.getDefault())
    val otherYearFormat = SimpleDateFormat("d. M. yyyy HH:mm", Locale.getDefault())
    then.time = date
    val timeFormated = then.time
    // One minute in milliseconds, the unit for the now and minutes-ago thresholds.
    val diffInMilis = 1000 * 60L
    val nowDay = now[Calendar.DAY_OF_MONTH]
    val nowMonth = now[Calendar.MONTH]
    val nowYear = now[Calendar.YEAR]
    val thenDay = then[Calendar.DAY_OF_MONTH]
    val thenMonth = then[Calendar.MONTH]
    val thenYear = then[Calendar.YEAR]

    return when {
      // Same calendar day: under one minute old gives "now" and under one hour gives whole
      // minutes, e.g. 150 000 ms ago gives 2. Anything older gives "today" with the time. A
      // negative diff for a later time also falls under "now". onlineFormat skips the relative
      // forms and returns the bare time.
      nowDay == thenDay && nowMonth == thenMonth && nowYear == thenYear -> {
        val diff = System.currentTimeMillis() - date.time
        val nowHours = diff < diffInMilis * 60 // within the last hour
        if (nowHours && !onlineFormat) {
          if (diff < diffInMilis) {
            context.getString(R.string.now)
          } else {
            context.getString(R.string.minutes_ago).format(diff / diffInMilis)
          }
        } else {
          if (onlineFormat) {
            todayFormat.format(timeFormated)
          } else {
            "${context.getString(R.string.day_today)} ${todayFormat.format(timeFormated)}"
          }
        }
      }
      nowDay - thenDay == 1 && nowMonth == thenMonth && nowYear == thenYear -> {
        "${context.getString(R.string.day_yesterday)} ${todayFormat.format(timeFormated)}"
      }
      // Other dates in the current year omit the year; dates in any other year include it.
      nowYear == thenYear -> currentYearFormat.format(timeFormated)
      else -> otherYearFormat.format(timeFormated)
    }
  }
}
