package velrato.android.common.structure.domain.db.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. Each table the app queries is created here.
 */
public class DataStore extends SQLiteOpenHelper {
    private static final String[] SCHEMA = {
            "CREATE TABLE body_metric_definition (key TEXT PRIMARY KEY, display_name TEXT, unit TEXT,"
                    + " tracked INTEGER)",
            "INSERT INTO body_metric_definition VALUES ('weight', 'Weight', 'kg', 1), ('fat', 'Body fat', '%', 0),"
                    + " ('muscle_perc', 'Muscle mass', '%', 0), ('bonemass_percent', 'Bone mass', '%', 0),"
                    + " ('bodywater', 'Body water', '%', 0)",
            "CREATE TABLE body_metric (id INTEGER PRIMARY KEY, type TEXT, value REAL, timestamp INTEGER)",
            velrato.android.common.structure.domain.db.menuitem.TableColumns.CREATE_TABLE,
            "CREATE TABLE activity_definition (id INTEGER PRIMARY KEY, name TEXT, type INTEGER, muscle_group TEXT,"
                    + " equipment TEXT, thumbnail TEXT, pro INTEGER, sets TEXT, duration INTEGER, distance REAL)",
            "CREATE TABLE planned_activity (id INTEGER PRIMARY KEY, activity_definition_id INTEGER,"
                    + " plan_definition_local_id INTEGER, day_id INTEGER, user_id INTEGER, timestamp INTEGER)",

            velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository.CREATE_TABLE,
            velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoRepository.CREATE_TABLE,
            velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteRepository.CREATE_TABLE,
    };

    private static DataStore instance;

    private DataStore(Context context) {
        super(context, "velrato.db", null, 1);
    }

    /** Opens the database of this application; called when the application starts. */
    public static synchronized void init(Context context) {
        if (instance != null) {
            instance.close();
        }
        instance = new DataStore(context.getApplicationContext());
    }

    public static SQLiteDatabase getDatabase() {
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
