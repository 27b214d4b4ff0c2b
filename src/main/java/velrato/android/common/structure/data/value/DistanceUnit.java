/*
 * Lists the distance units a user can pick, each carrying the string resource id of its display
 * name.
 */
package velrato.android.common.structure.data.value;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public enum DistanceUnit {
    KM(R.string.unit_km),
    MILES(R.string.unit_miles);

    private final int nameResId;

    DistanceUnit(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
