/*
 * A process-wide event bus of two static PublishSubjects, one for round positions and one for
 * ActivityInfo values. A subscriber gets only events posted after it subscribes, and must
 * unsubscribe with the returned Subscription, since the static subjects keep every subscriber they
 * hold.
 */
package velrato.android.ui.activity.bus.player;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import velrato.android.common.structure.domain.model.activity.ActivityInfo;

/**
 * The player's events: a new round of the activity starting, and the activity to show.
 */
public final class ActivityEvents {
    private static final PublishSubject<Integer> rounds = PublishSubject.create();
    private static final PublishSubject<ActivityInfo> infos = PublishSubject.create();

    private ActivityEvents() {
    }

    public static Subscription playerEvents(Action1<Integer> action) {
        return rounds.subscribe(action);
    }

    public static Subscription infoEvents(Action1<ActivityInfo> action) {
        return infos.subscribe(action);
    }

    /** A new round (the set's position) starts. */
    public static void postRound(int position) {
        // Delivered at once, on the posting thread, to every current subscriber.
        rounds.onNext(position);
    }

    public static void postInfo(ActivityInfo info) {
        infos.onNext(info);
    }
}
