/*
 * Keeps the injected ImageUploader in a public field; UserProfileActivity reaches through that
 * field to upload the resized profile picture.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.interactor;

import javax.inject.Inject;

import velrato.android.common.structure.presentation.image.upload.ImageUploader;

/**
 * Uploads the user's profile pictures.
 */
public class UserProfileImageInteractor {
    public ImageUploader imageUploader;

    @Inject
    public UserProfileImageInteractor(ImageUploader imageUploader) {
        this.imageUploader = imageUploader;
    }
}
