/*
 * A FrameLayout that inflates a counter layout and shows a number of seconds in it. CountdownTask,
 * a CountDownTimer ticking each second, writes the time left into Ref holders it shares with its
 * creator, shows the rounded-up seconds and, at the end, hides the counter and calls the listener.
 * stop can cancel only the timer stored in countDownTimer.
 */
package velrato.android.common.structure.presentation.widget.secondscounter.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Counts seconds down to zero over the view it covers, then tells its listener.
 */
public class SecondsCounter extends FrameLayout {
    public int maxSeconds;
    public Listener listener;
    /**
     * The timer stop cancels; nothing in this class sets it.
     */
    public CountDownTimer countDownTimer;

    public SecondsCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the inflated layout to this view makes its seconds and counter_holder views
        // findable with findViewById.
        LayoutInflater.from(context).inflate(R.layout.widget_seconds_counter, this, true);
    }

    /**
     * Looks the view up with findViewById on every call.
     */
    public View getCachedView(int id) {
        return findViewById(id);
    }

    public void showSeconds(int seconds) {
        ((TextView) findViewById(R.id.seconds)).setText(String.valueOf(seconds));
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // GONE also frees the holder's room in the layout; nothing here makes it visible again.
        findViewById(R.id.counter_holder).setVisibility(GONE);
    }

    public interface Listener {
        void onCountdownFinished();
    }

    /** Shows each second left, then hides the counter and tells the listener. */
    public static class CountdownTask extends CountDownTimer {
        private final SecondsCounter counter;
        /**
         * Holders shared with the code that built the task, so it can read the time and seconds
         * left after each tick.
         */
        private final Ref.LongRef millisLeft;
        private final Ref.IntRef secondsLeft;

        public CountdownTask(SecondsCounter counter, Ref.LongRef millisLeft, Ref.IntRef secondsLeft, long millis) {
            // Ticks every 1000 ms over millis in total.
            super(millis, 1000);
            this.counter = counter;
            this.millisLeft = millisLeft;
            this.secondsLeft = secondsLeft;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            millisLeft.element = millisUntilFinished;
            // Rounds up so a partial second counts: 4200 ms left gives ceil(4.2) = 5, and 1 ms
            // left gives 1.
            secondsLeft.element = (int) Math.ceil(millisUntilFinished / 1000.0);
            counter.showSeconds(secondsLeft.element);
        }

        @Override
        public void onFinish() {
            // The counter is hidden before the listener runs, so the listener sees it already
            // gone.
            counter.stop();
            if (counter.listener != null) {
                counter.listener.onCountdownFinished();
            }
        }
    }
}
