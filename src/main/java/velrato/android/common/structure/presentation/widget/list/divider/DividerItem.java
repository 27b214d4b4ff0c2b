/*
 * A contract for list rows that can show or hide their divider.
 */
package velrato.android.common.structure.presentation.widget.list.divider;

/** A list row with a divider below it. */
public interface DividerItem {
    void showDivider();

    void hideDivider();
}
