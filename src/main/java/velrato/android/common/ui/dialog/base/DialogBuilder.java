/*
 * Gives an AlertDialog OK and Cancel buttons whose clicks go to a DialogClickListener and do not
 * close the dialog on their own.
 */
package velrato.android.common.ui.dialog.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * OK and Cancel buttons for a dialog that hand it to a listener, which decides whether it closes.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    public interface DialogClickListener {
        void onPositiveClick(Dialog dialog);

        void onNegativeClick(Dialog dialog);
    }

    public static void setButtons(final AlertDialog dialog, final DialogClickListener listener) {
        // A null listener still makes the button appear; a dialog listener here would close the
        // dialog on every click.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        // The buttons exist only once the dialog is shown, so the click listeners are set in the
        // show listener; they replace the dialog's own handling, so the listener must dismiss the
        // dialog itself, and this replaces any earlier show listener.
        dialog.setOnShowListener(shown -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onPositiveClick(dialog));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onNegativeClick(dialog));
        });
    }
}
