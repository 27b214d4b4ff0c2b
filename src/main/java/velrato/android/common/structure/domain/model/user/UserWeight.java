/*
 * Holds just a user id, for a user that activities can be planned for.
 */
package velrato.android.common.structure.domain.model.user;

import java.io.Serializable;

/**
 * A user that activities can be planned for.
 */
public class UserWeight implements Serializable {
    public final long userId;

    public UserWeight(long userId) {
        this.userId = userId;
    }
}
