/*
 * Static holder for the application's Dagger component, null until other code assigns it.
 */
package velrato.android.common.structure.injection;

import velrato.android.virtuagym.injection.component.ApplicationComponent;

public final class CommonInjector {
    public static ApplicationComponent applicationComponent;

    private CommonInjector() {
    }
}
