/*
 * Models one strength set as a repetition count plus a Weight. It can parse a stored
 * comma-separated list into sets, converting each weight from kilograms to the user's unit.
 */
package velrato.android.common.structure.domain.model.exercise.set;

import java.util.ArrayList;
import java.util.List;

import velrato.android.common.structure.data.value.Weight;
import velrato.android.common.structure.data.value.WeightUnit;
import velrato.android.common.structure.domain.conversion.UnitConverter;
import velrato.android.common.structure.domain.UserDetails;

/**
 * One set of a strength activity: its repetitions and the weight lifted.
 */
public class ExerciseSet {
    public final int amount;
    private final Weight weight;

    public ExerciseSet(int amount, Weight weight) {
        this.amount = amount;
        this.weight = weight;
    }

    public String formatReps() {
        return String.valueOf(amount);
    }

    public Weight getWeight() {
        return weight;
    }

    /**
     * Every set reports the same unit, regardless of its weight.
     */
    public String getUnit() {
        return "reps";
    }

    /** Sets stored as "reps x weight" pairs in kilograms: "12x20,10x22.5"; shown in the user's unit. */
    public static List<ExerciseSet> parseAll(String stored) {
        List<ExerciseSet> sets = new ArrayList<>();
        // A null input is treated as "", whose split gives a single empty part, so the result is
        // an empty list.
        for (String set : (stored != null ? stored : "").split(",")) {
            // Skips empty parts, so "12x20,,10x22.5" still yields two sets.
            if (!set.isEmpty()) {
                // "12x20" splits into ["12", "20"], giving 12 reps and 20 kg. A part with no "x"
                // makes index 1 throw ArrayIndexOutOfBoundsException, and non-numeric text throws
                // NumberFormatException.
                String[] repsAndWeight = set.split("x");
                Weight weight = new Weight(Double.parseDouble(repsAndWeight[1]), WeightUnit.KG);
                // The weight is read as kilograms and then converted to the unit from
                // UserDetails.getWeightUnit().
                sets.add(new ExerciseSet(Integer.parseInt(repsAndWeight[0]), UnitConverter.toUnit(weight, UserDetails.getWeightUnit())));
            }
        }
        return sets;
    }
}
