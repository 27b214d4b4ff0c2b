/*
 * Ties a coach's stored membership type to one of the fixed tiers. Each tier carries a store
 * product name, a client cap and a display name. The type is matched against the tiers' product
 * names, and any type that matches no tier maps to FREE.
 */
package velrato.android.common.structure.domain.model.club;

/**
 * The coach's membership: its tier and how many clients it allows.
 */
public class CoachMembership {
    private final String type;
    /**
     * Taken from the constructor, not from the tier, so it can differ from
     * getMembershipTier().getMaxClients().
     */
    private final int clientLimit;

    public CoachMembership(String type, int maxClients) {
        this.type = type;
        this.clientLimit = maxClients;
    }

    /** The tier whose store product is the stored type; FREE for any other type. */
    public MembershipTier getMembershipTier() {
        // "monthly_coaching_gold_membership" returns GOLD; a null or unknown type matches nothing
        // and falls through to FREE.
        for (MembershipTier tier : MembershipTier.values()) {
            if (tier.getAndroidTechnicalName().equals(type)) {
                return tier;
            }
        }
        return MembershipTier.FREE;
    }

    public int getClientLimit() {
        return clientLimit;
    }

    /** A type no tier of this app sells was bought elsewhere (on iOS): it can't be changed here. */
    public boolean isActive() {
        // Uses the same loop as getMembershipTier: true only when no tier's product name equals
        // the type, including when the type is null.
        for (MembershipTier tier : MembershipTier.values()) {
            if (tier.getAndroidTechnicalName().equals(type)) {
                return false;
            }
        }
        return true;
    }

    public enum MembershipTier {
        FREE("coach_free", 5, "Free"),
        SILVER("monthly_coaching_silver_membership", 25, "Silver"),
        GOLD("monthly_coaching_gold_membership", 75, "Gold"),
        DIAMOND("monthly_coaching_diamond_membership", 250, "Diamond");

        private final String androidTechnicalName;
        /**
         * The client cap of the tier: 5, 25, 75 or 250.
         */
        private final int maxClients;
        private final String simpleName;

        MembershipTier(String androidTechnicalName, int maxClients, String simpleName) {
            this.androidTechnicalName = androidTechnicalName;
            this.maxClients = maxClients;
            this.simpleName = simpleName;
        }

        /** The store product of the tier. */
        public String getAndroidTechnicalName() {
            return androidTechnicalName;
        }

        public int getMaxClients() {
            return maxClients;
        }

        public String getSimpleName() {
            return simpleName;
        }
    }
}
