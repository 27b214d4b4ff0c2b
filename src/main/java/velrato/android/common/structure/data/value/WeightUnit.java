/*
 * Lists the weight units a user can pick, each carrying the string resource id of its display
 * name.
 */
package velrato.android.common.structure.data.value;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public enum WeightUnit {
    KG(R.string.unit_kg),
    LBS(R.string.unit_lbs);

    private final int nameResId;

    WeightUnit(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
