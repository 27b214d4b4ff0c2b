package velrato.android.virtuagym.structure.presentation.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

/**
 * Hands links to the apps outside this one.
 */
public class ExternalActionHandler {
    private final Activity activity;

    @Inject
    public ExternalActionHandler(Activity activity) {
        this.activity = activity;
    }

    public void openLink(String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
