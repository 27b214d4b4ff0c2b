package velrato.android.virtuagym.structure.presentation.screen.home.tile;

import velrato.android.common.structure.data.EventBusBase;
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;

import rx.m;

public final class HomeEventBus extends EventBusBase {
    /**
     * Static, so every post and subscription in the process shares this single instance.
     */
    private static final rx.f.a_2<Tile> bus = rx.f.a_2.c();

    public static void post(Tile tile) {
        bus.a(tile);
    }

    public static m subscribe(rx.b.b_2<Tile> action) {
        return subscribe(bus, action);
    }
}
