/*
 * Turns the number of days stored in preferences, 0 by default, into a TimeFrame ending at the
 * current time.
 */
package velrato.android.common.structure.presentation.progresstracker.graph.data;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.Virtuagym;

/**
 * The time frame the user chose for progress graphs, kept in the settings as a number of days.
 */
public class TimeFrameSelector {
    public static final String TIME_FRAME_DAYS = "progress.time_frame_days";

    @Inject
    public TimeFrameSelector() {
    }

    /** Ends now; the start of the whole time (period 0) is 0. */
    public TimeFrame getSelectedTimeFrame() {
        int days = Virtuagym.prefs.getInt(TIME_FRAME_DAYS, 0);
        Timestamp now = Timestamp.now();
        // For 30 days the start is now minus 2,592,000,000 ms; each call takes a new now, so two
        // calls give slightly different frames.
        long start = days == 0 ? 0 : now.getMillis() - TimeUnit.DAYS.toMillis(days);
        return new TimeFrame(days, Timestamp.fromMillis(start), now);
    }
}
