/*
 * Builds the GET path that asks for schedule events. The user id always goes in, and each argument
 * that is not null adds one more query parameter. A day becomes a from/to window that covers that
 * whole local day.
 */
package velrato.android.virtuagym.structure.domain.api.schedule.request;

import java.util.Calendar;

import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.time.Timestamp;

/**
 * Asks for the events the user sees: those of a schedule on a day, or the one with a guid. The
 * arguments left null do not narrow the request.
 */
public class ScheduleEventRequest extends ApiRequest {

    public ScheduleEventRequest(long userId, Long scheduleId, Timestamp day, String guid) {
        super("GET", path(userId, scheduleId, day, guid), null);
    }

    private static String path(long userId, Long scheduleId, Timestamp day, String guid) {
        StringBuilder path = new StringBuilder("schedule/events?user_id=").append(userId);
        if (scheduleId != null) {
            path.append("&schedule_id=").append(scheduleId);
        }
        if (day != null) {
            // The window runs from midnight of the day that holds the given moment to midnight of
            // the next day, in the device's default time zone. A moment at 14:30 gives from = that
            // day's 00:00 and to = the following 00:00, both in milliseconds.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day.getMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            path.append("&from=").append(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            path.append("&to=").append(calendar.getTimeInMillis());
        }
        if (guid != null) {
            path.append("&guid=").append(guid);
        }
        return path.toString();
    }
}
