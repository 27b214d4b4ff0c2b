/*
 * Resolves the body metric definition the progress card shows and emits it once per subscription.
 * The stored selected type is looked up through the provider's definition data mapper. If that
 * lookup yields null, the miss is logged, the weight definition is tried, and a weight definition
 * that is found is written back as the user's selection.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

import rx.Single;
import rx.SingleSubscriber;

// Fetch selected bodydefinition from the user details
final class BodyMetricDefinitionOnSubscribe<T> implements Single.OnSubscribe {

    @Override
    public final void call(Object o) {
        SingleSubscriber<? super BodyMetricDefinition> singleSubscriber = (SingleSubscriber<? super BodyMetricDefinition>)o;
        String selectedType = UserDetails.getSelectedBodyMetricType();
        // Fall back on weight if the selected type has no definition
        BodyMetricDefinition bodyMetricDefinition = this.provider.getBodyMetricDefinitionDataMapper().findByType(selectedType);

        if (bodyMetricDefinition == null) {
            // String.valueOf keeps the concat working when the selected type is null, so the log
            // then shows the text null.
            ErrorLogger.logMessage("Invalid selected bodymetric type : ".concat(String.valueOf(selectedType)));
            bodyMetricDefinition = this.provider.getBodyMetricDefinitionDataMapper().findByType("weight");
            if (bodyMetricDefinition != null) {
                // Store the fallback as the selected definition
                UserDetails.setSelectedBodyMetricDefinition(bodyMetricDefinition);
			}
		}
        // This emits null when neither the selected type nor weight has a definition, and
        // TimeFrameFunction then calls getType on the value it receives.
        singleSubscriber.onSuccess(bodyMetricDefinition);

    }
    final ProgressCardDataProvider provider;

    BodyMetricDefinitionOnSubscribe(ProgressCardDataProvider progressCardDataProvider) {
        this.provider = progressCardDataProvider;
    }
}
