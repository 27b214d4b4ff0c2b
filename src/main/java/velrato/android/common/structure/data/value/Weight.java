/*
 * Holds a weight value together with its unit; the fields are final, and only format turns the
 * value into text.
 */
package velrato.android.common.structure.data.value;

import java.util.Locale;

/**
 * A body weight in the unit it was given in.
 */
public class Weight {
    private final double value;
    private final WeightUnit unit;

    public Weight(double value, WeightUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public WeightUnit getUnit() {
        return unit;
    }

    /** The value without its unit: whole numbers without decimals, e.g. "20" or "22.5". */
    public String format() {
        // Locale.US keeps the separator a dot on any device, and the fraction is rounded to one
        // digit, so 72.46 gives "72.5".
        return value % 1 == 0 ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }
}
