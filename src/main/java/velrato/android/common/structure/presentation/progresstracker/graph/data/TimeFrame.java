/*
 * Immutable span holding its length in days and its start and end timestamps; TimeFrameSelector
 * builds it with start 0 when period is 0, so it covers all measurements.
 */
package velrato.android.common.structure.presentation.progresstracker.graph.data;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * The span of time a progress graph shows: the last period days, or with a period of 0 all of it.
 */
public class TimeFrame {
    /**
     * Days back from the end; 0 stands for all of the time.
     */
    private final int period;
    private final Timestamp startTimestamp;
    private final Timestamp endTimestamp;

    public TimeFrame(int period, Timestamp startTimestamp, Timestamp endTimestamp) {
        this.period = period;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public int getPeriod() {
        return period;
    }

    public Timestamp getStartTimestamp() {
        return startTimestamp;
    }

    public Timestamp getEndTimestamp() {
        return endTimestamp;
    }
}
