/*
 * Hands each ProfileHeaderItem it is called with to ProfileHeaderPresenter.showItem. It keeps the
 * presenter from its constructor and nothing else, and works as an Rx Action1 callback.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.view.header.presenter;

import velrato.android.virtuagym.structure.presentation.screen.profile.view.header.model.ProfileHeaderItem;

import rx.functions.Action1;

/**
 * Shows the header item as the server confirmed it.
 */
final class UnlikeCallback implements Action1<ProfileHeaderItem> {
    final ProfileHeaderPresenter presenter;

    @Override
    public final void call(ProfileHeaderItem item) {
        presenter.showItem(item);
    }

    UnlikeCallback(ProfileHeaderPresenter presenter) {
        this.presenter = presenter;
    }
}
