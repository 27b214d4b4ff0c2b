/*
 * Downloads the notes of the currently selected coach client and replaces the client's locally
 * stored notes with them, reporting the outcome to a Single subscriber. call starts one Rx chain.
 * The selected client goes to FetchCoachClientNotes, which records the client on the shared
 * coachClient field and requests its notes. SyncCoachClientNotes then reads that field, keeps the
 * notes not marked deleted and stamps them with the client's member ids. It then runs
 * DeleteAllNonDirtyNotesForCoachClient followed by InsertNotes. Because the field carries state
 * from the first step to the second, the steps must run in that order. With no selected client the
 * chain yields an empty list and then 0, without touching storage.
 */
package velrato.android.virtuagym.structure.domain.notes.sync;

import velrato.android.common.structure.domain.sync.SyncErrorAction;
import velrato.android.common.structure.domain.sync.SyncSuccessAction;
import velrato.android.virtuagym.structure.domain.api.coach.note.requester.CoachNoteRequester;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteDataMapper;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteDataMapper.InsertNotes;
import velrato.android.virtuagym.structure.domain.db.coach.note.operation.DeleteAllNonDirtyNotesForCoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.note.MemberNote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Class that handles the process of downloading all coach client notes.
 */
public final class CoachClientNotesDownloader implements Single.OnSubscribe {

    /**
     * Used to make requests to the coach note API.
     */
    @Inject
    public CoachNoteRequester requester;
    /**
     * Used to retrieve relevant coachclient data.
     */
    @Inject
    public CoachClientRepository coachClientRepository;
    /**
     * Used to replace the locally stored notes with the downloaded ones.
     */
    @Inject
    public MemberNoteDataMapper dataMapper;

    /**
     * Carries the selected coach client from FetchCoachClientNotes to SyncCoachClientNotes within
     * one run; null when no client is selected.
     */
    CoachClient coachClient;

    @Inject
    public CoachClientNotesDownloader() {
    }

    /**
     * Builds the chain and subscribes to it at once, so the download starts as soon as the Single
     * is subscribed. The subscriber only ever hears of the result through the two actions created
     * here.
     */
    @Override
    public final void call(Object o) {
        SingleSubscriber observer = (SingleSubscriber) o;
        Intrinsics.checkParameterIsNotNull(observer, "singleSubscriber");

        // The success action gets the subscriber and a log message; any error raised anywhere in
        // the chain is routed to the error action instead.
        SyncSuccessAction syncResultLogger = new SyncSuccessAction<>(observer, "coach client notes downloaded");
        SyncErrorAction syncErrorHandler = new SyncErrorAction(observer);

        CoachClientRepository coachClientRepository = this.coachClientRepository;
        // Injected fields stay null until injection has run; the Kotlin intrinsic then throws an
        // UninitializedPropertyAccessException naming the property, rather than failing later with
        // a NullPointerException.
        if (coachClientRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coachClientRepository");
        }
        // The second flatMap only runs once the notes request has emitted, so the client stored by
        // the first step is available to the second.
        coachClientRepository.findSelected().flatMap((Func1) new FetchCoachClientNotes(this)).flatMap((Func1) new SyncCoachClientNotes(this)).subscribe((Action1) syncResultLogger, (Action1) syncErrorHandler);
    }

    /**
     * Turns the selected client, which may be null, into a Single of its downloaded notes.
     */
    static final class FetchCoachClientNotes<T, R> implements Func1 {
        FetchCoachClientNotes(CoachClientNotesDownloader downloader) {
            this.downloader = downloader;
        }

        final CoachClientNotesDownloader downloader;
        @Override
        public final Object call(Object o) {
            
            Single single;
            CoachClient coachClient = (CoachClient) o;
            CoachClientNotesDownloader downloader = this.downloader;
            // Stored before the request so the next step knows which client the downloaded
            // notes belong to, or that there is none.
            downloader.coachClient = coachClient;
            // A missing selection skips the API request entirely.
            if (coachClient == null) {
                single = null;
            } else {
                CoachNoteRequester coachNoteRequester = downloader.requester;
                if (coachNoteRequester == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("requester");
                }
                single = coachNoteRequester.getNotes(coachClient);
            }
            
            Single result = single;
            if (result != null) {
                return result;
            }
            // An empty list keeps the chain going, so the next step still runs and emits 0 for the
            // no-client case.
            result = Single.just(Collections.emptyList());
            Intrinsics.checkExpressionValueIsNotNull(result, "Single.just(listOf())");
            return result;
        }
    }

    /**
     * Turns the downloaded notes into a Single that replaces the client's stored notes, or into a
     * Single of 0 when no client was recorded.
     */
    static final class SyncCoachClientNotes<T, R> implements Func1 {

        SyncCoachClientNotes(CoachClientNotesDownloader downloader) {
            this.downloader = downloader;
        }

        final CoachClientNotesDownloader downloader;
        @Override
        public final Object call(Object o) {
            Single single;
            
            List<? extends MemberNote> notes = (List) o;
            CoachClientNotesDownloader downloader = this.downloader;
            Intrinsics.checkExpressionValueIsNotNull(notes, "notes");
            Intrinsics.checkParameterIsNotNull(notes, "notes");
            // Reads the client stored by FetchCoachClientNotes in this same run; the list passed
            // in carries no client of its own.
            CoachClient coachClient = downloader.coachClient;
            if (coachClient == null) {
                single = null;
            } else {
                MemberNoteDataMapper memberNoteDataMapper = downloader.dataMapper;
                if (memberNoteDataMapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dataMapper");
                }
                Intrinsics.checkParameterIsNotNull(coachClient, "coachClient");
                Intrinsics.checkParameterIsNotNull(notes, "memberNotes");
                Long localMemberId = coachClient.localMemberId;
                Long remoteMemberId = coachClient.remoteMemberId;
                // Notes flagged deleted by the server are not inserted. For example, three
                // downloaded notes with one deleted leave two to insert.
                List<MemberNote> activeNotes = new ArrayList();
                for (MemberNote memberNote : notes) {
                    if (!memberNote.deleted) {
                        activeNotes.add(memberNote);
                    }
                }

                // The capacity is the size of activeNotes, since it is a collection; 10 is only
                // the fallback for iterables of unknown size.
                Collection<MemberNote> notesWithUserIds = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(activeNotes, 10));
                for (MemberNote memberNote : activeNotes) {
                    // Mutates the downloaded note objects in place so that each one stored is
                    // linked to both ids of the selected client.
                    memberNote.setLocalMemberId(localMemberId);
                    memberNote.setRemoteMemberId(remoteMemberId);
                    notesWithUserIds.add(memberNote);
                }

                List notesToInsert = (List) notesWithUserIds;
                // flatMap makes the insert wait for the delete; if the delete fails, the error
                // reaches SyncErrorAction and nothing is inserted.
                single = (new DeleteAllNonDirtyNotesForCoachClient(localMemberId, remoteMemberId).get().flatMap((Func1) new InsertNotes(memberNoteDataMapper, notesToInsert)));
                Intrinsics.checkExpressionValueIsNotNull(single, "DeleteAllNonDirtyNotesFo\u2026{ insert(notesToInsert) }");
            }
            
            Single result = single;
            if (result != null) {
                return result;
            }
            // 0 stands for the count reported when no client is selected.
            result = Single.just(0);
            Intrinsics.checkExpressionValueIsNotNull(result, "Single.just(0)");
            return result;
        }
    }
}
