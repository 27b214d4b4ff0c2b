/*
 * Process-wide bus for Tile events. post pushes a tile into one static PublishSubject, and
 * subscribe attaches an action to that subject through the base class helper.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.tile;

import velrato.android.common.structure.data.EventBusBase;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public final class HomeEventBus extends EventBusBase {
    private static final PublishSubject<Tile> bus = PublishSubject.create();

    public static void post(Tile tile) {
        // A PublishSubject keeps no history, so only subscribers present at this call receive the
        // tile.
        bus.onNext(tile);
    }

    public static Subscription subscribe(Action1<Tile> action) {
        return subscribe(bus, action);
    }
}
