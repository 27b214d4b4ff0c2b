/*
 * Keeps the state of the Google Fit link as two flags in Virtuagym.prefs. requestPermissions
 * starts the request with code 1301. The activity that receives the result tests its code with
 * isGoogleFitRequest and passes the result code to handleActivityResult, which stores the flags.
 * isConnected and hasPermissions read them back, and both return false until a result has been
 * stored.
 */
package velrato.android.virtuagym.structure.presentation.screen.connectionoverview.controller.googlefit;

import android.app.Activity;

import com.google.android.gms.fitness.FitnessPermissionActivity;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;

/**
 * The user's link with Google Fit. The permission request comes back through the activity's
 * results; Google Fit itself (Play Services fitness) is not part of this build, so there is no
 * data to read from it.
 */
public class GoogleFitController {
    static final int REQUEST_PERMISSIONS = 1301;

    @Inject
    public GoogleFitController() {
    }

    public boolean isGoogleFitRequest(int requestCode) {
        return requestCode == REQUEST_PERMISSIONS;
    }

    /** Asks for Google Fit's permission; the answer comes back to the activity as request 1301. */
    public void requestPermissions(Activity activity) {
        FitnessPermissionActivity.request(activity, REQUEST_PERMISSIONS);
    }

    /** A granted permission connects Google Fit. */
    public void handleActivityResult(int resultCode) {
        // Written on every result, so a refused request sets permitted to false. Connected is only
        // ever set to true here.
        Virtuagym.prefs.setBoolean("googlefit.permitted", resultCode == Activity.RESULT_OK);
        if (resultCode == Activity.RESULT_OK) {
            Virtuagym.prefs.setBoolean("googlefit.connected", true);
        }
    }

    public boolean isConnected() {
        return Virtuagym.prefs.getBoolean("googlefit.connected", false);
    }

    public boolean hasPermissions() {
        return Virtuagym.prefs.getBoolean("googlefit.permitted", false);
    }

    public void syncData() {
    }
}
