/*
 * Holds the state of the coach membership screen and drives its View. Selecting a tier highlights
 * that tier's card and enables or disables the action button, and purchaseSubscription builds a
 * Play Billing subscription flow for the view to launch. The fields are public and shared with the
 * callbacks in this package: InventoryCallback sets membershipLoaded once prices arrive, and
 * PurchaseListener reads selectedMembershipOption and showConfirmation after a purchase. view,
 * currentMembership and billingClient must be set before the selection and purchase methods run,
 * because the first two are used without null checks.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import velrato.android.common.structure.data.analytics.AnalyticsBus;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.iab.mapper.IabPaymentDataMapper;
import velrato.android.common.structure.domain.model.club.CoachMembership;
import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier;
import velrato.android.common.structure.domain.model.iab.Subscription;
import velrato.android.common.structure.domain.sync.SyncCommander;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachIabInteractor;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachMembershipProvider;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public final class CoachMembershipPresenter {

    public AnalyticsBus analytics;
    @Inject
    public SyncCommander syncCommander;
    public CoachMembershipProvider coachMembershipProvider;
    /**
     * Starts as null, so the first selectMembership call always goes through. It is also the tier
     * that PurchaseListener records after a successful purchase.
     */
    public CoachMembership.MembershipTier selectedMembershipOption;
    /**
     * Compared with the selection to set the action button, and supplies the old SKU when a paid
     * tier is being replaced.
     */
    public CoachMembership currentMembership;
    // Set once the subscription prices are loaded; purchasing requires it.
    boolean membershipLoaded;
    public UserDetails userDetails;
    public Navigator navigator;
    @Inject
    public CoachIabInteractor coachIabInteractor;
    public IabPaymentDataMapper iabPaymentDataMapper;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Decides both the proration mode of an upgrade and whether a successful purchase shows a
     * confirmation or closes the screen.
     */
    public boolean showConfirmation;
    public View view;
    /**
     * While this is null, purchaseSubscription does nothing.
     */
    public BillingClient billingClient;

    @Inject
    public CoachMembershipPresenter() {
    }

    public interface View {

        void finish();

        void showTiers();

        void hideCancelMembershipButton();

        void showCancelMembershipDialog();

        void showMessageMembershipBoughtOniOS();

        void hideLoader();

        void disableActionButton();

        void enableActionButton();

        void setActionButtonTextPaidMembership();

        void setActionButtonTextFreeMembership();

        void showConfirmationMessage();

        void selectSilverTier(boolean value, boolean currentTier);

        void selectGoldTier(boolean value, boolean currentTier);

        void selectDiamondTier(boolean value, boolean currentTier);

        void setAmountOfClientsSilverMembership(int amountOfClients);

        void setAmountOfClientsGoldMembership(int amountOfClients);

        void setAmountOfClientsDiamondMembership(int amountOfClients);

        void showCancelMembershipButton();

        void setPriceSilverMembership(String formattedPrice);

        void setPriceGoldMembership(String formattedPrice);

        void setPriceDiamondMembership(String formattedPrice);

        void setSilverMembershipScreenTitle();

        void setGoldMembershipScreenTitle();

        void setFreeMembershipScreenTitle();

        void setDiamondMembershipScreenTitle();

        void launchSubscriptionPurchaseFlow(BillingClient client, BillingFlowParams params);

    }

    public void selectMembership(MembershipTier membershipType) {
        // Re-selecting the tier that is already selected changes nothing. For example, tapping
        // GOLD twice updates the view only once.
        if (membershipType != selectedMembershipOption) {
            updateTierSelection(membershipType, true);
            updateActionButton();
        }
    }

    public void updateTierSelection(MembershipTier selectedMembership, boolean isSelected) {
        selectedMembershipOption = selectedMembership;
        // Compares against a fresh read of the preferences rather than the currentMembership
        // field, so the card's current-tier flag and the action button can disagree if the
        // preferences changed after currentMembership was set.
        boolean currentTierIsSelectedTier = selectedMembershipOption ==
                CoachMembershipProvider.loadCurrentMembership().getMembershipTier();
        // A tier without a case here, such as FREE, still becomes the selection but highlights no
        // card.
        switch (selectedMembership) {
            case SILVER:
                view.selectSilverTier(isSelected, currentTierIsSelectedTier);
                break;
            case GOLD:
                view.selectGoldTier(isSelected, currentTierIsSelectedTier);
                break;
            case DIAMOND:
                view.selectDiamondTier(isSelected, currentTierIsSelectedTier);
                break;
        }
    }

    public void updateActionButton() {
        // The button is enabled only when the selected tier differs from the membership held when
        // the screen was set up.
        if (selectedMembershipOption == currentMembership.getMembershipTier()) {
            view.disableActionButton();
        } else {
            view.enableActionButton();
        }
    }

    public void purchaseSubscription(Subscription subscription) {
        BillingClient client = billingClient;
        if (client == null) {
            return;
        }
        // Purchases stay blocked until InventoryCallback has loaded non-empty prices, and they are
        // refused outright while the current membership reports itself active.
        if (!membershipLoaded || currentMembership.isActive()) {
            return;
        }

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
            .setSku(subscription.getSku())
            .setType("subs");
        // A paid tier is replaced by the new subscription.
        if (currentMembership.getMembershipTier() != MembershipTier.FREE) {
            // The old SKU is the current tier's technical name, the same string that is stored
            // under the membership type preference.
            builder.setOldSku(currentMembership.getMembershipTier().getAndroidTechnicalName());
            // The replacement proration mode depends on showConfirmation: 2 when it is set, 3
            // otherwise.
            if (showConfirmation) {
                builder.setReplaceSkusProrationMode(2);
            } else {
                builder.setReplaceSkusProrationMode(3);
            }
        }
        BillingFlowParams params = builder.build();
        // The presenter keeps no record of the attempt. The outcome comes back only through a
        // purchases-updated listener.
        view.launchSubscriptionPurchaseFlow(client, params);
    }

}
