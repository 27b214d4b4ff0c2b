/*
 * Wraps a store SKU and exposes constants for the coach membership products.
 */
package velrato.android.common.structure.domain.model.iab;

import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier;

/**
 * A store subscription the app sells.
 */
public class Subscription {
    /**
     * Taken from the tiers, so these SKUs always equal the product names that CoachMembership
     * matches against.
     */
    public static final String MONTHLY_COACHING_SILVER_MEMBERSHIP_SKU = MembershipTier.SILVER.getAndroidTechnicalName();
    public static final String MONTHLY_COACHING_GOLD_MEMBERSHIP_SKU = MembershipTier.GOLD.getAndroidTechnicalName();
    public static final String MONTHLY_COACHING_DIAMOND_MEMBERSHIP_SKU = MembershipTier.DIAMOND.getAndroidTechnicalName();
    /** Starts the developer payload of a coach membership purchase, followed by the user id. */
    public static final String SIGNATURE_PREFIX_COACHING_MEMBERSHIP_SUBSCRIPTION = "coaching_membership_";

    private final String sku;

    public Subscription(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
