/*
 * Lists the tracked kinds of body metric and looks one up by key, both through
 * BodyMetricDefinitionDataMapper.
 */
package velrato.android.common.structure.domain.db.bodymetricdefinition;

import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

public class BodyMetricDefinitionRepository {

    @Inject
    public BodyMetricDefinitionRepository() {
    }

    /** The kinds of body metric the user tracks. */
    public List<BodyMetricDefinition> getTracked() {
        // The string "1" matches tracked = 1 through the column's integer affinity; with the
        // seeded rows this gives weight and fat.
        return BodyMetricDefinitionDataMapper.query("tracked = ?", new String[]{"1"});
    }

    /** The definition with this key, or null. */
    public BodyMetricDefinition getDefinition(String key) {
        return new BodyMetricDefinitionDataMapper().findByType(key);
    }
}
