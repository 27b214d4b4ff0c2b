/*
 * A Kotlin Function1 callback that takes a loaded coach subscription inventory and pushes the
 * silver, gold and diamond monthly prices to the presenter's view. Only a non-empty SKU list sets
 * membershipLoaded, which purchaseSubscription requires. Whatever the result, the loader is hidden
 * and the tiers are shown.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter;

import velrato.android.common.structure.domain.model.iab.Subscription;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachIabInteractor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InventoryCallback extends Lambda implements Function1 {
    final CoachMembershipPresenter presenter;

    @Override
    public final Object invoke(Object obj) {
        CoachIabInteractor.CoachIabInventory inventory = (CoachIabInteractor.CoachIabInventory) obj;
        // If the inventory is empty, the prices are never set and membershipLoaded stays false, so
        // the tiers appear but cannot be bought.
        if (!inventory.skuDetails.isEmpty()) {
            presenter.view.setPriceSilverMembership(inventory.getPrice(Subscription.MONTHLY_COACHING_SILVER_MEMBERSHIP_SKU));
            presenter.view.setPriceGoldMembership(inventory.getPrice(Subscription.MONTHLY_COACHING_GOLD_MEMBERSHIP_SKU));
            presenter.view.setPriceDiamondMembership(inventory.getPrice(Subscription.MONTHLY_COACHING_DIAMOND_MEMBERSHIP_SKU));
            presenter.membershipLoaded = true;
        }
        presenter.view.hideLoader();
        presenter.view.showTiers();
        return Unit.INSTANCE;
    }

    public InventoryCallback(CoachMembershipPresenter presenter) {
        // The 1 is the lambda's arity, matching the single argument of invoke.
        super(1);
        this.presenter = presenter;
    }
}
