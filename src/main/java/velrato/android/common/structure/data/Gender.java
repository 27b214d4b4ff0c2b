package velrato.android.common.structure.data;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public enum Gender {
    MALE,
    FEMALE;

    public int getNameResId() {
        return this == MALE ? R.string.male : R.string.female;
    }
}
