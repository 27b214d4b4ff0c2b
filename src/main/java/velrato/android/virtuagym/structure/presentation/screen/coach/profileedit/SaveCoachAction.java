/*
 * Runs after an existing coach profile is saved successfully. It returns the profile that save()
 * built to the opening screen as a Serializable extra under "extra_coach_profile", then hides
 * progress and finishes.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit;

import android.content.Intent;

import java.io.Serializable;

import velrato.android.common.structure.domain.model.coach.CoachProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveCoachAction extends Lambda implements Function0 {
    final CoachProfile coachProfile;
    final CoachProfileEditPresenter presenter;

    public SaveCoachAction(CoachProfileEditPresenter coachProfileEditPresenter, CoachProfile coachProfile) {
        super(0);
        this.presenter = coachProfileEditPresenter;
        this.coachProfile = coachProfile;
    }

    @Override
    public final Object invoke() {
        Intent intent = new Intent();
        // The cast needs CoachProfile to be Serializable at run time, or it throws here.
        intent.putExtra("extra_coach_profile", (Serializable) this.coachProfile);
        // The result is set before dismissAndFinish, so it is already attached when the screen
        // closes.
        CoachProfileEditPresenter.getView(this.presenter).finishWithResult(intent);
        CoachProfileEditPresenter.dismissAndFinish(this.presenter);
        return Unit.INSTANCE;
    }
}
