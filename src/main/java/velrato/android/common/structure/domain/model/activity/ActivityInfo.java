/*
 * Joins a planned activity's row id and its WorkoutActivity with the definition fields inherited
 * from ActivityItem, plus the video name, the note and the import flags. ActivityRepository fills
 * every field from one joined row, and the methods derive the activity type, single sets and video
 * paths from those fields.
 */
package velrato.android.common.structure.domain.model.activity;

import velrato.android.common.structure.domain.model.activityinfo.ActivityType;
import velrato.android.common.structure.domain.model.exercise.set.ExerciseSet;
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem;
import velrato.android.virtuagym.Virtuagym;

/**
 * A planned activity with its definition: what the list row and the activity player show.
 */
public class ActivityInfo extends ActivityItem {
    /**
     * The planned_activity id; the definition's own id is definitionId.
     */
    public final long id;
    public long definitionId;
    /** The video's name on the server, or "". */
    public String video = "";
    public String note = "";
    /** Imported from, or linked to, another app or device. */
    public boolean imported;
    public boolean linked;
    private final WorkoutActivity activity;

    public ActivityInfo(long id, WorkoutActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    public WorkoutActivity getActivity() {
        return activity;
    }

    public ActivityType getActivityType() {
        // Only type 0 counts as cardio; every other value, such as 1 in the seed data, is
        // strength.
        return getType() == 0 ? ActivityType.CARDIO : ActivityType.STRENGTH;
    }

    public ExerciseSet getSet(int position) {
        // A position at or past the number of sets gives null rather than an exception.
        return position < getSets().size() ? getSets().get(position) : null;
    }

    public boolean hasSets() {
        return !getSets().isEmpty();
    }

    public boolean isImported() {
        return imported;
    }

    public boolean isLinked() {
        return linked;
    }

    public boolean isExternal() {
        return imported || linked;
    }

    public boolean hasVideoUrl() {
        return !video.isEmpty();
    }

    public String getVideoUrl() {
        // The stored name is appended to the API base URL under videos/.
        return Virtuagym.prefs.getApiBaseUrl() + "videos/" + video;
    }

    /** Videos are kept once downloaded. */
    public boolean isDownloadable() {
        return hasVideoUrl();
    }

    public String getLocalFileName() {
        // The file is named by definition, not by planned id, so every planned use of one exercise
        // shares it, e.g. activity_9002.mp4.
        return "activity_" + definitionId + ".mp4";
    }
}
