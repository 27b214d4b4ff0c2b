/*
 * Two parallel lists: index i of times and of values describe the same point, so they must keep
 * the same length.
 */
package velrato.android.common.structure.presentation.progresstracker.graph.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a progress graph: the time of each measurement and its value.
 */
public class GraphEntries {
    public final List<Long> times = new ArrayList<>();
    public final List<Float> values = new ArrayList<>();
}
