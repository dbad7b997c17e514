package util

import java.text.DateFormat
import java.util.Date

/** Formats dates for display in the device's locale, "-" when there is none. */
object DateFormatter {
    /**
     * A new formatter on each call picks up the device locale as it is at call time.
     */
    fun format(date: Date?): String =
        if (date == null) "-" else DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
}
