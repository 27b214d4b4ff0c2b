/*
 * Shows a single-choice list of every WeightUnit with the current one checked, and reports the
 * tapped unit to a listener.
 */
package velrato.android.common.structure.presentation.widget.picker.unit;

import android.app.AlertDialog;
import android.content.Context;

import velrato.android.common.structure.data.value.WeightUnit;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Lets the user choose the unit weights are shown in.
 */
public class WeightUnitDialog {
    private final Context context;
    private final WeightUnit unit;
    private final Listener listener;

    public WeightUnitDialog(Context context, WeightUnit unit, Listener listener) {
        this.context = context;
        this.unit = unit;
        this.listener = listener;
    }

    public void show() {
        final WeightUnit[] units = WeightUnit.values();
        String[] names = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            // Names are filled in enum order, so a row's index equals its unit's ordinal.
            names[i] = context.getString(units[i].getNameResId());
        }
        // The current unit must not be null, since its ordinal chooses the checked row.
        new AlertDialog.Builder(context).setTitle(R.string.weight_unit).setSingleChoiceItems(names, unit.ordinal(), (dialog, which) -> {
            // Dismissing first closes the list on a single tap; which is the tapped row, mapped
            // back by index, and tapping the current unit reports it again.
            dialog.dismiss();
            listener.onUnitSelected(units[which]);
        }).show();
    }

    public interface Listener {
        void onUnitSelected(WeightUnit unit);
    }
}
