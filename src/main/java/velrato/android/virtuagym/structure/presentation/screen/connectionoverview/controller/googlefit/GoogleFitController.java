package velrato.android.virtuagym.structure.presentation.screen.connectionoverview.controller.googlefit;

import android.app.Activity;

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

    public void handleActivityResult(int resultCode) {
        Virtuagym.prefs.setBoolean("googlefit.permitted", resultCode == Activity.RESULT_OK);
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
