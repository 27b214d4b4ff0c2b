/*
 * Formats a Timestamp's millis in the default locale's medium date style, without the time. A new
 * formatter is made on each call, so the current locale and time zone always apply.
 */
package velrato.android.common.structure.presentation.progresstracker.formatter;

import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * Writes a day in the device's medium date format.
 */
public class DateFormatter {

    @Inject
    public DateFormatter() {
    }

    public String format(Timestamp timestamp) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timestamp.getMillis()));
    }
}
