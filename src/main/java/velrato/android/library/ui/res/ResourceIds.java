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
        public static final int more_activities_holder = R.id.more_activities_holder;
        public static final int more_activities_text = R.id.more_activities_text;
        public static final int more_icon = R.id.more_icon;
        public static final int done_activities_list = R.id.done_activities_list;
        public static final int image_thumbnail = R.id.image_thumbnail;
        public static final int video_thumbnail = R.id.video_thumbnail;
        public static final int button_play = R.id.button_play;
    }
}
