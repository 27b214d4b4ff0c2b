/*
 * Edits the profile.username value and calls the listener after a save, so the listener must be
 * set before OK is pressed.
 */
package velrato.android.virtuagym.structure.presentation.widget.dialog.profile;

import javax.inject.Inject;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class EditUsernameDialog extends EditProfileValueDialog {
    public Listener listener;

    @Inject
    public EditUsernameDialog() {
        super("profile.username", R.string.username);
    }

    @Override
    void onValueSaved() {
        listener.onValueChanged();
    }

    public interface Listener {
        void onValueChanged();
    }
}
