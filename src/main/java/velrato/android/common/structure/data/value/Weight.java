package velrato.android.common.structure.data.value;

import java.util.Locale;

public class Weight {
    private final float value;
    private final WeightUnit unit;

    public Weight(float value, WeightUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public WeightUnit getUnit() {
        return unit;
    }

    /** The value without its unit: whole numbers without decimals, e.g. "20" or "22.5". */
    public String format() {
        return value % 1 == 0 ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }
}
