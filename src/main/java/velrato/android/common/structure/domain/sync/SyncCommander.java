/*
 * Coordinates the app's sync jobs. start() runs them at once and again every 15 minutes on the io
 * scheduler, stop() ends that schedule, and sync() runs one pass in the background. Each pass
 * tells SyncBus it has started, runs the common jobs, a profile upload and, for a coach, the coach
 * jobs, one at a time and blocking, and then tells SyncBus it has finished. requestSync is
 * separate: it posts the unit settings and reports the result through SyncBus.
 */
package velrato.android.common.structure.domain.sync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import com.google.gson.JsonObject;

import velrato.android.common.structure.data.api.error.ApiException;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.virtuagym.Virtuagym;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityDefinitionSync;
import velrato.android.virtuagym.structure.domain.medicalinfo.sync.DirtyMedicalInfoSync;
import velrato.android.virtuagym.structure.domain.medicalinfo.sync.UnsyncedMedicalInfoSync;
import velrato.android.virtuagym.structure.domain.notes.sync.CoachClientNotesDownloader;
import velrato.android.virtuagym.structure.domain.notes.sync.MemberNotesUploader;
import velrato.android.virtuagym.structure.presentation.screen.home.menu.model.ClubMenuSync;

/**
 * Runs the app's sync: at once and then every quarter of an hour while a screen has started it,
 * or on request.
 */
public class SyncCommander {
    private static final long PERIOD_MINUTES = 15;
    /**
     * Static, so all instances share one schedule and any instance's stop() cancels it.
     */
    private static Subscription periodic;
    private final List<Single.OnSubscribe<?>> jobs;
    private final List<Single.OnSubscribe<?>> coachJobs;
    private final UserDetails userDetails;

    @Inject
    public SyncCommander(UserDetails userDetails, ClubMenuSync clubMenuSync, ActivityDefinitionSync activityDefinitionSync,
                         UnsyncedMedicalInfoSync unsyncedMedicalInfoSync, DirtyMedicalInfoSync dirtyMedicalInfoSync,
                         MemberNotesUploader memberNotesUploader, CoachClientNotesDownloader coachClientNotesDownloader) {
        this.userDetails = userDetails;
        jobs = Arrays.asList(clubMenuSync, activityDefinitionSync);
        // the notes are uploaded first, so the download finds them clean and replaces them
        coachJobs = Arrays.asList(unsyncedMedicalInfoSync, dirtyMedicalInfoSync, memberNotesUploader,
                coachClientNotesDownloader);
    }

    public void start() {
        // Cancels any schedule already running, so calling start twice leaves only one timer.
        stop();
        // An initial delay of 0 gives the first tick, and so the first run, at once.
        periodic = Observable.interval(0, PERIOD_MINUTES, TimeUnit.MINUTES, Schedulers.io())
                .subscribe(tick -> run());
    }

    public void stop() {
        if (periodic != null) {
            periodic.unsubscribe();
            periodic = null;
        }
    }

    public void sync() {
        // Runs a single pass off the calling thread and returns at once; nothing waits for it to
        // finish.
        Completable.fromAction(this::run).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Runs the jobs one after another, for a coach also the coach's; a job that fails is logged and
     * the others still run.
     */
    private synchronized void run() {
        SyncBus.post(false);
        List<Single.OnSubscribe<?>> all = new ArrayList<>(jobs);
        // The profile upload always runs after the common jobs and before any coach jobs.
        all.add(this::syncProfile);
        if (userDetails.isCoach()) {
            all.addAll(coachJobs);
        }
        for (Single.OnSubscribe<?> job : all) {
            try {
                // Blocks until the job reports, so the jobs run strictly one after another on this
                // thread.
                Single.create(job).toBlocking().value();
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
            }
        }
        // Sent even when every job failed, so listeners always receive a finish event after each
        // start.
        SyncBus.post(true);
    }

    /** Sends the profile fields to the server when one changed since the last sync. */
    private void syncProfile(SingleSubscriber<? super Object> subscriber) {
        long modified = Virtuagym.prefs.getLong("profile.lastmodified");
        // Uploads only when the profile was modified after the last successful sync.
        if (modified > Virtuagym.prefs.getLong("profile.lastsynced")) {
            JsonObject profile = new JsonObject();
            for (String field : new String[]{"fullname", "username", "email", "birthdate", "gender"}) {
                profile.addProperty(field, Virtuagym.prefs.getString("profile." + field));
            }
            // Height is sent as an int, with 0 when none is stored.
            profile.addProperty("height", Virtuagym.prefs.getInt("profile.height", 0));
            new ApiRequest("POST", "user/profile", profile.toString()).execute().toBlocking().value();
            // Runs only if the POST did not throw. After a failure the timestamp stays behind, so
            // the next pass tries again.
            Virtuagym.prefs.setLong("profile.lastsynced", modified);
        }
        // Reports the modified time whether or not anything was sent.
        subscriber.onSuccess(modified);
    }

    /** Sends the user's unit settings to the server; the outcome is told on the SyncBus. */
    public void requestSync(SyncService.SyncType type) {
        JsonObject settings = new JsonObject();
        settings.addProperty("weight", UserDetails.getWeight().getValue());
        settings.addProperty("weight_unit", UserDetails.getWeightUnit().name());
        settings.addProperty("distance_unit", UserDetails.getDistanceUnit().name());
        // Does not block. Success posts a finish event, and an error is cast to ApiException and
        // posted through postError.
        new ApiRequest("POST", "user/settings", settings.toString()).execute().subscribeOn(Schedulers.io())
                .subscribe(response -> SyncBus.post(true), error -> SyncBus.postError((ApiException) error));
    }
}
