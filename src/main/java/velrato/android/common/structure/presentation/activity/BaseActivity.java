/*
 * Base screen with helpers that subclasses call themselves: one tints the status bar from the club
 * colour, others give the toolbar a cancel or back control that finishes the activity.
 */
package velrato.android.common.structure.presentation.activity;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import velrato.android.common.structure.domain.color.ColorScheme;

/**
 * Base of the app's screens: colours the status bar after the club.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** A darker shade of the club's primary colour. */
    protected void setStatusBarColor() {
        float[] hsv = new float[3];
        // Converting to HSV changes only the brightness: a value of 1.0 becomes 0.8, while hue and
        // saturation stay.
        Color.colorToHSV(new ColorScheme(this).getColor(), hsv);
        hsv[2] *= 0.8f;
        getWindow().setStatusBarColor(Color.HSVToColor(hsv));
    }

    /** A cancel button in the toolbar that closes the screen. */
    protected void displayCancel(Toolbar toolbar) {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        // finish() closes only this activity; any result must be set before it.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /** A back arrow in the toolbar that closes the screen. */
    protected void displayBackArrow(Toolbar toolbar) {
        // Needs an action bar set first, for example through
        // setSupportActionBarForCollapsingToolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /** The toolbar of a collapsing toolbar layout as the action bar. */
    protected void setSupportActionBarForCollapsingToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
