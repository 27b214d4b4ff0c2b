/*
 * Joins the two zipped results into one kotlin Pair, with the selected definition first and the
 * definition list second.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

import java.util.List;

import kotlin.Pair;

import rx.functions.Func2;

final class PairCombiner<T1, T2, R> implements Func2<T1, T2, R> {
    public static final PairCombiner INSTANCE = new PairCombiner();

    @Override
    public final Object call(Object o1, Object o2) {
        // The argument order follows the zip call, and TimeFrameFunction casts getFirst and
        // getSecond on that assumption.
        return new Pair<BodyMetricDefinition, List<BodyMetricDefinition>>((BodyMetricDefinition)o1, (List)o2);
    }
}
