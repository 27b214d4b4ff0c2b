/*
 * A serializable, mutable community post, with helpers that check which optional content it
 * carries. Each has-check treats both null and "" as absent, using TextUtils.isEmpty, and callers
 * can use these checks to decide how to display the post.
 */
package velrato.android.common.structure.domain.model.socialupdate;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import velrato.android.common.structure.domain.api.socialupdate.jsonmodel.ActivityPreview;

/**
 * A post of the community stream, as the server sends it.
 */
public class SocialUpdate implements Serializable {
    public long id;
    public long userId;
    public String userName;
    public String text;
    public String linkUrl;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public String customLayout;
    public String youtubeId;
    public String vimeoId;
    /**
     * Starts empty, but can be replaced, including with null, which hasActivities allows for.
     */
    public List<ActivityPreview> activityPreviews = new ArrayList<>();
    public int likes;
    public boolean liked;

    public boolean hasCustomLayout() {
        return !TextUtils.isEmpty(customLayout);
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public boolean hasActivities() {
        // Guards against null before isEmpty, so a null list counts as having no activities.
        return activityPreviews != null && !activityPreviews.isEmpty();
    }

    public boolean isYoutubeVideo() {
        return !TextUtils.isEmpty(youtubeId);
    }

    public boolean isVimeoVideo() {
        return !TextUtils.isEmpty(vimeoId);
    }
}
