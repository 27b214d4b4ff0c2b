package velrato.android.common.structure.data;

public enum Gender {
    MALE,
    FEMALE
}
