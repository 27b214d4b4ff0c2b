/*
 * An AlertDialog with a title, a message and a single OK button.
 */
package velrato.android.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with an OK button.
 */
public class MessageDialog extends AlertDialog {

    MessageDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
        // A null listener means OK only closes the dialog.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }
}
