/*
 * Deletes, when subscribed, the clean notes of one client and emits the number deleted. Notes
 * match by either the client's local or its remote member id. Dirty notes stay, so edits not yet
 * sent to the server survive.
 */
package velrato.android.virtuagym.structure.domain.db.coach.note.operation;

import rx.Single;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteRepository;

/**
 * Deletes the notes of one client that hold nothing the server lacks (not dirty).
 */
public class DeleteAllNonDirtyNotesForCoachClient {
    private final Long localMemberId;
    private final Long remoteMemberId;

    public DeleteAllNonDirtyNotesForCoachClient(Long localMemberId, Long remoteMemberId) {
        this.localMemberId = localMemberId;
        this.remoteMemberId = remoteMemberId;
    }

    public Single<Integer> get() {
        // String.valueOf turns a null id into the text "null", which no integer in the column
        // equals, so only the other id selects rows. With local id 7 and a null remote id, only
        // clean notes with local_member_id 7 are deleted.
        return Single.fromCallable(() -> DataStore.getDatabase().delete(MemberNoteRepository.TABLE,
                "dirty = 0 AND (local_member_id = ? OR remote_member_id = ?)",
                new String[]{String.valueOf(localMemberId), String.valueOf(remoteMemberId)}));
    }
}
