/*
 * Asks for one runtime permission at a time. A permission already granted answers the callback at
 * once; otherwise the callback is kept and the system dialog opens with REQUEST_CODE. The activity
 * must pass its onRequestPermissionsResult through here, which answers the kept callback once.
 */
package velrato.android.common.structure.presentation.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Asks the user for a runtime permission. The activity hands the answer to onRequestPermissionsResult.
 */
public class PermissionRequester {
    public static final int REQUEST_CODE = 15;
    private final Activity activity;
    /**
     * Holds a single callback: a second request before the answer replaces the first, which is
     * then never called.
     */
    private Action1<PermissionResult> pending;

    @Inject
    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void request(String permission, Action1<PermissionResult> callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.call(new PermissionResult(true));
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE && pending != null) {
            Action1<PermissionResult> callback = pending;
            // Cleared before calling, so a callback that asks again can store its new callback.
            pending = null;
            // An empty result array counts as denied; only the first entry is read, matching the
            // single permission requested.
            callback.call(new PermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
        }
    }
}
