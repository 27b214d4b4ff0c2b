/*
 * Text field set up for password entry: input masked with dots, no suggestions, the password hint,
 * the default typeface and a Done key on the keyboard. Pressing Done calls the ActionDoneListener
 * set through setOnActionDoneListener. With no listener, or for any other action, the event is
 * left to the default handling.
 */
package velrato.android.common.structure.presentation.widget.password;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import velrato.android.library.core.R;

public class PasswordView extends AppCompatEditText {
    /**
     * Null until setOnActionDoneListener is called; it can be replaced or cleared at any time.
     */
    private ActionDoneListener actionDoneListener;

    public PasswordView(Context context) {
        super(context);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        configureInput();
        setHint(R.string.input_hint_password);
        configureIme();
        // A password input type can switch the field to a monospace font, so the default typeface
        // is restored after configureInput.
        setTypeface(Typeface.DEFAULT);
    }

    private void configureInput() {
        setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The transformation method is what draws dots in place of the typed characters.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void configureIme() {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setupEditorAction();
    }

    private void setupEditorAction() {
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (actionDoneListener != null) {
                        actionDoneListener.onActionDone();
                        // The event is consumed only when a listener handled Done; returning false
                        // lets TextView apply its default behavior.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnActionDoneListener(ActionDoneListener actionDoneListener) {
        this.actionDoneListener = actionDoneListener;
    }

    public interface ActionDoneListener {
        void onActionDone();
    }
}
