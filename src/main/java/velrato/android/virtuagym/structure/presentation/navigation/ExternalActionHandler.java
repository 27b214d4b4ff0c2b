/*
 * Starts outside apps for a link through an ACTION_VIEW intent sent from the injected activity,
 * and checks whether a package is installed.
 */
package velrato.android.virtuagym.structure.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

    /**
     * Static so it needs only a Context; getPackageInfo throws NameNotFoundException for a package
     * that isn't installed, which the catch turns into false, and flags 0 ask for no extra package
     * details.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
