package velrato.android.common.structure.domain.model.socialupdate;

import java.io.Serializable;

/**
 * A post of the community stream.
 */
public class SocialUpdate implements Serializable {
    public long id;
    public String linkUrl;
    public String imageUrl;
    public String customLayout;
    public int activityCount;

    public long getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean hasCustomLayout() {
        return customLayout != null;
    }

    public boolean hasImage() {
        return imageUrl != null;
    }

    public boolean hasActivities() {
        return activityCount > 0;
    }
}
