/*
 * getProgressCardData assembles a lazy RxJava Single chain from the small classes in this package,
 * and each of them holds this provider to reach its injected collaborators. The selected
 * definition and the tracked definition list are combined by zip and paired by PairCombiner.
 * TimeFrameFunction then resolves the time frame, BodyMetricsFetcher loads the metrics, and
 * ProgressCardDataFunction builds the result.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.util.ViewUtils;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.bodymetric.BodyMetricDataMapper;
import velrato.android.common.structure.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.structure.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper;
import velrato.android.common.structure.domain.db.bodymetricdefinition.BodyMetricDefinitionRepository;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.structure.presentation.progresstracker.graph.data.GraphEntries;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrameSelector;

import java.util.List;

import javax.inject.Inject;

import rx.Single;

public final class ProgressCardDataProvider {
    /**
     * Field injection fills the public fields after construction. The chain reads them only when
     * the returned Single is subscribed, so injection must finish before that.
     */
    @Inject
    public ProgressCardDataProvider() {
    }

    @Inject
    public UserDetails userDetails;

    @Inject
    public BodyMetricDefinitionDataMapper bodyMetricDefinitionDataMapper;

    public final BodyMetricDefinitionDataMapper getBodyMetricDefinitionDataMapper() {
        return this.bodyMetricDefinitionDataMapper;
    }

    public final UserDetails getUserDetails() {
        return this.userDetails;
    }

    @Inject
    public BodyMetricDataMapper bodyMetricDataMapper;

    @Inject
    public BodyMetricRepository bodyMetricRepository;

    @Inject
    public BodyMetricDefinitionRepository bodyMetricDefinitionRepository;

    @Inject
    public BodyMetricMapper bodyMetricMapper;

    @Inject
    public BodyMetricUnitSystemConverter bodyMetricUnitSystemConverter;
    @Inject
    public TimeFrameSelector timeFrameSelector;

    /**
     * Result object with final fields: the selected definition, its alternatives, the raw metrics,
     * their graph entries, the first-to-last difference (null with fewer than two metrics) and the
     * time frame actually queried.
     */
    public static final class ProgressCardData {
        public final BodyMetricDefinition selectedDefinition;
        public final List<BodyMetricDefinition> selectableDefinitions;
        public final List<BodyMetric> bodyMetrics;
        public final GraphEntries graphEntries;
        public final Float difference;
        public final TimeFrame timeFrame;

        public ProgressCardData(BodyMetricDefinition selectedBodyMetricDefinition, List<? extends BodyMetricDefinition> selectableBodyMetricDefinitions, List<? extends BodyMetric> bodyMetrics, GraphEntries graphEntries, Float difference, TimeFrame timeFrame) {
            this.selectedDefinition = selectedBodyMetricDefinition;
            // These casts only change the declared type, so the same list instances are stored,
            // not copies.
            this.selectableDefinitions = (List<BodyMetricDefinition>) selectableBodyMetricDefinitions;
            this.bodyMetrics = (List<BodyMetric>) bodyMetrics;
            this.graphEntries = graphEntries;
            this.difference = difference;
            this.timeFrame = timeFrame;
        }
    }

    /**
     * Nothing runs until subscription, and each subscription repeats every lookup. If either
     * zipped Single reports an error, zip passes it on and the stages after it are skipped.
     */
    public final Single<ProgressCardData> getProgressCardData() {
        Single<BodyMetricDefinition> definitionSingle = Single.create(new BodyMetricDefinitionOnSubscribe(this));
        Single<List<BodyMetricDefinition>> definitionsSingle = Single.create(new AllBodyMetricDefinitionsOnSubscribe(this));
        // The whole chain, including the flatMap stages, is passed to ViewUtils.applySchedulers as
        // a single Single.
        return ViewUtils.applySchedulers(Single.zip(definitionSingle, definitionsSingle, PairCombiner.INSTANCE).flatMap(new TimeFrameFunction(this)));
    }
}
