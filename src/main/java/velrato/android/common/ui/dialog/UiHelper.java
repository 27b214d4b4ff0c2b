package velrato.android.common.ui.dialog;

import javax.inject.Inject;

/**
 * Creates the app's dialogs.
 */
public class UiHelper {

    @Inject
    public UiHelper() {
    }
}
