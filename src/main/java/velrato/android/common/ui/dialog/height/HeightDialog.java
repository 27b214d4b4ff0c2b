/*
 * A dialog with a digits-only field for a height in centimetres, checked by isValid before
 * getHeight is read; OK and Cancel come from DialogBuilder.
 */
package velrato.android.common.ui.dialog.height;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import velrato.android.common.ui.dialog.base.DialogBuilder;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * Asks for the user's height in centimetres.
 */
public class HeightDialog extends AlertDialog {
    private final EditText input;

    public HeightDialog(Context context) {
        super(context);
        input = new EditText(context);
        // TYPE_CLASS_NUMBER without flags takes digits only, no sign or decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        setTitle(R.string.height_cm);
        setView(input);
    }

    public void setClickListener(DialogBuilder.DialogClickListener listener) {
        DialogBuilder.setButtons(this, listener);
    }

    /** A whole number of centimetres from 50 to 300. */
    public boolean isValid() {
        try {
            int height = getHeight();
            // 175 is valid while 45 and 301 are not; empty text throws NumberFormatException and
            // counts as invalid.
            return height >= 50 && height <= 300;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public int getHeight() {
        // Throws NumberFormatException on empty text or a number too large for an int, so check
        // isValid first.
        return Integer.parseInt(input.getText().toString());
    }
}
