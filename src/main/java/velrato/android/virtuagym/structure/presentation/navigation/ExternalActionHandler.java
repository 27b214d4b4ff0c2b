package velrato.android.virtuagym.structure.presentation.navigation;

import android.content.Context;
import android.content.pm.PackageManager;

public class ExternalActionHandler {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
