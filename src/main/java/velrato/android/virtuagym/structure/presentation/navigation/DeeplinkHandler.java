package velrato.android.virtuagym.structure.presentation.navigation;

import android.net.Uri;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * Opens the screen an app link names, such as fitapp://app.fitness.example/fitness/workout.
 * Links to screens the app does not have are ignored.
 */
public class DeeplinkHandler {
    private final Navigator navigator;

    @Inject
    public DeeplinkHandler(Navigator navigator) {
        this.navigator = navigator;
    }

    public void handle(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        switch (path) {
            case "/fitness/activity/search":
                navigator.openExercise(Timestamp.now());
                break;
            case "/fitness/workout":
                navigator.openWorkout(Timestamp.now());
                break;
            case "/fitness/progresstracker":
                navigator.openProgress(false, false);
                break;
            case "/fitness/qrscanner":
                navigator.openScanQr();
                break;
            default:
                break;
        }
    }
}
