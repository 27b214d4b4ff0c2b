/*
 * Shows a single-choice list of every Gender with the current one checked, and reports the tapped
 * gender to a listener.
 */
package velrato.android.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import velrato.android.common.structure.data.Gender;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Lets the user choose their gender.
 */
public class GenderDialog {
    private final Context context;
    private final Gender gender;
    private final Listener listener;

    public GenderDialog(Context context, Gender gender, Listener listener) {
        this.context = context;
        this.gender = gender;
        this.listener = listener;
    }

    public void show() {
        final Gender[] genders = Gender.values();
        String[] names = new String[genders.length];
        for (int i = 0; i < genders.length; i++) {
            // Names are filled in enum order, so a row's index equals its gender's ordinal.
            names[i] = context.getString(genders[i].getNameResId());
        }
        // The current gender must not be null, since its ordinal chooses the checked row.
        new AlertDialog.Builder(context).setTitle(R.string.gender).setSingleChoiceItems(names, gender.ordinal(), (dialog, which) -> {
            // Dismissing first closes the list on a single tap; which is the tapped row, mapped
            // back by index.
            dialog.dismiss();
            listener.onGenderSelected(genders[which]);
        }).show();
    }

    public interface Listener {
        void onGenderSelected(Gender gender);
    }
}
