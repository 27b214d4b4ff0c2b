/*
 * An AlertDialog with a title and message whose OK and Cancel buttons come from DialogBuilder and
 * report to a listener.
 */
package velrato.android.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import velrato.android.common.ui.dialog.base.DialogBuilder;

/**
 * A question with OK and Cancel, answered to a click listener.
 */
public class ConfirmDialog extends AlertDialog {

    ConfirmDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
    }

    public void setClickListener(DialogBuilder.DialogClickListener listener) {
        // Must be called before the dialog is shown, since DialogBuilder hooks the buttons in its
        // show listener.
        DialogBuilder.setButtons(this, listener);
    }
}
