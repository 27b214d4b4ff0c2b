/*
 * Writes member_note rows. delete removes one note by its local id, insert adds a batch of notes
 * that came from the server, and InsertNotes lets that insert follow another Single in a chain.
 * All work is deferred with Single.fromCallable until subscription.
 */
package velrato.android.virtuagym.structure.domain.db.coach.note;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import javax.inject.Inject;

import rx.Single;
import rx.functions.Func1;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.structure.domain.model.coach.note.MemberNote;

/**
 * Writes the coach's notes to the table member_note; each call gives the number of rows changed.
 */
public class MemberNoteDataMapper {

    @Inject
    public MemberNoteDataMapper() {
    }

    public static Single<Integer> delete(MemberNote note) {
        return Single.fromCallable(() -> DataStore.getDatabase().delete(MemberNoteRepository.TABLE, "local_id = ?",
                new String[]{String.valueOf(note.localId)}));
    }

    /** Stores notes as the server holds them (not dirty). */
    public Single<Integer> insert(List<MemberNote> notes) {
        return Single.fromCallable(() -> {
            SQLiteDatabase database = DataStore.getDatabase();
            // No dirty value is put, so each row takes the column default 0, which marks it as
            // matching the server. The note's deleted flag is not written.
            for (MemberNote note : notes) {
                ContentValues row = new ContentValues();
                row.put("remote_id", note.remoteId);
                row.put("local_member_id", note.localMemberId);
                row.put("remote_member_id", note.remoteMemberId);
                row.put("text", note.text);
                // The row id that the insert returns becomes the note's local id.
                note.localId = database.insert(MemberNoteRepository.TABLE, null, row);
            }
            // The count is the number of notes given, whatever each insert returned, and an empty
            // list inserts nothing and gives 0.
            return notes.size();
        });
    }

    /** Inserts the notes once the step before it is done. */
    public static final class InsertNotes implements Func1<Object, Single<Integer>> {
        private final MemberNoteDataMapper dataMapper;
        private final List<MemberNote> notes;

        public InsertNotes(MemberNoteDataMapper dataMapper, List<MemberNote> notes) {
            this.dataMapper = dataMapper;
            this.notes = notes;
        }

        @Override
        public Single<Integer> call(Object previous) {
            // The previous result is ignored; it only has to arrive before the insert runs.
            return dataMapper.insert(notes);
        }
    }
}
