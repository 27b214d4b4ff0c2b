/*
 * Shows one prefs value in a text field and saves it on OK; subclasses supply the key and the
 * title and react in onValueSaved.
 */
package velrato.android.virtuagym.structure.presentation.widget.dialog.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import velrato.android.virtuagym.Virtuagym;

/**
 * Edits one profile value kept in the settings.
 */
public abstract class EditProfileValueDialog extends DialogFragment {
    private final String key;
    private final int titleResId;

    /**
     * Package-private, so only the dialogs in this package can extend it.
     */
    EditProfileValueDialog(String key, int titleResId) {
        this.key = key;
        this.titleResId = titleResId;
    }

    /** Tells the screen the value changed. */
    abstract void onValueSaved();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setText(Virtuagym.prefs.getString(key));
        return new AlertDialog.Builder(getActivity()).setTitle(titleResId).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Stores the trimmed input, then stamps profile.lastmodified with the current
                    // time before telling the subclass, so the listener sees both writes.
                    Virtuagym.prefs.setString(key, input.getText().toString().trim());
                    Virtuagym.prefs.setLong("profile.lastmodified", System.currentTimeMillis());
                    onValueSaved();
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
