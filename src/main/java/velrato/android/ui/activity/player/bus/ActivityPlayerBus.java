/*
 * Relays two streams of integers from the set editor to the player: the position of a set and the
 * value typed for it. Both subjects are static, so every injected instance and every static caller
 * share the same two streams.
 */
package velrato.android.ui.activity.player.bus;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * The player's current set: its position and the value entered for it.
 */
public class ActivityPlayerBus {
    /**
     * A PublishSubject replays nothing, so only subscribers present when a value is posted receive
     * it.
     */
    private static final PublishSubject<Integer> setValues = PublishSubject.create();
    private static final PublishSubject<Integer> setPositions = PublishSubject.create();

    @Inject
    public ActivityPlayerBus() {
    }

    public static Subscription observeSetValue(Action1<Integer> action) {
        return setValues.subscribe(action);
    }

    public static Subscription observeSetPosition(Action1<Integer> action) {
        return setPositions.subscribe(action);
    }

    public static void postSetValue(int value) {
        setValues.onNext(value);
    }

    public static void postSetPosition(int position) {
        setPositions.onNext(position);
    }
}
