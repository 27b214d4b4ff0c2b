/*
 * Holds the app's single SQLiteOpenHelper and, when the database file is first created, runs
 * SCHEMA to create every table and seed a starter plan. init must run before getDatabase, which
 * otherwise fails on a null instance; the repositories then call getDatabase for each query. The
 * schema version is 1 and onUpgrade does nothing, so SCHEMA only takes effect on a device where
 * the file doesn't exist yet.
 */
package velrato.android.common.structure.domain.db.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. Each table the app queries is created here.
 */
public class DataStore extends SQLiteOpenHelper {
    /**
     * The statements run top to bottom, so each INSERT must come after the CREATE TABLE of its
     * table; several CREATE TABLE texts are constants of the classes that read those tables. The
     * seeded planned activities have no user_id, which marks them as plan workouts: day 1 holds
     * 9001 and 9002, and day 2 holds 9003.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE body_metric_definition (key TEXT PRIMARY KEY, display_name TEXT, unit TEXT,"
                    + " tracked INTEGER)",
            "INSERT INTO body_metric_definition VALUES ('weight', 'Weight', 'kg', 1), ('fat', 'Body fat', '%', 1),"
                    + " ('muscle_perc', 'Muscle mass', '%', 0), ('bonemass_percent', 'Bone mass', '%', 0),"
                    + " ('bodywater', 'Body water', '%', 0)",
            "CREATE TABLE body_metric (id INTEGER PRIMARY KEY, type TEXT, value REAL, timestamp INTEGER)",
            velrato.android.common.structure.domain.db.menuitem.TableColumns.CREATE_TABLE,
            "CREATE TABLE activity_definition (id INTEGER PRIMARY KEY, name TEXT, type INTEGER, muscle_group TEXT,"
                    + " equipment TEXT, thumbnail TEXT, pro INTEGER, sets TEXT, duration INTEGER, distance REAL, video TEXT)",
            "CREATE TABLE planned_activity (id INTEGER PRIMARY KEY, activity_definition_id INTEGER,"
                    + " plan_definition_local_id INTEGER, day_id INTEGER, user_id INTEGER, timestamp INTEGER, note TEXT)",

            velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository.CREATE_TABLE,
            velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoRepository.CREATE_TABLE,
            velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteRepository.CREATE_TABLE,
            velrato.android.common.structure.domain.db.plandefinition.PlanDefinitionRepository.CREATE_TABLE,
            // The plan a new user starts with, until the server's plans are synced
            "INSERT INTO plan_definition VALUES (1, 'Full body starter', '', 0, 0, 0, 0, 4, 2)",
            "INSERT INTO activity_definition (id, name, type, muscle_group, equipment, thumbnail, pro, sets, duration,"
                    + " distance, video) VALUES (9001, 'Wall sit', 1, 'abs', '', '', 0, '3x0,3x0', 0, 0, 'wall_sit.mp4'),"
                    + " (9002, 'Wide push-up', 1, 'arms', '', '', 0, '12x0,10x0,8x0', 0, 0, 'wide_push_up.mp4'),"
                    + " (9003, 'Walking lunge', 1, 'legs', '', '', 1, '10x10,10x10', 0, 0, 'walking_lunge.mp4')",
            "INSERT INTO planned_activity (activity_definition_id, plan_definition_local_id, day_id, note)"
                    + " VALUES (9001, 1, 1, 'Keep your back flat against the wall'), (9002, 1, 1, NULL), (9003, 1, 2, NULL)",
    };

    /**
     * Shared by every repository through the static getDatabase; each init replaces it.
     */
    private static DataStore instance;

    private DataStore(Context context) {
        super(context, "velrato.db", null, 1);
    }

    /** Opens the database of this application; called when the application starts. */
    public static synchronized void init(Context context) {
        // Closing the previous helper first keeps a second init from leaving its connection open.
        if (instance != null) {
            instance.close();
        }
        // The application context is kept, so the helper doesn't hold on to the activity or
        // service that was passed in.
        instance = new DataStore(context.getApplicationContext());
    }

    public static SQLiteDatabase getDatabase() {
        // getWritableDatabase opens the file on first use, running onCreate if the file is new,
        // and returns the same open database afterwards.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
