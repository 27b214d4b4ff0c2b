/*
 * A contract for list rows that react to being pressed and released.
 */
package velrato.android.common.structure.presentation.widget.list.press;

/** A list row that shows when it is pressed. */
public interface PressableItem {
    void onPressed();

    void onReleased();
}
