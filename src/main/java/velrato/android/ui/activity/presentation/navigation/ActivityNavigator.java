/*
 * Builds Android dialogs on the activity it is given. One shows a plan activity's note. The other
 * shows or edits a set's amount and reports an edit through ActivityPlayerBus as a position
 * followed by a value.
 */
package velrato.android.ui.activity.presentation.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.activity.ActivityInfo;
import velrato.android.common.structure.domain.model.exercise.set.ExerciseSet;
import velrato.android.ui.activity.player.bus.ActivityPlayerBus;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Opens the activity player's editors: the set editor and the activity's note.
 */
public class ActivityNavigator {
    private final Activity activity;

    @Inject
    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    /** Shows the activity's note; the user's comment is not kept apart from it. */
    public void openNotes(ActivityInfo activityInfo, boolean hasNote, boolean hasComment) {
        // With neither a note nor a comment the dialog shows the no-note string instead; the OK
        // button has no listener, so it only closes.
        new AlertDialog.Builder(activity).setTitle(activityInfo.getTitle())
                .setMessage(hasNote || hasComment ? activityInfo.note : activity.getString(R.string.activity_no_note))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Edits the amount of the set; an amount entered goes to the player for that set. Read-only sets are only shown. */
    public void openSet(ActivityInfo activityInfo, int position, boolean editable) {
        ExerciseSet set = activityInfo.getSet(position);
        EditText amount = new EditText(activity);
        // Number input brings up a digit keyboard for the parseInt below.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // When getSet gives null the field starts empty.
        amount.setText(set != null ? set.formatReps() : "");
        amount.setEnabled(editable);
        // The title numbers sets from one: position 0 is passed to edit_set as 1.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.edit_set, position + 1)).setView(amount);
        if (editable) {
            dialog.setPositiveButton(android.R.string.ok, (d, which) -> {
                // An empty field posts nothing, so the set keeps its value.
                if (amount.length() > 0) {
                    // The tapped set becomes the current one first; the value then goes to it.
                    ActivityPlayerBus.postSetPosition(position);
                    ActivityPlayerBus.postSetValue(Integer.parseInt(amount.getText().toString()));
                }
            }).setNegativeButton(android.R.string.cancel, null);
        } else {
            // A read-only set gets a disabled field and a bare OK button, so nothing is posted.
            dialog.setPositiveButton(android.R.string.ok, null);
        }
        dialog.show();
    }
}
