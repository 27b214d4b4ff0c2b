/*
 * Reads medical_info rows for a query that the caller builds with SqlQueryBuilder.
 * SelectDatabaseOperation runs the query, and EntitiesFunction turns the cursor into a list, with
 * the lambda below building each MedicalInfo. toSingle then hands the list back as one Single.
 */
package velrato.android.virtuagym.structure.domain.db.coach.medicalinfo;

import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.db.CursorHelper;
import velrato.android.common.structure.data.db.EntitiesFunction;
import velrato.android.common.structure.data.db.SqlQueryBuilder;
import velrato.android.common.structure.data.db.operation.SelectDatabaseOperation;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

/**
 * Reads the medical information of the coach's clients from the table medical_info.
 */
public class MedicalInfoRepository {
    public static final String TABLE = "medical_info";
    /**
     * dirty and deleted default to 0. They are never read into MedicalInfo, which has no fields
     * for them, so the sync state lives only in the table.
     */
    public static final String CREATE_TABLE = "CREATE TABLE medical_info (local_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " guid TEXT, local_member_id INTEGER, remote_member_id INTEGER, info TEXT, dirty INTEGER DEFAULT 0,"
            + " deleted INTEGER DEFAULT 0)";

    @Inject
    public MedicalInfoRepository() {
    }

    public Single<List<MedicalInfo>> find(SqlQueryBuilder.Query query) {
        return new SelectDatabaseOperation(query).execute().map(new EntitiesFunction<MedicalInfo>(cursor -> {
            MedicalInfo medicalInfo = new MedicalInfo();
            // Columns are looked up by name through CursorHelper.
            medicalInfo.localId = CursorHelper.getLong(cursor, "local_id");
            medicalInfo.guid = CursorHelper.getString(cursor, "guid");
            medicalInfo.localMemberId = CursorHelper.getLong(cursor, "local_member_id");
            medicalInfo.remoteMemberId = CursorHelper.getLong(cursor, "remote_member_id");
            medicalInfo.info = CursorHelper.getString(cursor, "info");
            return medicalInfo;
        })).toSingle();
    }
}
