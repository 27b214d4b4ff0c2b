/*
 * Carries one activity of a social update in plain public fields; being Serializable, it can be
 * written and read back with Java serialization.
 */
package velrato.android.common.structure.domain.api.socialupdate.jsonmodel;

import java.io.Serializable;

/**
 * An activity a social update tells of. COLUMNS names the columns of its rows in a cursor.
 */
public class ActivityPreview implements Serializable {
    /**
     * A cursor row built for these columns must give its values in exactly this order, starting
     * with _id and position.
     */
    public static final String[] COLUMNS = {"_id", "position", "definition_id", "name", "thumbnail",
            "accumulation", "reps", "duration", "distance"};

    public String type;
    public long definitionId;
    public String name;
    public String thumbnail;
    /** The reps of each set, comma-separated, such as "10,10,8". */
    public String reps;
    /** In seconds. */
    public int duration;
    /** In kilometres. */
    public double distance;
}
