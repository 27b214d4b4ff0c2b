/*
 * Builds message, confirm and progress dialogs on the injected activity, reading their texts from
 * string resources where ids are given.
 */
package velrato.android.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import javax.inject.Inject;

import velrato.android.library.activity.ui.R;

/**
 * Builds the screen's message dialogs.
 */
public class UiHelper {
    private final Activity activity;

    @Inject
    public UiHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A plain AlertDialog, unlike the overload taking resource ids, which returns a MessageDialog.
     */
    public Dialog createMessageDialog(String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    public MessageDialog createMessageDialog(int titleResId, int messageResId) {
        return new MessageDialog(activity, activity.getString(titleResId), activity.getString(messageResId));
    }

    /**
     * The result has no buttons until setClickListener is called on it, which must happen before
     * it is shown.
     */
    public ConfirmDialog createConfirmDialog(int titleResId, int messageResId) {
        return new ConfirmDialog(activity, activity.getString(titleResId), activity.getString(messageResId));
    }

    /** The activity player's finish dialog. */
    public ConfirmDialog createConfirmDialog() {
        // R here is the library's resource class, not the app's.
        return createConfirmDialog(R.string.activity_player_finish_title, R.string.activity_player_finish_message);
    }

    public ProgressDialog createProgressDialog(String message) {
        return new ProgressDialog(activity, message);
    }
}
