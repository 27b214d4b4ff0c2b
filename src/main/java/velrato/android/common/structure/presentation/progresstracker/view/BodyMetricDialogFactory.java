/*
 * Builds a dialog with a single decimal number field for one metric. Its hint shows the unit; save
 * parses the text, converts it to the stored unit, adds it to the repository and then calls
 * onSaved. Each dialog keeps its own field, so it can be shown again for further entries.
 */
package velrato.android.common.structure.presentation.progresstracker.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import velrato.android.common.structure.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Makes the dialog in which the user enters a new measurement of a body metric.
 */
public class BodyMetricDialogFactory {
    private final Context context;
    private final BodyMetricRepository repository;

    @Inject
    public BodyMetricDialogFactory(Context context, BodyMetricRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    /** Stores the value given, taken now, and then runs onSaved. A value that is no number is ignored. */
    public Dialog create(BodyMetricDefinition definition, Runnable onSaved) throws InvalidBodyMetricDefinition {
        // A null definition is rejected with a checked exception, so callers must handle a missing
        // metric.
        if (definition == null) {
            throw new InvalidBodyMetricDefinition();
        }
        EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(BodyMetricUnitSystemConverter.unitOf(definition));
        return new AlertDialog.Builder(context)
                .setTitle(definition.displayName)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.progress_tracker_save, (dialog, which) -> {
                    try {
                        // Commas become dots so "72,5" parses as 72.5; Float.parseFloat rejects
                        // the comma.
                        float value = Float.parseFloat(input.getText().toString().replace(',', '.'));
                        repository.add(definition.getType(), BodyMetricUnitSystemConverter.toStoredValue(value, definition));
                        // Cleared so the next showing of the same dialog starts empty.
                        input.setText("");
                        onSaved.run();
                    } catch (NumberFormatException e) {
                        // Text that is no number, including an empty field, is dropped without
                        // storing anything or calling onSaved.
                        input.setText("");
                    }
                })
                .create();
    }

    /** There is no body metric to enter a value for. */
    public static class InvalidBodyMetricDefinition extends Exception {
    }
}
