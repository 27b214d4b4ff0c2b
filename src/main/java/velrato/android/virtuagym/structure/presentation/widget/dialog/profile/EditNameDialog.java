/*
 * Edits the profile.fullname value and calls the listener after a save, so the listener must be
 * set before OK is pressed.
 */
package velrato.android.virtuagym.structure.presentation.widget.dialog.profile;

import javax.inject.Inject;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class EditNameDialog extends EditProfileValueDialog {
    public Listener listener;

    @Inject
    public EditNameDialog() {
        super("profile.fullname", R.string.full_name);
    }

    @Override
    void onValueSaved() {
        listener.onValueChanged();
    }

    public interface Listener {
        void onValueChanged();
    }
}
