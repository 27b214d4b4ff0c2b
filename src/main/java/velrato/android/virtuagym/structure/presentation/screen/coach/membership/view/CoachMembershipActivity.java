/*
 * Shows the coach's current membership tier and the three paid tiers with their client limits and
 * store prices, and starts a store purchase for the chosen tier. The presenter drives the screen
 * through the View methods. The activity keeps per-tier state in small arrays indexed 0 for
 * silver, 1 for gold and 2 for diamond, and redraws all three tier rows from them. Setting an
 * amount or a price only stores it, and the rows change on the next selection or showTiers call.
 * The store inventory loads asynchronously, and its subscription ends with the activity.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.membership.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier;
import velrato.android.common.structure.domain.model.iab.Subscription;
import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachIabInteractor;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachMembershipProvider;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter.CoachMembershipPresenter;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter.InventoryCallback;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter.InventoryLoader;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter.PurchaseListener;

/**
 * The coach's membership tiers: shows the current one and buys another from the store.
 */
public class CoachMembershipActivity extends BaseActivity implements CoachMembershipPresenter.View {
    @Inject
    public CoachMembershipPresenter presenter;

    /**
     * Each tier's price text, which shows as "–" until the presenter sets the store's price.
     */
    private final String[] prices = {"–", "–", "–"};
    private final int[] clients = new int[3];
    /**
     * After a selection at most one tier is selected, because selecting clears the others. current
     * marks the tiers flagged as the member's own.
     */
    private final boolean[] selected = new boolean[3];
    private final boolean[] current = new boolean[3];
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_membership);
        ActivityComponents.get(this).inject(this);
        actionButton = findViewById(R.id.action_button);

        // The presenter gets its view, the stored membership and a billing client whose purchase
        // updates go to PurchaseListener. All of this happens before the inventory load below
        // reads that client.
        presenter.view = this;
        presenter.currentMembership = CoachMembershipProvider.loadCurrentMembership();
        presenter.billingClient = BillingClient.newBuilder(this).setListener(new PurchaseListener(presenter)).build();
        MembershipTier tier = presenter.currentMembership.getMembershipTier();
        // Any tier other than the three paid ones, FREE included, gets the free title.
        switch (tier) {
            case SILVER:
                setSilverMembershipScreenTitle();
                break;
            case GOLD:
                setGoldMembershipScreenTitle();
                break;
            case DIAMOND:
                setDiamondMembershipScreenTitle();
                break;
            default:
                setFreeMembershipScreenTitle();
        }
        // Each client limit is stored here from that tier's own maximum.
        setAmountOfClientsSilverMembership(MembershipTier.SILVER.getMaxClients());
        setAmountOfClientsGoldMembership(MembershipTier.GOLD.getMaxClients());
        setAmountOfClientsDiamondMembership(MembershipTier.DIAMOND.getMaxClients());
        // A free member sees the upgrade text and no cancel button. A member on any paid tier sees
        // the change text and the cancel button.
        if (tier == MembershipTier.FREE) {
            setActionButtonTextFreeMembership();
            hideCancelMembershipButton();
        } else {
            setActionButtonTextPaidMembership();
            showCancelMembershipButton();
        }
        // The toast appears every time the screen opens while the loaded membership is active.
        if (presenter.currentMembership.isActive()) {
            showMessageMembershipBoughtOniOS();
        }
        presenter.updateTierSelection(tier, true);
        presenter.updateActionButton();

        findViewById(R.id.tier_silver).setOnClickListener(v -> presenter.selectMembership(MembershipTier.SILVER));
        findViewById(R.id.tier_gold).setOnClickListener(v -> presenter.selectMembership(MembershipTier.GOLD));
        findViewById(R.id.tier_diamond).setOnClickListener(v -> presenter.selectMembership(MembershipTier.DIAMOND));
        // The purchase is built from whichever tier the presenter last selected, using that tier's
        // Android store name.
        actionButton.setOnClickListener(v -> presenter.purchaseSubscription(
                new Subscription(presenter.selectedMembershipOption.getAndroidTechnicalName())));
        findViewById(R.id.cancel_membership).setOnClickListener(v -> showCancelMembershipDialog());

        Single<CoachIabInteractor.CoachIabInventory> inventory = (Single) new InventoryLoader<>(presenter).call(presenter.billingClient);
        // The inventory result goes to InventoryCallback on the schedulers that applySchedulers
        // sets, and the subscription is kept so onDestroy can end it.
        presenter.subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(inventory), new InventoryCallback(presenter)::invoke));
    }

    @Override
    protected void onDestroy() {
        // Ends the inventory load and any other subscriptions the presenter holds before the
        // activity is destroyed.
        presenter.subscriptions.clear();
        super.onDestroy();
    }

    private void showTier(int index, int viewId, String name) {
        // The row shows name, client limit and price through coach_tier, wrapped in
        // coach_tier_current for the member's tier. The selected row gets the highlight colour,
        // and the others get a colour of 0, which is fully transparent.
        String text = getString(R.string.coach_tier, name, clients[index], prices[index]);
        TextView view = findViewById(viewId);
        view.setText(current[index] ? getString(R.string.coach_tier_current, text) : text);
        view.setBackgroundColor(selected[index] ? ContextCompat.getColor(this, R.color.coach_tier_selected) : 0);
    }

    private void showTiers(int index, boolean isSelected, boolean currentTier) {
        // Selecting clears every other selection, while deselecting only touches this tier. After
        // silver is selected, selectGoldTier(true, false) leaves selected as false, true, false,
        // and all three rows are redrawn.
        if (isSelected) {
            java.util.Arrays.fill(selected, false);
        }
        selected[index] = isSelected;
        current[index] = currentTier;
        renderTiers();
    }

    private void renderTiers() {
        showTier(0, R.id.tier_silver, MembershipTier.SILVER.getSimpleName());
        showTier(1, R.id.tier_gold, MembershipTier.GOLD.getSimpleName());
        showTier(2, R.id.tier_diamond, MembershipTier.DIAMOND.getSimpleName());
    }

    @Override
    public void showTiers() {
        renderTiers();
        // Redraws the rows from the stored arrays, then reveals the container that holds them.
        findViewById(R.id.tiers).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        findViewById(R.id.loader).setVisibility(View.GONE);
    }

    @Override
    public void hideCancelMembershipButton() {
        findViewById(R.id.cancel_membership).setVisibility(View.GONE);
    }

    @Override
    public void showCancelMembershipButton() {
        findViewById(R.id.cancel_membership).setVisibility(View.VISIBLE);
    }

    @Override
    public void showCancelMembershipDialog() {
        // The dialog only shows a message, and its OK button closes it and does nothing else.
        new AlertDialog.Builder(this).setMessage(R.string.coach_cancel_membership_message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showMessageMembershipBoughtOniOS() {
        Toast.makeText(this, R.string.coach_membership_bought_on_ios, Toast.LENGTH_LONG).show();
    }

    @Override
    public void disableActionButton() {
        actionButton.setEnabled(false);
    }

    @Override
    public void enableActionButton() {
        actionButton.setEnabled(true);
    }

    @Override
    public void setActionButtonTextPaidMembership() {
        actionButton.setText(R.string.coach_change_membership);
    }

    @Override
    public void setActionButtonTextFreeMembership() {
        actionButton.setText(R.string.coach_upgrade);
    }

    @Override
    public void showConfirmationMessage() {
        Toast.makeText(this, R.string.coach_membership_bought, Toast.LENGTH_LONG).show();
    }

    @Override
    public void selectSilverTier(boolean value, boolean currentTier) {
        showTiers(0, value, currentTier);
    }

    @Override
    public void selectGoldTier(boolean value, boolean currentTier) {
        showTiers(1, value, currentTier);
    }

    @Override
    public void selectDiamondTier(boolean value, boolean currentTier) {
        showTiers(2, value, currentTier);
    }

    @Override
    public void setAmountOfClientsSilverMembership(int amountOfClients) {
        // The limit is only stored and shows the next time the rows redraw.
        clients[0] = amountOfClients;
    }

    @Override
    public void setAmountOfClientsGoldMembership(int amountOfClients) {
        clients[1] = amountOfClients;
    }

    @Override
    public void setAmountOfClientsDiamondMembership(int amountOfClients) {
        clients[2] = amountOfClients;
    }

    @Override
    public void setPriceSilverMembership(String formattedPrice) {
        // The price is only stored, like the client limits.
        prices[0] = formattedPrice;
    }

    @Override
    public void setPriceGoldMembership(String formattedPrice) {
        prices[1] = formattedPrice;
    }

    @Override
    public void setPriceDiamondMembership(String formattedPrice) {
        prices[2] = formattedPrice;
    }

    @Override
    public void setSilverMembershipScreenTitle() {
        ((TextView) findViewById(R.id.membership_title)).setText(R.string.coach_membership_title_silver);
    }

    @Override
    public void setGoldMembershipScreenTitle() {
        ((TextView) findViewById(R.id.membership_title)).setText(R.string.coach_membership_title_gold);
    }

    @Override
    public void setFreeMembershipScreenTitle() {
        ((TextView) findViewById(R.id.membership_title)).setText(R.string.coach_membership_title_free);
    }

    @Override
    public void setDiamondMembershipScreenTitle() {
        ((TextView) findViewById(R.id.membership_title)).setText(R.string.coach_membership_title_diamond);
    }

    @Override
    public void launchSubscriptionPurchaseFlow(BillingClient client, BillingFlowParams params) {
        // The store shows its purchase screen over this activity, and the outcome reaches the
        // PurchaseListener given to the billing client in onCreate.
        client.launchBillingFlow(this, params);
    }
}
