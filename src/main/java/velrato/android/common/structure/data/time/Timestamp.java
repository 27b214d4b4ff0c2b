/*
 * Immutable, serializable wrapper of epoch milliseconds. Comparisons use the raw milliseconds,
 * while the calendar-based methods read them in the device's default time zone. getNoonOfDay keeps
 * the local date and sets the time to 12:00:00.000, so every moment of a day maps to the same
 * result.
 */
package velrato.android.common.structure.data.time;

/**
 * A moment in time, in milliseconds since the epoch.
 */
public final class Timestamp implements java.io.Serializable {
    private final long millis;

    private Timestamp(long millis) {
        this.millis = millis;
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static Timestamp fromMillis(long millis) {
        return new Timestamp(millis);
    }

    public long getMillis() {
        return millis;
    }

    public java.util.Calendar toCalendar() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public java.util.Date getDate() {
        return new java.util.Date(millis);
    }

    public boolean isAfter(Timestamp other) {
        // Equal timestamps are neither after nor before each other.
        return millis > other.millis;
    }

    /** The day of the week, Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public int getDayOfWeek() {
        // Depends on the default time zone, so the same milliseconds can fall on different
        // weekdays in different zones.
        return toCalendar().get(java.util.Calendar.DAY_OF_WEEK);
    }

    public boolean isValid() {
        // Zero and negative milliseconds count as invalid, including the epoch itself.
        return millis > 0;
    }

    public boolean isBefore(Timestamp other) {
        return millis < other.millis;
    }

    public Timestamp getNoonOfDay() {
        java.util.Calendar calendar = toCalendar();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 12);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return new Timestamp(calendar.getTimeInMillis());
    }

    public java.util.Date getDateTime() {
        return new java.util.Date(millis);
    }
}
