/*
 * Checks that a PasswordView built in code masks its input, has the password input variation and a
 * Password hint, and routes the keyboard's Done action to the listener given to
 * setOnActionDoneListener. The editor action listener is fetched once and reused after the done
 * listener changes, so it must look up the current one on every action.
 */
package velrato.android.common.structure.presentation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import velrato.android.common.structure.presentation.widget.password.PasswordView;

@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    @Test
    public void masksInputAndHandsDoneToItsListener() {
        PasswordView view = new PasswordView(RuntimeEnvironment.getApplication());
        assertTrue(view.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the class and flag
        // bits of the input type don't affect the check.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
                view.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals("Password", view.getHint().toString());

        TextView.OnEditorActionListener editorAction = shadowOf(view).getOnEditorActionListener();
        // A one-element array lets the lambda count calls, because a lambda can only capture
        // effectively final locals.
        int[] done = {0};
        view.setOnActionDoneListener(() -> done[0]++);
        assertTrue(editorAction.onEditorAction(view, EditorInfo.IME_ACTION_DONE, null));
        assertEquals(1, done[0]);
        // Actions other than Done return false and don't reach the listener.
        assertFalse(editorAction.onEditorAction(view, EditorInfo.IME_ACTION_NEXT, null));

        // With no listener Done falls through to the system's own handling.
        view.setOnActionDoneListener(null);
        assertFalse(editorAction.onEditorAction(view, EditorInfo.IME_ACTION_DONE, null));
        assertEquals(1, done[0]);
    }
}
