/*
 * An immutable value for one row: a key, a display name, the already formatted value text and a
 * colour int. ProgressTrackerFragment sets a row's text and text colour from it.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.bodycomposition;

/**
 * A row of the body composition: the metric's name, its formatted value and its colour.
 */
public class MetricEntry {
    public final String key;
    public final String displayName;
    public final String value;
    public final int color;

    public MetricEntry(String key, String displayName, String value, int color) {
        this.key = key;
        this.displayName = displayName;
        this.value = value;
        this.color = color;
    }
}
