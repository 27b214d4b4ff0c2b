package velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeView;

import java.util.List;

import rx.functions.Action1;

/**
 * Receives the tile list loaded for the club menu and shows it with the club's row width.
 */
final class ItemsLoadedAction<T> implements Action1 {

    final MenuPresenter presenter;

    @Override
    public final void call(Object obj) {
        List it = (List)obj;
        // Falls back to 2 tiles per row when the club has no stored value.
        int itemsPerRow = Virtuagym.prefs.getInt("primary_club.items_per_row", 2);

        MenuPresenter.getView(this.presenter).setColumnCount(itemsPerRow);
        HomeView view = MenuPresenter.getView(this.presenter);
        view.showItems(it);
    }

    ItemsLoadedAction(MenuPresenter presenter) {
        this.presenter = presenter;
    }

}
