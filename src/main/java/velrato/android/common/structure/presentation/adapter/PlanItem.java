/*
 * List row contract: the view type selects how the row is drawn, the id identifies it.
 */
package velrato.android.common.structure.presentation.adapter;

/**
 * A row of a list that mixes several kinds of rows.
 */
public interface PlanItem {
    int getViewType();

    long getItemId();
}
