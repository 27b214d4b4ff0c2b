/*
 * Maps the path of an incoming app link to one Navigator call; only the path is read, never the
 * scheme, host or query. Paths with a native screen start it for the current time or switch the
 * home screen's tab. Club, membership and challenge paths open in-app web pages built from the
 * same path, with a localized title. An unknown or missing path does nothing.
 */
package velrato.android.virtuagym.structure.presentation.navigation;

import android.net.Uri;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Opens the screen an app link names, such as fitapp://app.fitness.example/fitness/workout.
 * The club's pages the app has no screen for open as the app's web page for the path; other
 * links are ignored.
 */
public class DeeplinkHandler {
    private final Navigator navigator;

    @Inject
    public DeeplinkHandler(Navigator navigator) {
        this.navigator = navigator;
    }

    public void handle(Uri uri) {
        // A link without a path becomes the empty string, which no case matches; switching on a
        // null String would throw a NullPointerException.
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Cases match the whole path exactly, so "/fitness/workout/" with a trailing slash, or any
        // longer path, falls through to default.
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
            case "/fitness/club/schedule":
                navigator.openHomeTab(R.string.bottom_nav_schedule);
                break;
            case "/fitness/calendar":
                navigator.openHomeTab(R.string.plan);
                break;
            case "/fitness/club":
                openAppPage(path, R.string.club);
                break;
            case "/fitness/myservices":
                openAppPage(path, R.string.membership);
                break;
            case "/fitness/challenge":
                openAppPage(path, R.string.challenges);
                break;
            default:
                break;
        }
    }

    private void openAppPage(String path, int titleRes) {
        // The page URL is built from the same path the link carried, so "/fitness/club" opens the
        // app link for "/fitness/club", titled with the string resource.
        navigator.openInternal(Virtuagym.buildAppLink(navigator.activity, path), navigator.activity.getString(titleRes));
    }
}
