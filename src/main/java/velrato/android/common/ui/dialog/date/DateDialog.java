/*
 * A date picker dialog whose OK and Cancel go to a DialogClickListener, which must dismiss it
 * itself. setDate and getCalendar move the day in and out of the picker, and show applies the max
 * date when asked to.
 */
package velrato.android.common.ui.dialog.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.ui.dialog.base.DialogBuilder;

/**
 * Picks a day; the listener is told of OK and Cancel.
 */
public class DateDialog extends DatePickerDialog {
    public Timestamp maxDate;
    public int color;
    public boolean limitToMaxDate;

    public DateDialog(Context context, DialogBuilder.DialogClickListener listener) {
        super(context);
        DialogBuilder.setButtons(this, listener);
    }

    public void setDate(Timestamp date) {
        // A null date leaves the picker on the day it already shows.
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getMillis());
            // Calendar.MONTH is zero-based, which is what updateDate expects.
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public Calendar getCalendar() {
        DatePicker picker = getDatePicker();
        Calendar calendar = Calendar.getInstance();
        // Only the date is set; the hour, minute and second stay those of now.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar;
    }

    @Override
    public void show() {
        if (limitToMaxDate) {
            // maxDate must be set whenever limitToMaxDate is true; being applied at each show, a
            // change between shows takes effect.
            getDatePicker().setMaxDate(maxDate.getMillis());
        }
        super.show();
    }
}
