/*
 * Passes each search query to whoever is subscribed at that moment, through one shared
 * PublishSubject. Nothing is kept, so a subscriber sees only the queries published after it
 * subscribes.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import velrato.android.common.structure.data.EventBusBase;

/**
 * The query typed into the social search, handed to the pages that search with it.
 */
public final class SocialSearch extends EventBusBase {
    private static final PublishSubject<String> bus = PublishSubject.create();

    public static void publish(String query) {
        bus.onNext(query);
    }

    public static Subscription subscribe(Action1<String> action) {
        return subscribe(bus, action);
    }
}
