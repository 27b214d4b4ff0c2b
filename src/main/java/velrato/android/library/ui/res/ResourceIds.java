/*
 * Mirrors the app's generated R constants in nested holder classes, one per resource kind: view
 * ids, dimensions, strings, a layout and a colour. Every field is a static final copy of the R
 * value of the same name, so both always name the same resource. Adding a field needs the resource
 * to exist in the app's R, or the build fails.
 */
package velrato.android.library.ui.res;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Resource ids under the names some of the code reads them by; each is the app's R value.
 */
public final class ResourceIds {

    /**
     * View ids for icons, labels, badges, connection rows, the list of activities done and media
     * thumbnails and play buttons.
     */
    public static final class Ids {
        public static final int icon = R.id.icon;
        public static final int label = R.id.label;
        public static final int label_background = R.id.label_background;
        public static final int touch_view = R.id.touch_view;
        public static final int container = R.id.container;
        /**
         * badge and badge_text are separate ids, one for the badge view and one for its text.
         */
        public static final int badge = R.id.badge;
        public static final int badge_text = R.id.badge_text;
        public static final int connection_image = R.id.connection_image;
        public static final int connection_name = R.id.connection_name;
        public static final int connection_subtitle = R.id.connection_subtitle;
        public static final int more_activities_holder = R.id.more_activities_holder;
        public static final int more_activities_text = R.id.more_activities_text;
        public static final int more_icon = R.id.more_icon;
        public static final int done_activities_list = R.id.done_activities_list;
        public static final int image_thumbnail = R.id.image_thumbnail;
        public static final int video_thumbnail = R.id.video_thumbnail;
        public static final int button_play = R.id.button_play;
    }

    /**
     * View ids for activity rows and the activity player: strength sets and weight slots, cardio
     * figures, thumbnails, notes, checkmarks, the main stat and a skip button.
     */
    public static final class Id {
        public static final int divider = R.id.divider;
        /**
         * Five set ids but six weight slot ids; the slots are numbered on their own.
         */
        public static final int strength_reps_data_set_1 = R.id.strength_reps_data_set_1;
        public static final int strength_reps_data_set_2 = R.id.strength_reps_data_set_2;
        public static final int strength_reps_data_set_3 = R.id.strength_reps_data_set_3;
        public static final int strength_reps_data_set_4 = R.id.strength_reps_data_set_4;
        public static final int strength_reps_data_set_5 = R.id.strength_reps_data_set_5;
        public static final int strength_reps_space = R.id.strength_reps_space;
        public static final int strength_reps_weight_slot_1 = R.id.strength_reps_weight_slot_1;
        public static final int strength_reps_weight_slot_2 = R.id.strength_reps_weight_slot_2;
        public static final int strength_reps_weight_slot_3 = R.id.strength_reps_weight_slot_3;
        public static final int strength_reps_weight_slot_4 = R.id.strength_reps_weight_slot_4;
        public static final int strength_reps_weight_slot_5 = R.id.strength_reps_weight_slot_5;
        public static final int strength_reps_weight_slot_6 = R.id.strength_reps_weight_slot_6;
        /**
         * Four cardio figures, each with its own id: steps, duration, distance and speed.
         */
        public static final int cardio_data_steps = R.id.cardio_data_steps;
        public static final int cardio_data_duration = R.id.cardio_data_duration;
        public static final int cardio_data_distance = R.id.cardio_data_distance;
        public static final int cardio_data_speed = R.id.cardio_data_speed;
        public static final int thumbnail = R.id.thumbnail;
        public static final int pro = R.id.pro;
        public static final int note = R.id.note;
        public static final int note_hit_box = R.id.note_hit_box;
        public static final int title = R.id.title;
        public static final int done_checkmark = R.id.done_checkmark;
        public static final int done_kcal = R.id.done_kcal;
        public static final int equipment = R.id.equipment;
        public static final int no_weight_specified = R.id.no_weight_specified;
        public static final int checkbox = R.id.checkbox;
        public static final int external_source_image = R.id.external_source_image;
        /**
         * Same value as Ids.container, since both are R.id.container, so either name finds the
         * same view.
         */
        public static final int container = R.id.container;
        public static final int main_stat_holder = R.id.main_stat_holder;
        public static final int main_stat_title = R.id.main_stat_title;
        public static final int main_stat_value = R.id.main_stat_value;
        public static final int sets = R.id.sets;
        public static final int activity_note = R.id.activity_note;
        public static final int button_skip = R.id.button_skip;
    }

    /**
     * Dimension resource ids, read in pixels through the context's resources.
     */
    public static final class Dimen {
        public static final int list_item_height_activity_thumb = R.dimen.list_item_height_activity_thumb;
        public static final int keyline1 = R.dimen.keyline1;
    }

    /**
     * String resource ids, resolved with getString on a context.
     */
    public static final class StringRes {
        public static final int no_equipment_required = R.string.no_equipment_required;
        public static final int burned_calories = R.string.burned_calories;
        public static final int steps = R.string.steps;
        public static final int duration_seconds_veryshort = R.string.duration_seconds_veryshort;
        public static final int duration_minutes_veryshort = R.string.duration_minutes_veryshort;
        public static final int tooltip_activity_player_sets = R.string.tooltip_activity_player_sets;
        public static final int edit_set = R.string.edit_set;
        public static final int warning = R.string.warning;
        public static final int activity_player_edit_external_activity_warning = R.string.activity_player_edit_external_activity_warning;
    }

    /**
     * A layout resource id, for inflating with LayoutInflater or ViewUtils.inflate.
     */
    public static final class LayoutRes {
        public static final int widget_activity_meta_data_strength = R.layout.widget_activity_meta_data_strength;
    }

    /**
     * A colour resource id, resolved through the resources to get the colour value.
     */
    public static final class ColorRes {
        public static final int fg_text_secondary = R.color.fg_text_secondary;
    }
}
