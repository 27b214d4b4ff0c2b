/*
 * Converts a Weight to kilograms or pounds with one fixed factor, rounding to one decimal; a
 * weight already in the target unit is returned as the same object.
 */
package velrato.android.common.structure.domain.conversion;

import javax.inject.Inject;

import velrato.android.common.structure.data.value.Weight;
import velrato.android.common.structure.data.value.WeightUnit;

/**
 * Converts weights between kilograms and pounds, to one decimal.
 */
public class UnitConverter {
    private static final double POUNDS_PER_KILOGRAM = 2.20462;

    @Inject
    public UnitConverter() {
    }

    public static Weight toPounds(Weight weight) {
        if (weight.getUnit() == WeightUnit.LBS) {
            return weight;
        }
        // For 80 kg: 80 × 2.20462 = 176.3696, times 10 is 1763.696, which rounds to 1764, and
        // dividing by 10.0 gives 176.4 lbs; converting back gives 80.0 kg.
        return new Weight(Math.round(weight.getValue() * POUNDS_PER_KILOGRAM * 10) / 10.0, WeightUnit.LBS);
    }

    /** The weight in the given unit. */
    public static Weight toUnit(Weight weight, WeightUnit unit) {
        // Any unit other than LBS, null included, goes to kilograms.
        return unit == WeightUnit.LBS ? toPounds(weight) : toKilograms(weight);
    }

    public static Weight toKilograms(Weight weight) {
        if (weight.getUnit() == WeightUnit.KG) {
            return weight;
        }
        return new Weight(Math.round(weight.getValue() / POUNDS_PER_KILOGRAM * 10) / 10.0, WeightUnit.KG);
    }
}
