/*
 * Error handler for the save request. The error value is ignored, and the presenter hides progress
 * and shows its general save error, so the form stays open to be saved again.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit;

import rx.functions.Action1;

public final class RetryListener<T> implements Action1 {
    final CoachProfileEditPresenter presenter;

    public RetryListener(CoachProfileEditPresenter coachProfileEditPresenter) {
        this.presenter = coachProfileEditPresenter;
    }

    @Override
    public final void call(Object o) {
        CoachProfileEditPresenter.showSaveError(this.presenter);
    }
}
