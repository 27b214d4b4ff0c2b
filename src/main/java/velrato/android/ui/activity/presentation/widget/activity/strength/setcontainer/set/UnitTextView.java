/*
 * Shows an integer amount followed by a space and a unit, and re-renders whenever either changes.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An amount with its unit, such as "12 reps".
 */
public class UnitTextView extends AppCompatTextView {
    private int amount;
    private String unit = "";

    public UnitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmount(int amount) {
        this.amount = amount;
        setText(amount + " " + unit);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        // Re-renders with the stored amount, so setUnit and setAmount may come in either order;
        // before any setAmount it shows 0.
        setAmount(amount);
    }
}
