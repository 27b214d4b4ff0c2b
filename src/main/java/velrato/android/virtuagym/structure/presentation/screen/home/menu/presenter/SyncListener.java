package velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter;

import velrato.android.common.structure.domain.sync.SyncCallback;

/**
 * Reloads the menu after every sync so it reflects the synced menu items.
 */
public final class SyncListener extends SyncCallback {
    final MenuPresenter presenter;

    @Override
    public final void onSync() {
        MenuPresenter.reloadMenu(this.presenter);
    }

    public SyncListener(MenuPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
