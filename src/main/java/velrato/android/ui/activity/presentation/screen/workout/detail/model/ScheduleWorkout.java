/*
 * Copies a plan's template rows, those with no user, into dated rows for one user. It reads the
 * plan's workout days, then walks the range a day at a time. On each day whose weekday is in days,
 * it copies the next workout's rows with the user id and that noon's millis. Nothing runs until
 * the returned Observable is subscribed.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.common.structure.domain.model.user.UserWeight;

/**
 * Plans the plan's workouts for a user: on each selected weekday from the first day to the last,
 * the next workout in turn. Emits how many workouts were planned.
 */
public class ScheduleWorkout {

    @Inject
    public ScheduleWorkout() {
    }

    public Observable<Integer> schedule(PlanDefinition plan, Timestamp from, Timestamp to, Set<Integer> days, UserWeight user) {
        return Observable.fromCallable(() -> {
            SQLiteDatabase db = DataStore.getDatabase();
            String planId = String.valueOf(plan.localId);
            List<String> workouts = new ArrayList<>();
            // Each distinct day_id is one workout, in the same order WorkoutLoader numbers them.
            try (Cursor cursor = db.rawQuery("SELECT DISTINCT day_id FROM planned_activity"
                    + " WHERE plan_definition_local_id = ? AND user_id IS NULL ORDER BY day_id", new String[]{planId})) {
                while (cursor.moveToNext()) {
                    workouts.add(cursor.getString(0));
                }
            }
            int scheduled = 0;
            // Both ends are at noon, so the last day is included and adding whole dates keeps
            // every slot at noon.
            Calendar day = from.getNoonOfDay().toCalendar();
            long last = to.getNoonOfDay().getMillis();
            // An empty plan, or a start after the end, plans nothing and emits 0.
            while (!workouts.isEmpty() && day.getTimeInMillis() <= last) {
                // days holds Calendar.DAY_OF_WEEK values, from Sunday 1 to Saturday 7.
                if (days.contains(day.get(Calendar.DAY_OF_WEEK))) {
                    // Workouts rotate: with days 1, 2 and 3, and Mondays and Thursdays for three
                    // weeks, the six slots get 1, 2, 3, 1, 2, 3.
                    db.execSQL("INSERT INTO planned_activity (activity_definition_id, plan_definition_local_id, day_id,"
                            + " user_id, timestamp, note) SELECT activity_definition_id, plan_definition_local_id, day_id, ?, ?, note"
                            + " FROM planned_activity WHERE plan_definition_local_id = ? AND day_id = ? AND user_id IS NULL",
                            new Object[]{user.userId, day.getTimeInMillis(), planId, workouts.get(scheduled % workouts.size())});
                    scheduled++;
                }
                day.add(Calendar.DATE, 1);
            }
            return scheduled;
        });
    }
}
