/*
 * Behaves like RetryListener: the error value passed in is ignored, and the presenter hides
 * progress and shows its general save error.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit;

import rx.functions.Action1;

public final class SaveErrorListener<T> implements Action1 {
    final CoachProfileEditPresenter presenter;

    public SaveErrorListener(CoachProfileEditPresenter coachProfileEditPresenter) {
        this.presenter = coachProfileEditPresenter;
    }

    @Override
    public final void call(Object o) {
        CoachProfileEditPresenter.showSaveError(this.presenter);
    }
}
