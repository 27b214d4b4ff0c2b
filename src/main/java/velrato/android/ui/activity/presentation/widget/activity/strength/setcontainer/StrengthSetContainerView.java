/*
 * Builds one equal-width text cell per exercise set, showing its reps and weight, and bolds a
 * single selected cell. Taps reach the listener only while editable is true, which showEditable
 * and showReadOnly toggle; expand and collapse change only the visibility.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import velrato.android.common.structure.domain.model.exercise.set.ExerciseSet;

/**
 * The sets of a strength activity in a row, the current one in bold. Editable sets open on a tap.
 */
public class StrengthSetContainerView extends LinearLayout {
    private SetContainerCallbacks.OnSetClickedListener listener;
    /**
     * False until showEditable, so the cells ignore taps by default.
     */
    private boolean editable;

    public StrengthSetContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSetClickedListener(SetContainerCallbacks.OnSetClickedListener listener) {
        this.listener = listener;
    }

    public void setSets(List<ExerciseSet> sets) {
        // Clears the old cells, so repeated calls replace the cells rather than append to them.
        removeAllViews();
        for (int i = 0; i < sets.size(); i++) {
            final int position = i;
            TextView cell = new TextView(getContext());
            cell.setText(sets.get(i).formatReps() + " × " + sets.get(i).getWeight().format());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(16, 16, 16, 16);
            // Checks editable and listener at tap time, so toggling them later affects cells that
            // are already built.
            cell.setOnClickListener(v -> {
                if (editable && listener != null) {
                    listener.onSetClicked(position);
                }
            });
            // Zero width with weight 1 splits the row equally; four sets each take a quarter.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // With no sets there are no children, so this bolds nothing.
        selectSet(0);
    }

    public void showEditable() {
        editable = true;
    }

    public void showReadOnly() {
        editable = false;
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public void selectSet(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
