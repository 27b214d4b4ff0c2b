/*
 * Holds the store ids of the three coach subscriptions and turns the store's product details into
 * a lookup of price by id. InventoryMapper is an Rx function, so it can map a list of details
 * straight into a CoachIabInventory.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Func1;
import velrato.android.common.structure.domain.model.iab.Subscription;

/**
 * The coach memberships the store sells.
 */
public class CoachIabInteractor {
    /**
     * Ids run silver, gold, diamond.
     */
    public final List<String> subscriptions = Arrays.asList(Subscription.MONTHLY_COACHING_SILVER_MEMBERSHIP_SKU,
            Subscription.MONTHLY_COACHING_GOLD_MEMBERSHIP_SKU, Subscription.MONTHLY_COACHING_DIAMOND_MEMBERSHIP_SKU);

    @Inject
    public CoachIabInteractor() {
    }

    /** The store's products by their id. */
    public static class CoachIabInventory {
        public final Map<String, SkuDetails> skuDetails = new HashMap<>();

        public String getPrice(String sku) {
            SkuDetails details = skuDetails.get(sku);
            // An id the store didn't return gives null instead of a price.
            return details == null ? null : details.getPrice();
        }
    }

    public enum InventoryMapper implements Func1<List<SkuDetails>, CoachIabInventory> {
        INSTANCE;

        @Override
        public CoachIabInventory call(List<SkuDetails> details) {
            CoachIabInventory inventory = new CoachIabInventory();
            for (SkuDetails item : details) {
                // A repeated id keeps its last details, and an empty list gives an empty
                // inventory.
                inventory.skuDetails.put(item.getSku(), item);
            }
            return inventory;
        }
    }
}
