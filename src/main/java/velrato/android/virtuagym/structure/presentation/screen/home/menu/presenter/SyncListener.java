/*
 * Reruns the presenter's menu loading each time a sync finishes. MenuPresenter.load registers it
 * on the sync bus, and onPause drops it.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter;

public final class SyncListener extends velrato.android.common.structure.domain.sync.SyncListener {
    final MenuPresenter presenter;

    @Override
    public final void onSyncFinished() {
        MenuPresenter.reloadMenu(this.presenter);
    }

    public SyncListener(MenuPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
