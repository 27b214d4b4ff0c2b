/*
 * Each constant carries the width-by-height path segment the server scales to; ImageLoader adds
 * the slash itself and uses size, not toString().
 */
package velrato.android.common.structure.presentation.image.loader;

/**
 * The sizes the image server scales images to.
 */
public enum ImageSize {
    CLUB_IMAGE_300_120("300x120"),
    GROUP_THUMB_600_600("600x600"),
    SEARCH_GROUPS_ITEM_120_120("120x120"),
    PROFILE_PICTURE_THUMB_220_220("220x220"),
    WORKOUT_THUMB_1280_720("1280x720");

    public final String size;

    ImageSize(String size) {
        this.size = size;
    }

    /** The size segment of an image's address, with its slash. */
    @Override
    public String toString() {
        return size + "/";
    }
}
