/*
 * Holds one notification. id names it in markRead's path, and read drives the unread count.
 */
package velrato.android.virtuagym.structure.domain.model.notification;

/**
 * A message the app's server keeps for the user.
 */
public class Notification {
    public long id;
    public String title;
    public String message;
    public boolean read;
}
