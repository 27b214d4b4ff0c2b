/*
 * Shows the tile list loaded from the database. The column count comes from the stored preference
 * primary_club.items_per_row, or 2 when it is unset, and is set before the items are shown.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter;

import velrato.android.virtuagym.Virtuagym;

import java.util.List;

import rx.functions.Action1;

final class ItemsLoadedAction<T> implements Action1 {

    final MenuPresenter presenter;

    @Override
    public final void call(Object obj) {
        List tiles = (List)obj;
        int itemsPerRow = Virtuagym.prefs.getInt("primary_club.items_per_row", 2);

        MenuPresenter.getView(this.presenter).setColumnCount(itemsPerRow);
        MenuPresenter.getView(this.presenter).showItems(tiles);
    }

    ItemsLoadedAction(MenuPresenter presenter) {
        this.presenter = presenter;
    }

}
