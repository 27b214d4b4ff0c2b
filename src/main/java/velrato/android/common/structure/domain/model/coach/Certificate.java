/*
 * Holds one certificate of a coach, by name only.
 */
package velrato.android.common.structure.domain.model.coach;

import java.io.Serializable;

/**
 * A certificate the coach holds.
 */
public class Certificate implements Serializable {
    public String name;
}
