package velrato.android.virtuagym.structure.domain.notes.sync;

import velrato.android.common.structure.domain.sync.SyncErrorHandler;
import velrato.android.common.structure.domain.sync.SyncResultLogger;
import velrato.android.virtuagym.structure.domain.api.coach.note.requester.CoachNoteRequester;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteDataMapper;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteDataMapper.InsertNotes;
import velrato.android.virtuagym.structure.domain.db.coach.note.operation.DeleteAllNonDirtyNotesForCoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.note.MemberNote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.a.t;
import kotlin.d.b.h;

import rx.b.b_2;
import rx.b.g;
import rx.c.e.i;
import rx.j;
import rx.k;

/**
 * Class that handles the process of downloading all coach client notes.
 */
public final class CoachClientNotesDownloader implements j.a_2 {

    /**
     * Used to make requests to the coach note API.
     */
    public CoachNoteRequester requester;
    /**
     * Used to retrieve relevant coachclient data.
     */
    public CoachClientRepository coachClientRepository;
    /**
     * Used to replace the locally stored notes with the downloaded ones.
     */
    public MemberNoteDataMapper dataMapper;

    /**
     * Carries the selected coach client from FetchCoachClientNotes to SyncCoachClientNotes within
     * one run. It is only assigned when a client is found and is never cleared, so a run with no
     * selected client keeps the value from an earlier run.
     */
    CoachClient coachClient;

    @Override
    public final void call(Object o) {
        k observer = (k) o;
        h.b(observer, "singleSubscriber");

        SyncResultLogger syncResultLogger = new SyncResultLogger<>(observer, "coach client notes downloaded");
        SyncErrorHandler syncErrorHandler = new SyncErrorHandler(observer);

        CoachClientRepository coachClientRepository = this.coachClientRepository;
        if (coachClientRepository == null) {
            h.a("coachClientRepository");
        }
        // The order matters: find the selected client, download its notes, then replace the local
        // copies. The logger receives the final result and the error handler receives any failure
        // from the whole chain.
        coachClientRepository.findSelected().a((g)new FetchCoachClientNotes(this)).a((g)new SyncCoachClientNotes(this)).a((b_2)syncResultLogger, (b_2)syncErrorHandler);
    }

    static final class FetchCoachClientNotes<T, R> implements g {
        FetchCoachClientNotes(CoachClientNotesDownloader downloader) {
            this.downloader = downloader;
        }

        final CoachClientNotesDownloader downloader;
        @Override
        public final Object call(Object o) {
            
            j single;
            CoachClient coachClient = (CoachClient) o;
            CoachClientNotesDownloader downloader = this.downloader;
            // With no selected client, no request is made and the step passes on a fallback result
            // so the chain still completes.
            if (coachClient == null) {
                single = null;
            } else {
                // Stored before the request so the next step knows which client the downloaded
                // notes belong to.
                downloader.coachClient = coachClient;
                CoachNoteRequester coachNoteRequester = downloader.requester;
                if (coachNoteRequester == null) {
                    h.a("requester");
                }
                single = coachNoteRequester.getNotes(coachClient);
            }
            
            j result = single;
            if (result != null) {
                return result;
            }
            result = i.a(t.a);
            h.a(result, "Single.just(listOf())");
            return result;
        }
    }

    static final class SyncCoachClientNotes<T, R> implements g {

        SyncCoachClientNotes(CoachClientNotesDownloader downloader) {
            this.downloader = downloader;
        }

        final CoachClientNotesDownloader downloader;
        @Override
        public final Object call(Object o) {
            j single;
            
            List<? extends MemberNote> notes = (List) o;
            CoachClientNotesDownloader downloader = this.downloader;
            h.a(notes, "notes");
            h.b(notes, "notes");
            CoachClient coachClient = downloader.coachClient;
            // Without a stored client, nothing is deleted or inserted and a fallback count is
            // returned.
            if (coachClient == null) {
                single = null;
            } else {
                MemberNoteDataMapper memberNoteDataMapper = downloader.dataMapper;
                if (memberNoteDataMapper == null) {
                    h.a("dataMapper");
                }
                CoachClient coachClient2 = coachClient;
                h.b(coachClient2, "coachClient");
                h.b(notes, "memberNotes");
                Long client_user_id = coachClient2.localMemberId;
                Long member_user_id = coachClient2.remoteMemberId;
                Iterable<MemberNote> activeNotes = (Iterable)notes;
                // Notes the server marks as deleted are left out, so the delete step below removes
                // them locally and they are not inserted again.
                List<MemberNote> notesToInsert2 = new ArrayList();
                for (MemberNote memberNote : activeNotes) {
                    if (!memberNote.deleted) {
                        notesToInsert2.add(memberNote);
                    }
                }

                Iterable<MemberNote> remainingNotes = notesToInsert2;
                Collection<MemberNote> notesWithUserIds = new ArrayList(kotlin.a.h.a(remainingNotes));
                // The same note objects are changed in place: each one gets the client's local and
                // remote member ids so the inserted rows are linked to this client.
                for (MemberNote memberNote : remainingNotes) {
                    memberNote.setLocalMemberId(client_user_id);
                    memberNote.setRemoteMemberId(member_user_id);
                    notesWithUserIds.add(memberNote);
                }

                List notesToInsert = (List) notesWithUserIds;
                // Only non-dirty notes of this client are deleted before the insert, so local
                // edits that are not yet uploaded survive. For example, 3 clean and 1 dirty local
                // notes plus 2 downloaded notes leave the 1 dirty note and the 2 inserted ones.
                single = (new DeleteAllNonDirtyNotesForCoachClient(client_user_id, member_user_id).get().a((g)new InsertNotes(memberNoteDataMapper, notesToInsert)));
                h.a(single, "DeleteAllNonDirtyNotesFo\u2026{ insert(notesToInsert) }");
            }
            
            j result2 = single;
            if (result2 != null) {
                return result2;
            }
            result2 = i.a(0);
            h.a(result2, "Single.just(0)");
            return result2;
        }
    }
}
