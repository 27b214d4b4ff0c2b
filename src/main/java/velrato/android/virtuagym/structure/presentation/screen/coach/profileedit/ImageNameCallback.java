/*
 * Handles the file name from a finished picture upload. It stores the name as the presenter's
 * imagePath so save() sends it, then shows the new picture at the thumbnail base URL followed by
 * that name.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ImageNameCallback extends Lambda implements Function1 {
    final CoachProfileEditPresenter presenter;

    ImageNameCallback(CoachProfileEditPresenter coachProfileEditPresenter) {
        super(1);
        this.presenter = coachProfileEditPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        // The upload is expected to emit a String. The cast fails on any other type.
        String fileName = (String) obj;
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        CoachProfileEditPresenter.setImagePath(this.presenter, fileName);
        CoachProfileEditPresenter.getView(this.presenter).loadPicture(CoachProfileEditPresenter.getPictureUrl(this.presenter) + fileName);
        return Unit.INSTANCE;
    }
}
