/*
 * Reads planned activities from planned_activity joined with activity_definition. getActivities
 * and getActivity go through query, which appends a WHERE text to SELECT and builds one
 * ActivityInfo per row; getPlannedActivities runs its own lighter join for a user's dated
 * activities. Rows with a null user_id are plan templates, and rows with a user_id are that user's
 * schedule.
 */
package velrato.android.common.structure.domain.model.activity;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.exercise.set.ExerciseSet;
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.CardioUnit;
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.CardioValue;
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.Duration;

/**
 * The planned activities of the local database, with their definitions.
 */
public class ActivityRepository {
    /**
     * p.id is renamed planned_id so that the name id in the result refers only to d.id, the
     * definition's id. query reads the first three columns by position and the rest by name, so
     * that order must stay. The note comes from the planned row, as activity_definition has no
     * note column.
     */
    private static final String SELECT = "SELECT p.id AS planned_id, p.plan_definition_local_id, p.day_id, p.note, d.*"
            + " FROM planned_activity p JOIN activity_definition d ON d.id = p.activity_definition_id WHERE ";

    @Inject
    public ActivityRepository() {
    }

    /** A planned activity of a user: its name and the day it is planned on. */
    public static class PlannedActivity {
        public final long id;
        public final String name;
        public final Timestamp day;

        PlannedActivity(long id, String name, Timestamp day) {
            this.id = id;
            this.name = name;
            this.day = day;
        }
    }

    /** The user's planned activities from the given time on, soonest first. */
    public List<PlannedActivity> getPlannedActivities(long userId, Timestamp from) {
        List<PlannedActivity> activities = new ArrayList<>();
        // timestamp >= from includes activities at exactly that time, and ordering by id after
        // timestamp puts activities with the same time in id order.
        try (Cursor cursor = DataStore.getDatabase().rawQuery("SELECT p.id, d.name, p.timestamp FROM planned_activity p"
                + " JOIN activity_definition d ON d.id = p.activity_definition_id WHERE p.user_id = ? AND p.timestamp >= ?"
                + " ORDER BY p.timestamp, p.id", new String[]{String.valueOf(userId), String.valueOf(from.getMillis())})) {
            while (cursor.moveToNext()) {
                activities.add(new PlannedActivity(cursor.getLong(0), cursor.getString(1), Timestamp.fromMillis(cursor.getLong(2))));
            }
        }
        return activities;
    }

    /** The activities of a workout: a day of the plan. */
    public List<ActivityInfo> getActivities(long planDefinitionLocalId, long dayId) {
        // The WHERE text carries its own ORDER BY because it is appended to the end of SELECT.
        // Only template rows are taken, in id order, which for the seed plan gives 9001 and then
        // 9002 on day 1.
        return query("p.plan_definition_local_id = ? AND p.day_id = ? AND p.user_id IS NULL ORDER BY p.id",
                String.valueOf(planDefinitionLocalId), String.valueOf(dayId));
    }

    public ActivityInfo getActivity(long id) {
        // get(0) throws IndexOutOfBoundsException when no planned activity has this id.
        return query("p.id = ?", String.valueOf(id)).get(0);
    }

    private List<ActivityInfo> query(String where, String... args) {
        List<ActivityInfo> activities = new ArrayList<>();
        try (Cursor cursor = DataStore.getDatabase().rawQuery(SELECT + where, args)) {
            while (cursor.moveToNext()) {
                // The WorkoutActivity is built from the plan's local id and the day id, cursor
                // columns 1 and 2.
                ActivityInfo info = new ActivityInfo(cursor.getLong(0), new WorkoutActivity(cursor.getLong(1), cursor.getLong(2)));
                info.definitionId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                info.setEquipment(cursor.getString(cursor.getColumnIndexOrThrow("equipment")));
                info.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
                info.setPro(cursor.getInt(cursor.getColumnIndexOrThrow("pro")) == 1);
                info.setSets(ExerciseSet.parseAll(cursor.getString(cursor.getColumnIndexOrThrow("sets"))));
                String video = cursor.getString(cursor.getColumnIndexOrThrow("video"));
                // A NULL video becomes "", which hasVideoUrl reads as no video.
                info.video = video != null ? video : "";
                // A NULL duration or distance reads as 0 from the cursor, and the distance is
                // always taken as kilometres.
                info.setDuration(new Duration(cursor.getInt(cursor.getColumnIndexOrThrow("duration"))));
                info.setCardioDistance(new CardioValue(cursor.getFloat(cursor.getColumnIndexOrThrow("distance")), CardioUnit.KM));
                String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
                // The note is turned from NULL into "" the same way, and hasNote follows from it,
                // so the seed's first activity has a note and the other two don't.
                info.note = note != null ? note : "";
                info.setHasNote(!info.note.isEmpty());
                activities.add(info);
            }
        }
        return activities;
    }
}
