/*
 * Reads, deletes and copies rows of plan_definition, together with the template workouts in
 * planned_activity whose user_id is null. The readers share read, which maps a cursor row by
 * column name. getPlanDefinition and copy are RxJava Observables that touch the database only when
 * subscribed, while getPlanDefinitions and delete run on the calling thread. DataStore runs
 * CREATE_TABLE and then seeds local_id 1.
 */
package velrato.android.common.structure.domain.db.plandefinition;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;

/**
 * The plans of the local database.
 */
public class PlanDefinitionRepository {
    /**
     * local_id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as copy
     * does.
     */
    public static final String CREATE_TABLE = "CREATE TABLE plan_definition (local_id INTEGER PRIMARY KEY,"
            + " name TEXT, cover_image TEXT, pro INTEGER, custom INTEGER, repeatable INTEGER, locked INTEGER,"
            + " num_weeks INTEGER, num_workouts INTEGER)";

    @Inject
    public PlanDefinitionRepository() {
    }

    /** The plan; an error when there is none. */
    public Observable<PlanDefinition> getPlanDefinition(long localId) {
        // The callable runs on each subscription; a missing plan arrives as onError with
        // IllegalArgumentException, not as an empty stream.
        return Observable.fromCallable(() -> {
            try (Cursor cursor = DataStore.getDatabase().query("plan_definition", null, "local_id = ?",
                    new String[]{String.valueOf(localId)}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    throw new IllegalArgumentException("No plan " + localId);
                }
                return read(cursor);
            }
        });
    }

    /** All plans, by name. */
    public List<PlanDefinition> getPlanDefinitions() {
        List<PlanDefinition> plans = new ArrayList<>();
        // A null column list selects all columns, which read needs.
        try (Cursor cursor = DataStore.getDatabase().query("plan_definition", null, null, null, null, null, "name")) {
            while (cursor.moveToNext()) {
                plans.add(read(cursor));
            }
        }
        return plans;
    }

    private static PlanDefinition read(Cursor cursor) {
        PlanDefinition plan = new PlanDefinition();
        plan.localId = cursor.getLong(cursor.getColumnIndexOrThrow("local_id"));
        plan.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        plan.coverImage = cursor.getString(cursor.getColumnIndexOrThrow("cover_image"));
        // Flags are stored as 0 or 1; only exactly 1 reads as true, and a NULL column reads as 0,
        // so as false.
        plan.pro = cursor.getInt(cursor.getColumnIndexOrThrow("pro")) == 1;
        plan.custom = cursor.getInt(cursor.getColumnIndexOrThrow("custom")) == 1;
        plan.repeatable = cursor.getInt(cursor.getColumnIndexOrThrow("repeatable")) == 1;
        plan.locked = cursor.getInt(cursor.getColumnIndexOrThrow("locked")) == 1;
        plan.numWeeks = cursor.getInt(cursor.getColumnIndexOrThrow("num_weeks"));
        plan.numWorkouts = cursor.getInt(cursor.getColumnIndexOrThrow("num_workouts"));
        return plan;
    }

    /** Deletes the plan with its workouts. */
    public void delete(long localId) {
        String[] args = {String.valueOf(localId)};
        SQLiteDatabase db = DataStore.getDatabase();
        // Only template workouts go; rows of this plan that carry a user_id stay.
        db.delete("planned_activity", "plan_definition_local_id = ? AND user_id IS NULL", args);
        db.delete("plan_definition", "local_id = ?", args);
    }

    /** Copies the plan and its workouts into a new plan of the user's own. */
    public Observable<PlanDefinition> copy(long localId) {
        return getPlanDefinition(localId).flatMap(plan -> {
            SQLiteDatabase db = DataStore.getDatabase();
            ContentValues row = new ContentValues();
            row.put("name", plan.name);
            row.put("cover_image", plan.coverImage);
            // pro and locked are left out, so the copy stores NULL there and reads back as neither
            // pro nor locked; custom is forced to 1.
            row.put("custom", 1);
            // A Boolean in ContentValues is bound as 1 or 0, which read turns back into the same
            // flag.
            row.put("repeatable", plan.repeatable);
            row.put("num_weeks", plan.numWeeks);
            row.put("num_workouts", plan.numWorkouts);
            // insert returns the new row's rowid, which is its local_id, or -1 when the insert
            // fails.
            long copyId = db.insert("plan_definition", null, row);
            // Copies each template workout of the source plan, with its day and note, into the new
            // plan; the copies also have no user_id, so getActivities finds them under the new id.
            // Copying the seeded plan 1 gives three rows: two on day 1 and one on day 2.
            db.execSQL("INSERT INTO planned_activity (activity_definition_id, plan_definition_local_id, day_id, note)"
                    + " SELECT activity_definition_id, ?, day_id, note FROM planned_activity"
                    + " WHERE plan_definition_local_id = ? AND user_id IS NULL", new Object[]{copyId, localId});
            // Reading the row back returns it as stored, with its assigned local_id and custom
            // set.
            return getPlanDefinition(copyId);
        });
    }
}
