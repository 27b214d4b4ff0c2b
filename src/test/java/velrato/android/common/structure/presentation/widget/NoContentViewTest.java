/*
 * Checks how NoContentView shows and hides its parts: it starts GONE, setContent with an image and
 * a text shows the image, setContentWithText with a null image shows the text and hides the image,
 * and setText replaces the text later.
 */
package velrato.android.common.structure.presentation.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velrato.android.common.structure.presentation.widget.nocontent.NoContentView;
import velrato.android.library.core.R;

@RunWith(RobolectricTestRunner.class)
public class NoContentViewTest {

    @Test
    public void showsTheTextAndHidesAMissingImage() {
        NoContentView view = new NoContentView(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, view.getVisibility());

        // Any existing drawable and string resource will do, since only visibility is checked
        // here.
        view.setContent(R.drawable.placeholder_group_small, R.string.input_hint_password);
        assertEquals(View.VISIBLE, view.findViewById(R.id.image).getVisibility());

        // A null image makes the image view GONE, so it takes no space next to the text.
        view.setContentWithText(null, "Nothing here");
        TextView text = view.findViewById(R.id.text);
        assertEquals("Nothing here", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.image).getVisibility());

        view.setText("Still nothing");
        // text is the same TextView found above, so setText updates it in place.
        assertEquals("Still nothing", text.getText().toString());
    }
}
