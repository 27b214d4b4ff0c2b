/*
 * Reads the coach's membership from the app preferences, turning the stored technical tier name
 * and client cap into a CoachMembership. getMembershipType just unwraps the tier from a fresh
 * read. Nothing is cached, so every call reflects whatever was last written to these keys, such as
 * by PurchaseListener after a purchase.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor;

import velrato.android.common.structure.domain.model.club.CoachMembership;
import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier;
import velrato.android.virtuagym.Virtuagym;

/**
 * Provides information about current coaching membership.
 */
public final class CoachMembershipProvider {

    public static MembershipTier getMembershipType() {
        return loadCurrentMembership().getMembershipTier();
    }

    /** Reads the stored membership, defaulting to the free tier. */
    public static CoachMembership loadCurrentMembership() {
        String type = Virtuagym.prefs.getString("primary_club.coach_app_membership_type",
                MembershipTier.FREE.getAndroidTechnicalName());
        // Each key falls back to the free-tier value on its own, so a stored paid type with no
        // stored cap gets paired with the free cap.
        int maxClients = Virtuagym.prefs.getInt("primary_club.coach_app_membership_max_clients", MembershipTier.FREE.getMaxClients());

        return new CoachMembership(type, maxClients);
    }

}
