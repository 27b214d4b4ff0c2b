package velrato.android.library.ui.res;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Resource ids under the names some of the code reads them by; each is the app's R value.
 */
public final class ResourceIds {

    public static final class Ids {
        public static final int icon = R.id.icon;
        public static final int label = R.id.label;
        public static final int label_background = R.id.label_background;
        public static final int touch_view = R.id.touch_view;
        public static final int container = R.id.container;
        public static final int badge = R.id.badge;
        public static final int badge_text = R.id.badge_text;
        public static final int connection_image = R.id.connection_image;
        public static final int connection_name = R.id.connection_name;
        public static final int connection_subtitle = R.id.connection_subtitle;
    }
}
