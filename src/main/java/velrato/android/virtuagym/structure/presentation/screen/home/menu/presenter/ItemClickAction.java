/*
 * Receives each tile click from the home event bus, casts it to a Tile, records an analytics event
 * for it, and then opens its link through the presenter.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter;

import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile;

import rx.functions.Action1;

public final class ItemClickAction<T> implements Action1 {

    final MenuPresenter presenter;

    @Override
    public final void call(Object obj) {
        Tile item = (Tile)obj;

        MenuPresenter.trackItemClick(this.presenter, item);
        MenuPresenter.openMenuItem(this.presenter, item);
    }

    public ItemClickAction(MenuPresenter presenter) {
        this.presenter = presenter;
    }

}
