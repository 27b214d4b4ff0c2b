/*
 * Emits, on each subscription, the list the definition repository's getTracked returns.
 * ProgressCardDataProvider zips it with the selected definition, and it becomes the selectable
 * list in ProgressCardData.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

// Fetch the tracked body metric definitions
final class AllBodyMetricDefinitionsOnSubscribe<T> implements Single.OnSubscribe {
    /**
     * This field is read only when the Single is subscribed, so the provider's injected repository
     * must be set by then.
     */
    final ProgressCardDataProvider provider;

    @Override
    public final void call(Object o) {
        SingleSubscriber<? super List<BodyMetricDefinition>> singleSubscriber = (SingleSubscriber<? super List<BodyMetricDefinition>>)o;

        singleSubscriber.onSuccess(this.provider.bodyMetricDefinitionRepository.getTracked());

    }
    AllBodyMetricDefinitionsOnSubscribe(ProgressCardDataProvider progressCardDataProvider) {
        this.provider = progressCardDataProvider;
    }
}
