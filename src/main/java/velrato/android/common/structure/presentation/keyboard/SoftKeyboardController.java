/*
 * Wraps the system InputMethodManager, fetched once from the injected context, to hide the
 * keyboard either from a view or straight from a window token.
 */
package velrato.android.common.structure.presentation.keyboard;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Inject;

/**
 * Hides the on-screen keyboard.
 */
public class SoftKeyboardController {
    private final InputMethodManager inputMethodManager;

    @Inject
    public SoftKeyboardController(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard typing into the view; without a view there is none. */
    public void hide(View view) {
        if (view != null) {
            hideForWindowToken(view.getWindowToken());
        }
    }

    public void hideForWindowToken(IBinder windowToken) {
        // Flags 0 means the keyboard is hidden even when it was opened explicitly.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }
}
