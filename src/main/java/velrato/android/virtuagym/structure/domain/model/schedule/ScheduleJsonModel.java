/*
 * A plain holder with public fields and no logic; code reads and writes id, name and status
 * directly.
 */
package velrato.android.virtuagym.structure.domain.model.schedule;

/**
 * A schedule of the club, as the server sends it. Status 0 is an active schedule.
 */
public class ScheduleJsonModel {
    public long id;
    public String name;
    public int status;
}
