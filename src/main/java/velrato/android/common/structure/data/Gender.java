/*
 * Maps each gender to a string resource, a drawable resource and a one-letter initial; every value
 * that is not MALE's is FEMALE's.
 */
package velrato.android.common.structure.data;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public enum Gender {
    MALE,
    FEMALE;

    public int getNameResId() {
        return this == MALE ? R.string.male : R.string.female;
    }

    public String getInitial() {
        return this == MALE ? "m" : "f";
    }

    public int getDrawableResId() {
        return this == MALE ? R.drawable.ic_gender_male : R.drawable.ic_gender_female;
    }
}
