/*
 * Lists the coaching specialties, each paired with the string resource that names it.
 */
package velrato.android.common.structure.domain.model.coach;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * What a coach specialises in.
 */
public enum Specialty {
    STRENGTH(R.string.coach_specialty_strength),
    WEIGHT_LOSS(R.string.coach_specialty_weight_loss),
    NUTRITION(R.string.coach_specialty_nutrition);

    /**
     * An Android string resource id, to be resolved through a Context before it is displayed.
     */
    private final int nameResId;

    Specialty(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
