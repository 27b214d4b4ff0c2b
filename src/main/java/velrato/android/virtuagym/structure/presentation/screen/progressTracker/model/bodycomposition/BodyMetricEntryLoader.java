/*
 * Loads the definitions and entries for five body metric keys through injected repositories, then
 * sorts the entries into three public lists that screens read afterwards. load() drives
 * everything: the first call fetches definitions and entries together, and later calls refetch
 * only the entries. Each fetch builds one Single per key, runs the lookups on the io scheduler and
 * zips the results back in key order. The public fields are then written on the Android main
 * thread. The getters scan those fields, so they give null, zero or an empty string until a load
 * has finished.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.bodycomposition;

import androidx.annotation.Nullable;

import velrato.android.common.structure.domain.db.bodymetric.BodyMetricRepository;
import velrato.android.common.structure.domain.db.bodymetricdefinition.BodyMetricDefinitionRepository;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricCalculator;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricEntry;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public final class BodyMetricEntryLoader {
    /**
     * The order here sets the order of the zipped definitions and entries, and every load queries
     * each of these keys, so a metric that is not listed here is never fetched.
     */
    public static final String[] ALL_METRIC_KEYS = new String[]{
            "weight",
            "fat",
            "muscle_perc",
            "bonemass_percent",
            "bodywater"
    };

    /**
     * Subset whose entries go to compositionEntries; unlike EXTENDED_COMPOSITION_KEYS it leaves
     * out bodywater.
     */
    public static final List<String> COMPOSITION_KEYS = Arrays.asList(
            "fat",
            "muscle_perc",
            "bonemass_percent"
    );

    public static final List<String> EXTENDED_COMPOSITION_KEYS = Arrays.asList(
            "fat",
            "muscle_perc",
            "bonemass_percent",
            "bodywater"
    );

    @Inject
    public BodyMetricRepository metricRepository;
    @Inject
    public BodyMetricDefinitionRepository definitionRepository;
    @Inject
    public BodyMetricCalculator calculator;

    /**
     * Replaced as a whole by loadDefinitions, never appended to; any null that a lookup yields is
     * kept, which is why getDisplayName skips nulls.
     */
    public List<BodyMetricDefinition> definitions = new ArrayList<>();
    /**
     * Each of these three lists is swapped for a fresh one on every load, so a reference taken
     * earlier keeps the old snapshot.
     */
    public List<BodyMetricEntry> allEntries = new ArrayList<>();
    public List<BodyMetricEntry> compositionEntries = new ArrayList<>();
    public List<BodyMetricEntry> extendedCompositionEntries = new ArrayList<>();

    @Inject
    public BodyMetricEntryLoader() {
    }

    // Definitions are fetched only once; entries are redistributed on every load.
    public final Single<Boolean> load() {
        // An empty list means the definitions are not loaded yet; a successful load fills it with
        // one item per key, so later calls take the cheaper branch.
        if (definitions.isEmpty()) {
            return Single.zip(
                    loadDefinitions(),
                    distributeEntries(),
                    new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean success, Boolean ignored) {
                            // The zip only waits for both sides and ignores their values; an error
                            // in either one fails the combined Single instead of producing false.
                            return true;
                        }
                    }
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return distributeEntries();
        }
    }

    private Single<Boolean> loadDefinitions() {
        return loadDefinitionList(BodyMetricEntryLoader.ALL_METRIC_KEYS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<List<BodyMetricDefinition>, Boolean>() {
                    @Override
                    public Boolean call(List<BodyMetricDefinition> bodyMetricDefinitions) {
                        // This runs on the main thread because of the observeOn above, so the
                        // field is written there.
                        definitions = bodyMetricDefinitions;
                        return true;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private Single<List<BodyMetricDefinition>> loadDefinitionList(String[] metrics) {
        List<Single<BodyMetricDefinition>> definitionSources = createDefinitionSources(metrics);

        // Single.zip hands back the results as an untyped array in source order; an empty key
        // array skips the zip and goes straight to an empty list.
        return (!definitionSources.isEmpty() ? Single.zip(definitionSources, new FuncN<List<BodyMetricDefinition>>() {
                    @Override
                    public List<BodyMetricDefinition> call(Object... results) {
                        List<BodyMetricDefinition> finalDefinitions = new ArrayList<>();
                        for (Object result : results) {
                            finalDefinitions.add((BodyMetricDefinition) result);
                        }

                        return finalDefinitions;
                    }
                }) : Single.just((List<BodyMetricDefinition>) new ArrayList<BodyMetricDefinition>()))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("unchecked")
    private List<Single<BodyMetricDefinition>> createDefinitionSources(String[] metrics) {
        List<Single<BodyMetricDefinition>> definitionSources = new ArrayList<>();
        for (final String metricKey : metrics) {
            // Single.create defers the repository lookup until subscription, so the lookup runs on
            // the io scheduler chosen in loadDefinitionList rather than while this list is being
            // built.
            definitionSources.add(Single.create(new Single.OnSubscribe() {
                @Override
                public void call(Object subscriber) {
                    ((SingleSubscriber) subscriber).onSuccess(definitionRepository.getDefinition(metricKey));
                }
            }));
        }
        return definitionSources;
    }

    private Single<Boolean> distributeEntries() {
        return loadEntries(BodyMetricEntryLoader.ALL_METRIC_KEYS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<BodyMetricEntry>, Boolean>() {
                    @Override
                    public Boolean call(List<BodyMetricEntry> entries) {
                        List<BodyMetricEntry> all = new ArrayList<>();
                        List<BodyMetricEntry> bodyComposition = new ArrayList<>();
                        List<BodyMetricEntry> extended = new ArrayList<>();

                        // Example: a fat entry lands in all three lists, bodywater in extended and
                        // all, and weight only in all; null results are dropped from every list.
                        for (BodyMetricEntry entry : entries) {
                            if (entry == null) {
                                continue;
                            }

                            if (EXTENDED_COMPOSITION_KEYS.contains(entry.key)) {
                                extended.add(entry);
                            }

                            if (COMPOSITION_KEYS.contains(entry.key)) {
                                bodyComposition.add(entry);
                            }

                            all.add(entry);
                        }

                        // The fields are assigned only after the loop, so readers never see a
                        // half-filled list.
                        allEntries = all;
                        extendedCompositionEntries = extended;
                        compositionEntries = bodyComposition;

                        return true;
                    }
                });
    }

    @Nullable
    public final BodyMetricEntry getWeightEntry() {
        // Returns the first match, or null when there is no weight entry or no load has completed.
        for (BodyMetricEntry entry : allEntries) {
            if (entry.key.equals("weight")) {
                return entry;
            }
        }

        return null;
    }

    public final float getBodyWaterValue() {
        for (BodyMetricEntry entry : allEntries) {
            if (entry.key.equals("bodywater")) {
                // The calculator converts the entry into a number rather than the entry being read
                // raw; 0 is returned when no bodywater entry is loaded.
                return calculator.toValue(entry);
            }
        }
        return 0;
    }

    public final String getDisplayName(String metric) {
        for (BodyMetricDefinition def : definitions) {
            if (def == null) {
                continue;
            }

            if (def.key.equals(metric)) {
                return def.displayName;
            }
        }

        // An empty string covers both an unknown key and definitions that are not loaded yet.
        return "";
    }

    @SuppressWarnings("unchecked")
    private Single<List<BodyMetricEntry>> loadEntries(String[] metrics) {
        List<Single<BodyMetricEntry>> entrySources = createEntrySources(metrics);

        return (!entrySources.isEmpty() ? Single.zip(entrySources, new FuncN<List<BodyMetricEntry>>() {
                    @Override
                    public List<BodyMetricEntry> call(Object... entries) {
                        List<BodyMetricEntry> finalEntries = new ArrayList<>();
                        for (Object e : entries) {
                            finalEntries.add((BodyMetricEntry) e);
                        }

                        return finalEntries;
                    }
                }) : Single.just((List<BodyMetricEntry>) new ArrayList<BodyMetricEntry>()))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    private List<Single<BodyMetricEntry>> createEntrySources(String[] metrics) {
        List<Single<BodyMetricEntry>> entrySources = new ArrayList<>();
        for (String metricKey : metrics) {
            // The repository already supplies a Single per key, so no create wrapper is needed
            // here, unlike for definitions.
            entrySources.add(metricRepository.getEntry(metricKey));
        }
        return entrySources;
    }
}
