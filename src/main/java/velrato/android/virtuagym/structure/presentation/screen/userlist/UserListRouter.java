/*
 * Broadcasts the id of a tapped user through one static PublishSubject to the subscribers present
 * at that moment; ids published with no subscriber are dropped.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import velrato.android.common.structure.data.EventBusBase;

/**
 * The id of the user tapped in a user list.
 */
public final class UserListRouter extends EventBusBase {
    private static final PublishSubject<Integer> bus = PublishSubject.create();

    public static void publish(int userId) {
        bus.onNext(userId);
    }

    public static Subscription subscribe(Action1<Integer> action) {
        return subscribe(bus, action);
    }
}
