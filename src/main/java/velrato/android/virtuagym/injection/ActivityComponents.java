/*
 * Builds activity-level injectors on top of the application graph, either from an activity or from
 * a view by finding the activity that hosts it.
 */
package velrato.android.virtuagym.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import velrato.android.common.structure.injection.CommonInjector;
import velrato.android.common.structure.injection.module.ActivityModule;
import velrato.android.virtuagym.injection.component.ActivityComponent;
import velrato.android.virtuagym.injection.component.DaggerActivityComponent;

/**
 * The injector of an activity and of the fragments and views it holds. Kotlin is compiled before
 * javac, so Kotlin code cannot name DaggerActivityComponent and calls this instead.
 */
public final class ActivityComponents {

    private ActivityComponents() {
    }

    public static ActivityComponent get(Activity activity) {
        // Builds a new component on each call, so nothing it holds is shared between calls;
        // CommonInjector.applicationComponent must already be set by Virtuagym.onCreate.
        return DaggerActivityComponent.builder()
                .applicationComponent(CommonInjector.applicationComponent)
                .activityModule(new ActivityModule(activity))
                .build();
    }

    /** The injector of the activity that shows the view. */
    public static ActivityComponent get(View view) {
        Context context = view.getContext();
        // Unwraps the context chain, such as a theme wrapper around the activity, until it reaches
        // the Activity; each step assumes a ContextWrapper.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return get((Activity) context);
    }
}
