/*
 * Writes a remote id from the server onto one member_note row and clears its dirty flag, then
 * emits the number of rows changed.
 */
package velrato.android.virtuagym.structure.domain.db.coach.note.operation;

import android.content.ContentValues;

import rx.Single;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteRepository;
import velrato.android.virtuagym.structure.domain.model.coach.note.MemberNote;

/**
 * Stores the id the server gave a posted note; the note then holds what the server holds.
 */
public class SetRemoteId {
    private final MemberNote note;
    private final long remoteId;

    public SetRemoteId(MemberNote note, long remoteId) {
        this.note = note;
        this.remoteId = remoteId;
    }

    public Single<Integer> get() {
        ContentValues values = new ContentValues();
        values.put("remote_id", remoteId);
        values.put("dirty", 0);
        // note.localId is read inside the callable, so the row is chosen by its value at
        // subscription, not by its value when get() was called.
        return Single.fromCallable(() -> DataStore.getDatabase().update(MemberNoteRepository.TABLE, values, "local_id = ?",
                new String[]{String.valueOf(note.localId)}));
    }
}
