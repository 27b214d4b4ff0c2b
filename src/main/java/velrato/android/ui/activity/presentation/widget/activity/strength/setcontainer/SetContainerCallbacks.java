/*
 * Holds the callback through which a set row reports the tapped set's position.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer;

public final class SetContainerCallbacks {

    private SetContainerCallbacks() {
    }

    public interface OnSetClickedListener {
        void onSetClicked(int position);
    }
}
