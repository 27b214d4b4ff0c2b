/*
 * Carries an event just as Gson reads it from the server's JSON, with keys matched to these field
 * names as written. A missing start or end becomes 0, while a missing deadline or bookingOpens
 * stays null, and ScheduleEventMapper keeps it null.
 */
package velrato.android.virtuagym.structure.domain.model.schedule;

import java.util.List;

/**
 * An event as the server sends it; times are in milliseconds.
 */
public class ScheduleEventJsonModel {
    public String guid;
    public String title;
    public String time;
    public String timeText;
    public long start;
    public long end;
    public String description;
    public List<String> tags;
    public String clubName;
    public Integer credits;
    public String creditsUnit;
    public boolean isBooked;
    public String cancelMessage;
    public Long deadline;
    public Boolean isUnlimited;
    public Integer maxCapacity;
    public int bookedCount;
    public Boolean showBooking;
    public Boolean bookable;
    public Integer cancelHours;
    public Boolean isCancelable;
    public Long bookingOpens;
    public Boolean isFull;
    public Boolean hasWaitingList;
    public Boolean hasEnoughCredits;
}
