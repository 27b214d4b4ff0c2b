package velrato.android.virtuagym.structure.domain.model.schedule;

/**
 * An event of the club's schedule, as the server sends it.
 */
public class ScheduleEvent {
    public String guid;
}
