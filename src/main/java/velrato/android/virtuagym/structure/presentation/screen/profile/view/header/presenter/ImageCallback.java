/*
 * Receives each value the profile bus delivers, casts it to Bitmap and hands it to the header
 * view; a non-Bitmap value throws ClassCastException.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.view.header.presenter;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class ImageCallback<T> implements Action1 {
    final ProfileHeaderPresenter.View view;

    @Override
    public final void call(Object value) {
        view.setImage((Bitmap) value);
    }

    ImageCallback(ProfileHeaderPresenter.View view) {
        this.view = view;
    }
}
