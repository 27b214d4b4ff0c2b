/*
 * Reads member_note rows for a query built by the caller. SelectDatabaseOperation runs the query,
 * EntitiesFunction builds a MemberNote for each row with the lambda below, and toSingle gives the
 * list back as one Single.
 */
package velrato.android.virtuagym.structure.domain.db.coach.note;

import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.db.CursorHelper;
import velrato.android.common.structure.data.db.EntitiesFunction;
import velrato.android.common.structure.data.db.SqlQueryBuilder;
import velrato.android.common.structure.data.db.operation.SelectDatabaseOperation;
import velrato.android.virtuagym.structure.domain.model.coach.note.MemberNote;

/**
 * Reads the coach's notes about clients from the table member_note.
 */
public class MemberNoteRepository {
    public static final String TABLE = "member_note";
    /**
     * dirty defaults to 0, so rows inserted without it count as matching the server. Unlike
     * medical_info, this table has no deleted column, so MemberNote.deleted is never stored.
     */
    public static final String CREATE_TABLE = "CREATE TABLE member_note (local_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " remote_id INTEGER, local_member_id INTEGER, remote_member_id INTEGER, text TEXT, dirty INTEGER DEFAULT 0)";

    @Inject
    public MemberNoteRepository() {
    }

    public Single<List<MemberNote>> find(SqlQueryBuilder.Query query) {
        return new SelectDatabaseOperation(query).execute().map(new EntitiesFunction<MemberNote>(cursor -> {
            MemberNote note = new MemberNote();
            note.localId = CursorHelper.getLong(cursor, "local_id");
            note.remoteId = CursorHelper.getLong(cursor, "remote_id");
            note.localMemberId = CursorHelper.getLong(cursor, "local_member_id");
            note.remoteMemberId = CursorHelper.getLong(cursor, "remote_member_id");
            note.text = CursorHelper.getString(cursor, "text");
            return note;
        })).toSingle();
    }
}
