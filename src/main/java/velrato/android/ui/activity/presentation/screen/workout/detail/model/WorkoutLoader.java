/*
 * Groups the plan's rows that have no user by day_id and makes one WorkoutItem per day, in day
 * order, titled by position and labelled with its activity count.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.common.structure.presentation.adapter.PlanItem;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Reads the workouts of a plan: the days its activities are planned on, in order.
 */
public class WorkoutLoader {
    private final Context context;

    @Inject
    public WorkoutLoader(Context context) {
        this.context = context;
    }

    public List<PlanItem> load(PlanDefinition plan) {
        List<PlanItem> workouts = new ArrayList<>();
        try (Cursor cursor = DataStore.getDatabase().rawQuery("SELECT day_id, COUNT(*) FROM planned_activity"
                + " WHERE plan_definition_local_id = ? AND user_id IS NULL GROUP BY day_id ORDER BY day_id",
                new String[]{String.valueOf(plan.localId)})) {
            while (cursor.moveToNext()) {
                WorkoutItem workout = new WorkoutItem(cursor.getLong(0), plan.localId);
                // Titles count by position, not by day_id: days 1, 3 and 7 become the first,
                // second and third workout day.
                workout.setTitle(context.getString(R.string.workout_day, workouts.size() + 1));
                // The equipment line carries the plural activity count, e.g. 4 planned rows give
                // the resource's form for 4.
                workout.setEquipment(context.getResources().getQuantityString(R.plurals.workout_activities, cursor.getInt(1), cursor.getInt(1)));
                // Each workout takes the plan's pro flag.
                workout.setPro(plan.pro);
                workouts.add(workout);
            }
        }
        return workouts;
    }
}
