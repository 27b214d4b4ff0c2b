/*
 * Holds a coach client's name, email and both ids. The constructor sets only the name and email;
 * CoachClientDataMapper or CoachClientRepository fill in the ids once a row exists.
 */
package velrato.android.virtuagym.structure.domain.model.coach.client;

/**
 * A client of the coach, kept in the table coach_client. The remote id is known once the server
 * has the client.
 */
public class CoachClient {
    public Long localMemberId;
    public Long remoteMemberId;
    public String firstName;
    public String lastName;
    public String email;

    public CoachClient(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }
}
