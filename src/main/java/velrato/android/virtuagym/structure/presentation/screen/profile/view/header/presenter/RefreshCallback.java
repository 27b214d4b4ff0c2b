/*
 * On each value from the like request, re-renders the presenter's current item and then publishes
 * that same item on UserProfileBus, so other subscribers receive the updated like state.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.view.header.presenter;

import velrato.android.virtuagym.structure.presentation.screen.profile.UserProfileBus;

import rx.functions.Action1;

final class RefreshCallback<T> implements Action1 {
    final ProfileHeaderPresenter presenter;

    @Override
    public final void call(Object value) {
        presenter.showItem(ProfileHeaderPresenter.getItem(presenter));

        UserProfileBus.publish(ProfileHeaderPresenter.getItem(presenter));
    }

    RefreshCallback(ProfileHeaderPresenter presenter) {
        this.presenter = presenter;
    }
}
