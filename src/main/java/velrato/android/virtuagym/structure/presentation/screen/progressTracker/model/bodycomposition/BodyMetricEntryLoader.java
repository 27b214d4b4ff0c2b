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

import rx.b.g;
import rx.b.h;
import rx.b.k;
import rx.c.e.i;
import rx.j;
import rx.schedulers.Schedulers;

/**
 * Loads the definitions and the current entries for ALL_METRIC_KEYS, then sorts the entries into
 * lists by key group.
 */
public final class BodyMetricEntryLoader {
    public static final String[] ALL_METRIC_KEYS = new String[]{
            "weight",
            "fat",
            "muscle_perc",
            "bonemass_percent",
            "bodywater"
    };

    public static final List<String> COMPOSITION_KEYS = Arrays.asList(
            "fat",
            "muscle_perc",
            "bonemass_percent"
    );

    /**
     * Holds the COMPOSITION_KEYS plus "bodywater", so one composition entry can appear in both
     * lists.
     */
    public static final List<String> EXTENDED_COMPOSITION_KEYS = Arrays.asList(
            "fat",
            "muscle_perc",
            "bonemass_percent",
            "bodywater"
    );

    public BodyMetricRepository metricRepository;
    public BodyMetricDefinitionRepository definitionRepository;
    public BodyMetricCalculator calculator;

    /**
     * Empty means not fetched yet. A fetch that returns an empty list is therefore repeated on the
     * next load.
     */
    public List<BodyMetricDefinition> definitions = new ArrayList<>();
    public List<BodyMetricEntry> allEntries = new ArrayList<>();
    public List<BodyMetricEntry> compositionEntries = new ArrayList<>();
    public List<BodyMetricEntry> extendedCompositionEntries = new ArrayList<>();

    public BodyMetricEntryLoader() {
    }

    // Definitions are fetched only once; entries are redistributed on every load.
    public final j<Boolean> load() {
        if (definitions.isEmpty()) {
            return j.a(
                    loadDefinitions(),
                    distributeEntries(),
                    new h<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean a(Boolean success, Boolean ignored) {
                            return true;
                        }
                    }
            ).b(Schedulers.io()).a(rx.a.b.a_2.a());
        } else {
            return distributeEntries();
        }
    }

    private j<Boolean> loadDefinitions() {
        return loadDefinitionList(BodyMetricEntryLoader.ALL_METRIC_KEYS).b(Schedulers.io())
                .a(rx.a.b.a_2.a()).b(new g<List<BodyMetricDefinition>, Boolean>() {
                    @Override
                    public Boolean call(List<BodyMetricDefinition> bodyMetricDefinitions) {
                        // The whole list is replaced rather than changed in place. Null
                        // definitions can be in it, which is why getDisplayName skips them.
                        definitions = bodyMetricDefinitions;
                        return true;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private j<List<BodyMetricDefinition>> loadDefinitionList(String[] metrics) {
        List<j<BodyMetricDefinition>> definitionSources = createDefinitionSources(metrics);

        // The combining branch is only used when there is at least one source. With no keys, the
        // other branch supplies a new empty list instead.
        return (!definitionSources.isEmpty() ? j.a(definitionSources, new k() {
                    @Override
                    public List<BodyMetricDefinition> a(Object... results) {
                        List<BodyMetricDefinition> finalDefinitions = new ArrayList<>();
                        for (Object result : results) {
                            finalDefinitions.add((BodyMetricDefinition) result);
                        }

                        return finalDefinitions;
                    }
                }) : i.a(new ArrayList<BodyMetricDefinition>()))
                .a(Schedulers.io())
                .b(Schedulers.io());
    }

    @SuppressWarnings("unchecked")
    private List<j<BodyMetricDefinition>> createDefinitionSources(String[] metrics) {
        List<j<BodyMetricDefinition>> definitionSources = new ArrayList<>();
        for (final String metricKey : metrics) {
            // metricKey is final so the anonymous class can capture it. Each source looks up one
            // definition.
            definitionSources.add(j.a(new j.a_2() {
                @Override
                public void call(Object subscriber) {
                    ((rx.k) subscriber).a(definitionRepository.getDefinition(metricKey));
                }
            }));
        }
        return definitionSources;
    }

    private j<Boolean> distributeEntries() {
        return loadEntries(BodyMetricEntryLoader.ALL_METRIC_KEYS).b(Schedulers.io())
                .a(rx.a.b.a_2.a())
                .b(new g<List<BodyMetricEntry>, Boolean>() {
                    @Override
                    public Boolean call(List<BodyMetricEntry> entries) {
                        // New lists are filled and then assigned at the end, so the fields are
                        // never left partly filled.
                        List<BodyMetricEntry> all = new ArrayList<>();
                        List<BodyMetricEntry> bodyComposition = new ArrayList<>();
                        List<BodyMetricEntry> extended = new ArrayList<>();

                        for (BodyMetricEntry entry : entries) {
                            // Null results are left out of every list.
                            if (entry == null) {
                                continue;
                            }

                            // These checks are independent, so a "fat" entry is added to extended,
                            // bodyComposition and all.
                            if (EXTENDED_COMPOSITION_KEYS.contains(entry.key)) {
                                extended.add(entry);
                            }

                            if (COMPOSITION_KEYS.contains(entry.key)) {
                                bodyComposition.add(entry);
                            }

                            // Every non-null entry goes here, including "weight".
                            all.add(entry);
                        }

                        allEntries = all;
                        extendedCompositionEntries = extended;
                        compositionEntries = bodyComposition;

                        return true;
                    }
                });
    }

    @Nullable
    public final BodyMetricEntry getWeightEntry() {
        // Null when entries are not loaded yet or there is no weight entry.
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
                return calculator.toValue(entry);
            }
        }
        // Returns 0 when there is no bodywater entry, which looks the same as a stored value of 0.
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

        // Returns an empty string when definitions are not loaded yet or no definition has this
        // key.
        return "";
    }

    @SuppressWarnings("unchecked")
    private j<List<BodyMetricEntry>> loadEntries(String[] metrics) {
        List<j<BodyMetricEntry>> entries = createEntrySources(metrics);

        return (!entries.isEmpty() ? j.a(entries, new k() {
                    @Override
                    public List<BodyMetricEntry> a(Object... entries) {
                        List<BodyMetricEntry> finalEntries = new ArrayList<>();
                        for (Object e : entries) {
                            finalEntries.add((BodyMetricEntry) e);
                        }

                        return finalEntries;
                    }
                }) : i.a(new ArrayList<BodyMetricEntry>()))
                .a(Schedulers.io())
                .b(Schedulers.io());
    }

    private List<j<BodyMetricEntry>> createEntrySources(String[] metrics) {
        List<j<BodyMetricEntry>> entries = new ArrayList<>();
        // One source per key, in the order given.
        for (String metricKey : metrics) {
            entries.add(metricRepository.getEntry(metricKey));
        }
        return entries;
    }
}
