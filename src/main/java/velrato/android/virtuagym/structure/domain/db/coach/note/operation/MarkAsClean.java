/*
 * Sets dirty to 0 for one note, found by its local id, when the returned Single is subscribed. It
 * emits the number of rows changed: 1, or 0 if the note's row is gone.
 */
package velrato.android.virtuagym.structure.domain.db.coach.note.operation;

import android.content.ContentValues;

import rx.Single;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteRepository;

/**
 * Marks a note as holding what the server holds.
 */
public class MarkAsClean {
    private final long localNoteId;

    public MarkAsClean(long localNoteId) {
        this.localNoteId = localNoteId;
    }

    public Single<Integer> get() {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        return Single.fromCallable(() -> DataStore.getDatabase().update(MemberNoteRepository.TABLE, values, "local_id = ?",
                new String[]{String.valueOf(localNoteId)}));
    }
}
