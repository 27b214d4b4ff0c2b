/*
 * Runs after a new coach profile is saved successfully. It first hides the progress and finishes
 * the edit screen, then asks the Navigator to open the coach profile. The profile opened is the
 * object save() built from the form, not a value returned by the save request.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit;

import velrato.android.common.structure.domain.model.coach.CoachProfile;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NavigateToCoachAction extends Lambda implements Function0 {
    final CoachProfile coachProfile;
    final CoachProfileEditPresenter presenter;

    public NavigateToCoachAction(CoachProfileEditPresenter coachProfileEditPresenter, CoachProfile coachProfile) {
        super(0);
        this.presenter = coachProfileEditPresenter;
        this.coachProfile = coachProfile;
    }

    @Override
    public final Object invoke() {
        CoachProfileEditPresenter.dismissAndFinish(this.presenter);
        Navigator navigator = this.presenter.navigator;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigator");
        }
        Navigator.navigateToCoachProfile(navigator, this.coachProfile);
        return Unit.INSTANCE;
    }
}
