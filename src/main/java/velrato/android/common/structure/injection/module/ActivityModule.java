/*
 * Dagger module that hands out the activity it was built with, both as Activity and as Context,
 * and the current user's weight unit.
 */
package velrato.android.common.structure.injection.module;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    Activity activity() {
        return activity;
    }

    @Provides
    Context context() {
        return activity;
    }

    @Provides
    velrato.android.common.structure.data.value.WeightUnit weightUnit() {
        // Unscoped, so the unit is read from UserDetails again each time Dagger injects it.
        return velrato.android.common.structure.domain.UserDetails.getWeightUnit();
    }
}
