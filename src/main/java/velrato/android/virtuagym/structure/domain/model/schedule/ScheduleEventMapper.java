/*
 * Copies each server event into a ScheduleEvent field by field and turns millisecond times into
 * Timestamps. The work is done when map is called, not when the Single is subscribed, and
 * Single.just only carries the finished list.
 */
package velrato.android.virtuagym.structure.domain.model.schedule;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.time.Timestamp;

/**
 * Turns the server's events into the app's.
 */
public class ScheduleEventMapper {

    @Inject
    public ScheduleEventMapper() {
    }

    public Single<List<ScheduleEvent>> map(List<ScheduleEventJsonModel> jsonModels) {
        List<ScheduleEvent> events = new ArrayList<>();
        // An empty input gives an empty list, and the output keeps the input order.
        for (ScheduleEventJsonModel json : jsonModels) {
            ScheduleEvent event = new ScheduleEvent();
            event.guid = json.guid;
            event.title = json.title;
            event.time = json.time;
            event.timeText = json.timeText;
            // start and end are primitive longs, so an event without them gets
            // Timestamp.fromMillis(0).
            event.start = Timestamp.fromMillis(json.start);
            event.end = Timestamp.fromMillis(json.end);
            event.description = json.description;
            // tags is never null after this line: a missing list becomes an empty one.
            event.tags = json.tags != null ? json.tags : new ArrayList<>();
            event.clubName = json.clubName;
            event.credits = json.credits;
            event.creditsUnit = json.creditsUnit;
            event.isBooked = json.isBooked;
            event.cancelMessage = json.cancelMessage;
            // Only values that are present become Timestamps. A deadline of 3600000 ms becomes
            // fromMillis(3600000), while a missing one stays null, and bookingOpens below works
            // the same way.
            event.deadline = json.deadline != null ? Timestamp.fromMillis(json.deadline) : null;
            event.isUnlimited = json.isUnlimited;
            event.maxCapacity = json.maxCapacity;
            event.bookedCount = json.bookedCount;
            event.showBooking = json.showBooking;
            event.bookable = json.bookable;
            event.cancelHours = json.cancelHours;
            event.isCancelable = json.isCancelable;
            event.bookingOpens = json.bookingOpens != null ? Timestamp.fromMillis(json.bookingOpens) : null;
            event.isFull = json.isFull;
            event.hasWaitingList = json.hasWaitingList;
            event.hasEnoughCredits = json.hasEnoughCredits;
            events.add(event);
        }
        return Single.just(events);
    }
}
