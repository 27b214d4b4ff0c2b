/*
 * Connects the image picker to the presenter. A selected bitmap goes to
 * CoachProfileEditPresenter.uploadBitmap, and a cancel does nothing, so the current picture and
 * imagePath stay as they were.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit;

import android.graphics.Bitmap;

import velrato.android.virtuagym.structure.presentation.widget.imagepicker.ImagePicker;

import kotlin.jvm.internal.Intrinsics;

public final class ImageListener implements ImagePicker.Callback {
    final CoachProfileEditPresenter presenter;

    public ImageListener(CoachProfileEditPresenter coachProfileEditPresenter) {
        this.presenter = coachProfileEditPresenter;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onImageSelected(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        CoachProfileEditPresenter.uploadBitmap(this.presenter, bitmap);
    }
}
