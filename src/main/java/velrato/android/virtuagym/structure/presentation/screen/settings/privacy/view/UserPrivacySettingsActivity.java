/*
 * Shows the privacy text under the privacy title. The screen is a single TextView built in code
 * with no layout file, so there is nothing to edit or save here.
 */
package velrato.android.virtuagym.structure.presentation.screen.settings.privacy.view;

import android.os.Bundle;
import android.widget.TextView;

import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * The user's privacy settings: who may see their profile and activity.
 */
public class UserPrivacySettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy);
        TextView text = new TextView(this);
        text.setText(R.string.privacy_text);
        setContentView(text);
    }
}
