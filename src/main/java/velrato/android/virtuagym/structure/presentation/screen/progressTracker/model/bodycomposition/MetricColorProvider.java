/*
 * Maps body composition metric keys to colors from the app resources through the injected Context,
 * for use by subclasses.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.bodycomposition;

import android.content.Context;
import android.graphics.Color;

import javax.inject.Inject;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class MetricColorProvider {
    @Inject
    public Context context;

    protected final int colorFor(String metric) {
        switch (metric) {
            case "fat":
                return resolveColor(R.color.fat);
            case "muscle_perc":
                return resolveColor(R.color.muscle);
            case "bonemass_percent":
                return resolveColor(R.color.bonemass);
            case "bodywater":
                return resolveColor(R.color.bodywater);
            // Any other key, weight for example, gets black instead of a resource color.
            default:
                return Color.BLACK;
        }
    }

    private int resolveColor(int color) {
        return context.getResources().getColor(color);
    }
}
