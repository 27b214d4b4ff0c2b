package velrato.android.common.structure.domain.model.exercise.set;

import velrato.android.common.structure.data.value.Weight;

/**
 * One set of a strength activity: its repetitions and the weight lifted.
 */
public class ExerciseSet {
    private final int reps;
    private final Weight weight;

    public ExerciseSet(int reps, Weight weight) {
        this.reps = reps;
        this.weight = weight;
    }

    public String formatReps() {
        return String.valueOf(reps);
    }

    public Weight getWeight() {
        return weight;
    }
}
