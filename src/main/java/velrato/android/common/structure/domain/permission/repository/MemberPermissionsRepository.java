/*
 * Looks up whether the user holds a member permission, in stored preferences.
 */
package velrato.android.common.structure.domain.permission.repository;

import java.util.Locale;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.permission.MemberPermission;
import velrato.android.virtuagym.Virtuagym;

/**
 * The user's member permissions, from the settings "profile.permission.&lt;name&gt;".
 */
public class MemberPermissionsRepository {

    @Inject
    public MemberPermissionsRepository() {
    }

    public boolean hasPermission(MemberPermission permission) {
        // CREATE_MEMBER reads "profile.permission.create_member", and a missing value means not
        // granted. Locale.ROOT keeps the lower-casing independent of the device language.
        return Virtuagym.prefs.getBoolean("profile.permission." + permission.name().toLowerCase(Locale.ROOT), false);
    }
}
