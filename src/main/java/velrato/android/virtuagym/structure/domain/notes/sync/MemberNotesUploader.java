/*
 * Uploads every stored member note whose dirty column equals 1 and records the server's answer
 * locally. call queries the member_note table, and ResolveMemberIds fills in a missing remote
 * member id from the coach client found by local member id. FilterSyncedNotes then drops the notes
 * that still lack one. PushDirtyNotes posts notes that have no remote id and puts the rest. A
 * successful post stores the returned note id through SetRemoteId, or deletes the note when no id
 * can be parsed. A successful put runs MarkAsClean. Request errors go to handleNoteError per note,
 * so one failure does not end the batch. The final outcome reaches the subscriber through
 * SyncSuccessAction or SyncErrorAction.
 */
package velrato.android.virtuagym.structure.domain.notes.sync;

import velrato.android.common.structure.util.ViewUtils;
import velrato.android.common.structure.data.api.error.ApiException;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.db.SqlQueryBuilder;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.sync.SyncErrorAction;
import velrato.android.common.structure.domain.sync.SyncSuccessAction;
import velrato.android.virtuagym.structure.domain.api.coach.note.requester.CoachNoteRequester;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteDataMapper;
import velrato.android.virtuagym.structure.domain.db.coach.note.MemberNoteRepository;
import velrato.android.virtuagym.structure.domain.db.coach.note.operation.MarkAsClean;
import velrato.android.virtuagym.structure.domain.db.coach.note.operation.SetRemoteId;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.note.MemberNote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Class that handles the process of uploading all member notes that are out of sync.
 */
public final class MemberNotesUploader implements Single.OnSubscribe {

    /**
     * Used to retrieve the dirty member notes.
     */
    @Inject
    public MemberNoteRepository memberNoteRepository;
    /**
     * Used to retrieve relevant coachclient data.
     */
    @Inject
    public CoachClientRepository coachClientRepository;
    /**
     * Used to make requests to the coach note API.
     */
    @Inject
    public CoachNoteRequester requester;
    /**
     * Used to delete member notes locally.
     */
    @Inject
    public MemberNoteDataMapper dataMapper;

    @Inject
    public MemberNotesUploader() {
    }

    /**
     * Starts the whole upload chain on subscription and hands its result or error to the
     * subscriber through the two actions.
     */
    @Override
    public final void call(Object o) {
        SingleSubscriber observer = (SingleSubscriber) o;
        Intrinsics.checkParameterIsNotNull(observer, "singleSubscriber");

        SyncSuccessAction syncResultLogger = new SyncSuccessAction<>(observer, "unsynced member notes synced");
        SyncErrorAction syncErrorHandler = new SyncErrorAction(observer);

        MemberNoteRepository memberNoteRepository = this.memberNoteRepository;
        if (memberNoteRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("repository");
        }
        // Selects all rows of member_note with dirty equal to 1. Member ids are resolved before
        // pushing because notes without a remote member id are dropped and never uploaded.
        memberNoteRepository.find(new SqlQueryBuilder().select().from(new String[]{"member_note"}).where("dirty").equalTo(1).build()).flatMap((Func1) new ResolveMemberIds(this)).flatMap((Func1) new PushDirtyNotes(this)).subscribe((Action1) syncResultLogger, (Action1) syncErrorHandler);
    }

    /**
     * Logs the status message and body, then reads result.note_id from the JSON body. For example,
     * a body of {"result":{"note_id":42}} gives 42. A body that does not parse, or lacks either
     * key, is logged and yields null.
     */
    static Long parseNoteId(ApiResponse apiResponse) {
        try {
            String response = apiResponse.getBody();
            ErrorLogger.logMessage(apiResponse.getStatusMessage());
            ErrorLogger.logMessage(response);
            return (new JSONObject(response)).getJSONObject("result").getLong("note_id");
        } catch (JSONException ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    /**
     * Deletes the note locally when the API reports a fatal error, otherwise ignores the error.
     */
    public static final Single handleNoteError(MemberNotesUploader uploader, MemberNote note, Throwable error) {
        // Only an ApiException that reports itself as fatal deletes the local note. Every other
        // error becomes a Single of 0 and leaves the note as it is, so the batch carries on.
        if (error instanceof ApiException && ((ApiException) error).isFatal()) {
            MemberNoteDataMapper memberNoteDataMapper = uploader.dataMapper;
            if (memberNoteDataMapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataMapper");
            }
            // The injection check above guards the field, but the delete itself goes through the
            // static MemberNoteDataMapper.delete.
            return MemberNoteDataMapper.delete(note);
        } else {
            Single just = Single.just(0);
            Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(0)");
            return just;
        }
    }

    /**
     * Maps the dirty notes to a Single of those notes whose remote member id is known, looking it
     * up when only the local member id is set.
     */
    static final class ResolveMemberIds<T, R> implements Func1 {
        final MemberNotesUploader uploader;

        ResolveMemberIds(MemberNotesUploader uploader) {
            this.uploader = uploader;
        }

        @Override
        public final Object call(Object o) {
            List<? extends MemberNote> notes = (List) o;
            MemberNotesUploader uploader = this.uploader;
            Intrinsics.checkExpressionValueIsNotNull(notes, "notes");
            Iterable noteIterable = (Iterable)notes;
            Collection<Single> notesWithMemberIds = (Collection)new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(noteIterable, 10));
            for (Object element : noteIterable) {
                MemberNote note = (MemberNote)element;
                Single memberResolvedSingle;
                // A lookup is needed only when the remote member id is missing but a local one
                // exists. Notes with neither id pass through unchanged and are dropped later by
                // the filter.
                if (note.remoteMemberId == null && note.localMemberId != null) {
                    CoachClientRepository coachClientRepository = uploader.coachClientRepository;
                    if (coachClientRepository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("coachClientRepository");
                    }
                    Long localMemberId = note.localMemberId;
                    // The Kotlin not-null assertion on the local member id, already checked
                    // non-null by the condition above.
                    if (localMemberId == null) {
                        Intrinsics.throwNpe();
                    }
                    memberResolvedSingle = coachClientRepository.findByLocalMemberId(localMemberId.longValue()).map((Func1) new AttachMemberId(note));
                } else {
                    memberResolvedSingle = Single.just(note);
                }
                notesWithMemberIds.add(memberResolvedSingle);
            }
            // The per-note Singles are combined by ViewUtils.zipSingles, and the combined list is
            // filtered, so a failing lookup fails the combined Single.
            Single allSingles = ViewUtils.zipSingles((List) notesWithMemberIds);
            Single notesWithRemoteMemberIds = allSingles.map((Func1) FilterSyncedNotes.INSTANCE);
            Intrinsics.checkExpressionValueIsNotNull(notesWithRemoteMemberIds, "notes.map { note ->\n\n   \u2026emoteMemberId != null } }");
            return notesWithRemoteMemberIds;
        }

    }

    /**
     * Copies the remote member id of the found coach client onto the note.
     */
    static final class AttachMemberId<T, R> implements Func1 {
        final MemberNote note;

        AttachMemberId(MemberNote note) {
            this.note = note;
        }

        @Override
        public final Object call(Object o) {
            CoachClient coachClient = (CoachClient) o;
            // When no coach client is found, the remote member id stays null. FilterSyncedNotes
            // then drops the note, so it is not uploaded in this run.
            if (coachClient != null) {
                note.setRemoteMemberId(coachClient.remoteMemberId);
            }
            return note;
        }
    }

    /**
     * Builds one request Single per note and runs them together through
     * CoachNoteRequester.executeMultipleRequests. Each Single already handles its own errors.
     */
    static final class PushDirtyNotes<T, R> implements Func1 {
        final MemberNotesUploader uploader;

        PushDirtyNotes(MemberNotesUploader uploader) {
            this.uploader = uploader;
        }

        @Override
        public final Object call(Object o) {
            List<? extends MemberNote> notes = (List) o;
            MemberNotesUploader uploader = this.uploader;
            Intrinsics.checkExpressionValueIsNotNull(notes, "notes");
            Iterable noteIterable = (Iterable)notes;
            Collection<Single> postNoteSingles = (Collection)new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(noteIterable, 10));
            for (Object element : noteIterable) {
                MemberNote note = (MemberNote)element;
                Single executeRequestSingle;
                // A null remote id means the server has not yet stored this note, so it is created
                // with post. Otherwise the existing server note is updated with put.
                if (note.remoteId == null) {
                    CoachNoteRequester coachNoteRequester = uploader.requester;
                    if (coachNoteRequester == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("requester");
                    }
                    // onErrorResumeNext is attached to each note's own Single, so a failed request
                    // is handled by handleNoteError for that note alone.
                    executeRequestSingle = coachNoteRequester.post(note).flatMap((Func1) new StoreRemoteId(uploader, note)).onErrorResumeNext((Func1) new OnPostError<>(uploader, note));
                    Intrinsics.checkExpressionValueIsNotNull(executeRequestSingle, "requester.post(note)\n   \u2026oteIfFatal(note, error) }");
                } else {
                    CoachNoteRequester coachNoteRequester = uploader.requester;
                    if (coachNoteRequester == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("requester");
                    }
                    executeRequestSingle = coachNoteRequester.put(note).flatMap((Func1) new MarkNoteClean(uploader, note)).onErrorResumeNext((Func1) new OnPutError<>(uploader, note));
                    Intrinsics.checkExpressionValueIsNotNull(executeRequestSingle, "requester.put(note)\n    \u2026oteIfFatal(note, error) }");
                }
                postNoteSingles.add(executeRequestSingle);
            }
            // Only guards the injected field; the requests are combined by the static
            // executeMultipleRequests.
            CoachNoteRequester coachNoteRequester = this.uploader.requester;
            if (coachNoteRequester == null) {
                Intrinsics.throwUninitializedPropertyAccessException("requester");
            }
            Single apiRequestSingle = CoachNoteRequester.executeMultipleRequests((List) postNoteSingles);
            Intrinsics.checkExpressionValueIsNotNull(apiRequestSingle, "requester.executeMultipleRequests(postNoteSingles)");
            return apiRequestSingle;
        }
    }

    /**
     * After a successful post, links the local note to the server id found in the response.
     */
    static final class StoreRemoteId<T, R> implements Func1 {
        final MemberNote note;
        final MemberNotesUploader uploader;

        StoreRemoteId(MemberNotesUploader uploader, MemberNote note) {
            this.uploader = uploader;
            this.note = note;
        }

        @Override
        public final Object call(Object o) {
            MemberNotesUploader uploader = this.uploader;
            MemberNote note = this.note;
            ApiResponse apiResponse = (ApiResponse) o;
            Intrinsics.checkExpressionValueIsNotNull(apiResponse, "apiResponse");
            Long remoteNoteId = parseNoteId(apiResponse);
            // A response without a parsable note_id deletes the local note instead of keeping it
            // without a server id.
            if (remoteNoteId == null) {
                MemberNoteDataMapper memberNoteDataMapper = uploader.dataMapper;
                if (memberNoteDataMapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dataMapper");
                }
                return MemberNoteDataMapper.delete(note);
            } else {
                MemberNoteDataMapper memberNoteDataMapper = uploader.dataMapper;
                if (memberNoteDataMapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dataMapper");
                }
                long longValue = remoteNoteId.longValue();
                Intrinsics.checkParameterIsNotNull(note, "note");
                // Takes the parsed id as a primitive long and passes it to SetRemoteId together
                // with the note.
                return new SetRemoteId(note, longValue).get();
            }
        }
    }

    /**
     * Error handler for a failed post; delegates to handleNoteError with the note it was built
     * for.
     */
    static final class OnPostError<T, R> implements Func1 {
        final MemberNote note;
        final MemberNotesUploader uploader;

        OnPostError(MemberNotesUploader uploader, MemberNote note) {
            this.uploader = uploader;
            this.note = note;
        }

        @Override
        public final Object call(Object o) {
            MemberNotesUploader uploader = this.uploader;
            MemberNote note = this.note;
            Throwable error = (Throwable) o;
            Intrinsics.checkExpressionValueIsNotNull(error, "error");
            return handleNoteError(uploader, note, error);
        }
    }

    /**
     * After a successful put, clears the dirty flag of the note by its local id; the response
     * content is ignored.
     */
    static final class MarkNoteClean<T, R> implements Func1 {
        final MemberNote note;
        final MemberNotesUploader uploader;

        MarkNoteClean(MemberNotesUploader uploader, MemberNote note) {
            this.uploader = uploader;
            this.note = note;
        }

        @Override
        public final Object call(Object o) {
            MemberNotesUploader uploader = this.uploader;
            MemberNote note = this.note;
            MemberNoteDataMapper memberNoteDataMapper = uploader.dataMapper;
            if (memberNoteDataMapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataMapper");
            }
            Long localNoteId = note.localId;
            // A note without a local id makes the Kotlin intrinsic throw a NullPointerException
            // here, before MarkAsClean is built.
            if (localNoteId == null) {
                Intrinsics.throwNpe();
            }
            long longValue = localNoteId.longValue();
            return new MarkAsClean(longValue).get();
        }
    }

    /**
     * Error handler for a failed put; it behaves like OnPostError and lets handleNoteError decide
     * between deleting and ignoring.
     */
    static final class OnPutError<T, R> implements Func1 {
        final MemberNote note;
        final MemberNotesUploader uploader;

        OnPutError(MemberNotesUploader uploader, MemberNote note) {
            this.uploader = uploader;
            this.note = note;
        }

        @Override
        public final Object call(Object o) {
            MemberNotesUploader uploader = this.uploader;
            MemberNote note = this.note;
            Throwable error = (Throwable) o;
            Intrinsics.checkExpressionValueIsNotNull(error, "error");
            return handleNoteError(uploader, note, error);
        }
    }

    /**
     * Keeps only the notes whose remote member id is known.
     */
    static final class FilterSyncedNotes<T, R> implements Func1 {
        /**
         * The filter holds no state, so a single shared instance serves every run.
         */
        public static final FilterSyncedNotes INSTANCE = new FilterSyncedNotes();

        @Override
        public final Object call(Object o) {
            List notes = (List) o;
            Intrinsics.checkExpressionValueIsNotNull(notes, "it");
            Iterable noteIterable = (Iterable)notes;
            Collection filteredNotes = (Collection)new ArrayList();
            for (Object element : noteIterable) {
                MemberNote note = (MemberNote)element;
                // For example, a list of notes with remote member ids 7, null and 9 leaves the two
                // with ids 7 and 9.
                boolean isSynced = note.remoteMemberId != null;
                if (isSynced) {
                    filteredNotes.add(element);
                }
            }
            return filteredNotes;
        }
    }
}
