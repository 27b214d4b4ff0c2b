package velrato.android.common.structure.data.time;

/**
 * A moment in time, in milliseconds since the epoch.
 */
public final class Timestamp {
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
        return millis > other.millis;
    }
}
