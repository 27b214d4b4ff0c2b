/*
 * An AlertDialog with only a message that neither back nor a tap outside can close, so the code
 * that shows it must dismiss it.
 */
package velrato.android.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message shown while work goes on; it cannot be cancelled.
 */
public class ProgressDialog extends AlertDialog {

    ProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
