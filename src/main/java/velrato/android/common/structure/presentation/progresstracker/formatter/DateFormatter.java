package velrato.android.common.structure.presentation.progresstracker.formatter;

import java.text.DateFormat;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * Writes a day in the device's language, such as "Monday, January 6, 2025".
 */
public class DateFormatter {

    @Inject
    public DateFormatter() {
    }

    public String format(Timestamp timestamp) {
        return DateFormat.getDateInstance(DateFormat.FULL).format(timestamp.getDate());
    }
}
