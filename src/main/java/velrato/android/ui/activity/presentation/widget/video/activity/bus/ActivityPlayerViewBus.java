/*
 * Broadcasts skip requests through one static subject; skip emits a null signal and observeSkip
 * subscribes, so every instance shares the same stream.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.bus;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Asks the player to skip to the next set.
 */
public class ActivityPlayerViewBus {
    private static final PublishSubject<Object> skips = PublishSubject.create();

    @Inject
    public ActivityPlayerViewBus() {
    }

    public static void skip() {
        skips.onNext(null);
    }

    public static Subscription observeSkip(Action1<Object> action) {
        return skips.subscribe(action);
    }
}
