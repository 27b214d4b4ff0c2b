/*
 * Holds an event in the app's own form, as ScheduleEventMapper builds it. Times are Timestamps,
 * tags is never null after mapping, and the Boolean fields stay null when the server left them
 * out.
 */
package velrato.android.virtuagym.structure.domain.model.schedule;

import java.util.List;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * An event of the club's schedule, such as a class, with the user's booking state.
 */
public class ScheduleEvent {
    public String guid;
    public String title;
    public String time;
    public String timeText;
    public Timestamp start;
    public Timestamp end;
    public String description;
    public List<String> tags;
    public String clubName;
    public Integer credits;
    public String creditsUnit;
    public boolean isBooked;
    public String cancelMessage;
    /** How long before the start a booking can be cancelled for free; -1 ms for no deadline. */
    public Timestamp deadline;
    public Boolean isUnlimited;
    public Integer maxCapacity;
    /**
     * 0 when the server left it out, because the JSON field is a plain int.
     */
    public int bookedCount;
    public Boolean showBooking;
    public Boolean bookable;
    public Integer cancelHours;
    public Boolean isCancelable;
    public Timestamp bookingOpens;
    public Boolean isFull;
    public Boolean hasWaitingList;
    public Boolean hasEnoughCredits;

    public List<String> getTags() {
        return tags;
    }

    public boolean hasTimeText() {
        // False for both null and the empty string.
        return timeText != null && !timeText.isEmpty();
    }

    public String getTimeText() {
        return timeText;
    }
}
