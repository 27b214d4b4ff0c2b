package velrato.android.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import javax.inject.Inject;

/**
 * Builds the screen's message dialogs.
 */
public class UiHelper {
    private final Activity activity;

    @Inject
    public UiHelper(Activity activity) {
        this.activity = activity;
    }

    public Dialog createMessageDialog(String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    public MessageDialog createMessageDialog(int titleResId, int messageResId) {
        return new MessageDialog(activity, activity.getString(titleResId), activity.getString(messageResId));
    }

    public ConfirmDialog createConfirmDialog(int titleResId, int messageResId) {
        return new ConfirmDialog(activity, activity.getString(titleResId), activity.getString(messageResId));
    }

    public ProgressDialog createProgressDialog(String message) {
        return new ProgressDialog(activity, message);
    }
}
