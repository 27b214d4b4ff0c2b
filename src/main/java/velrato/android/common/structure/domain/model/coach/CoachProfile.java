/*
 * A serializable, mutable coach profile whose fields are read and written directly.
 */
package velrato.android.common.structure.domain.model.coach;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The coach's public profile.
 */
public class CoachProfile implements Serializable {
    public String pictureUrl;
    public String firstName;
    public String lastName;
    public String bio;
    public String hobbies;
    public String experience;
    public String email;
    public String website;
    /** The birthday, in milliseconds since the epoch. */
    public Long birthday;
    /**
     * Start as empty lists, so they are non-null unless a caller assigns null.
     */
    public List<Specialty> specialties = new ArrayList<>();
    public List<Certificate> certificates = new ArrayList<>();
}
