package velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import velrato.android.common.settings.AppSettings;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.iab.mapper.IabPaymentDataMapper;
import velrato.android.common.structure.domain.model.club.CoachMembership;
import velrato.android.common.structure.domain.model.iab.IabPaymentData;
import velrato.android.common.structure.domain.model.iab.Subscription;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseListener implements PurchasesUpdatedListener {
    final CoachMembershipPresenter presenter;

    @Override
    public final void onPurchasesUpdated(int errorCode, List<Purchase> purchases) {
        try {
            switch (errorCode) {
                case 1:
                    return;
                case 2:
                    return;
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                case 7:
                    return;
                default:
                    if (purchases != null && !purchases.isEmpty()) {
                        // Store the payment data and the bought membership, then sync.
                        JSONObject purchaseData = new JSONObject(purchases.get(0).getOriginalJson());
                        purchaseData.put("developerPayload", Subscription.SIGNATURE_PREFIX_COACHING_MEMBERSHIP_SUBSCRIPTION + UserDetails.getUserId());
                        IabPaymentData paymentData = new IabPaymentData("coach.coach_membership_payment_data", purchaseData.toString());
                        ErrorLogger.logInfo("Purchase successful : " + paymentData);
                        IabPaymentDataMapper.save(paymentData);
                        CoachMembership.MembershipTier membership = presenter.selectedMembershipOption;
                        AppSettings.setString("primary_club.coach_app_membership_type", membership.getAndroidTechnicalName());
                        AppSettings.setString("primary_club.coach_app_membership_tier", membership.getSimpleName());
                        AppSettings.setInt("primary_club.coach_app_membership_max_clients", membership.getMaxClients());
                        presenter.syncCommander.sync();

                        if (presenter.showConfirmation) {
                            presenter.view.showConfirmationMessage();
                        } else {
                            presenter.view.finish();
                        }
                        return;
                    }
                    break;
            }
            ErrorLogger.logError(String.valueOf(errorCode));
            if (purchases != null && !purchases.isEmpty()) {
                ErrorLogger.logError(purchases.get(0).getOriginalJson());
                ErrorLogger.logError(purchases.get(0).a());
            }
            ErrorLogger.logError(new Throwable("Billing Error!"));

        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    public PurchaseListener(CoachMembershipPresenter presenter) {
        this.presenter = presenter;
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
