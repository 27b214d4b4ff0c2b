/*
 * An indeterminate platform ProgressDialog showing one line of text.
 */
package velrato.android.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a text, shown while something is on its way.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String title) {
        super(context);
        // The title argument becomes the dialog's message, not its title.
        setMessage(title);
        setIndeterminate(true);
    }

    /** The club's colour for the spinner. */
    public int color;
}
