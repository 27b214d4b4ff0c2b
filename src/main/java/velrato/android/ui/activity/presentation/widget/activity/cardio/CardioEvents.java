/*
 * Publishes entered cardio durations, in seconds, through one process-wide static subject.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Data entered for a cardio activity (its duration in seconds).
 */
public final class CardioEvents {
    private static final PublishSubject<Integer> data = PublishSubject.create();

    private CardioEvents() {
    }

    public static Subscription dataEvents(Action1<Integer> action) {
        // Each subscriber gets only the values emitted after it subscribes.
        return data.subscribe(action);
    }

}
