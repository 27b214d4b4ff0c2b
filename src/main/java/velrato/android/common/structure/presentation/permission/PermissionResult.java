/*
 * Immutable answer to one permission request, true when granted.
 */
package velrato.android.common.structure.presentation.permission;

/**
 * Whether the user granted a permission.
 */
public class PermissionResult {
    private final boolean granted;

    public PermissionResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
