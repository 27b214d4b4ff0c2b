package velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor;

import velrato.android.common.settings.AppSettings;
import velrato.android.common.structure.domain.model.club.CoachMembership;
import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier;

/**
 * Provides information about current coaching membership.
 */
public final class CoachMembershipProvider {

    public static MembershipTier getMembershipType() {
        return loadCurrentMembership().getMembershipTier();
    }

    /** Reads the stored membership, defaulting to the free tier. */
    public static CoachMembership loadCurrentMembership() {
        String type = AppSettings.getString("primary_club.coach_app_membership_type",
                MembershipTier.FREE.getAndroidTechnicalName());
        int maxClients = AppSettings.getInt("primary_club.coach_app_membership_max_clients", MembershipTier.FREE.getMaxClients());

        return new CoachMembership(type, maxClients);
    }

}
