/*
 * Handles Play Billing purchase results for the coach membership screen. When any unlisted code
 * arrives with purchases, it stores the first purchase's JSON tagged with a coaching payload and
 * writes the presenter's selected tier into the preferences that CoachMembershipProvider reads. It
 * then triggers a sync and either confirms or closes the screen. Codes 1, 2 and 7 return silently.
 * Codes 3 to 6, and unlisted codes with no purchases, fall through to error logging.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.iab.mapper.IabPaymentDataMapper;
import velrato.android.common.structure.domain.model.club.CoachMembership;
import velrato.android.common.structure.domain.model.iab.IabPaymentData;
import velrato.android.common.structure.domain.model.iab.Subscription;
import velrato.android.virtuagym.Virtuagym;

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
                    // Only the first purchase in the list is recorded, and any others are ignored.
                    if (purchases != null && !purchases.isEmpty()) {
                        // Store the payment data and the bought membership, then sync.
                        JSONObject purchaseData = new JSONObject(purchases.get(0).getOriginalJson());
                        // Overwrites any developerPayload in the purchase JSON with the coaching
                        // prefix followed by the user id before the data is saved.
                        purchaseData.put("developerPayload", Subscription.SIGNATURE_PREFIX_COACHING_MEMBERSHIP_SUBSCRIPTION + UserDetails.getUserId());
                        IabPaymentData paymentData = new IabPaymentData("coach.coach_membership_payment_data", purchaseData.toString());
                        ErrorLogger.logMessage("Purchase successful : " + paymentData);
                        IabPaymentDataMapper.save(paymentData);
                        // The tier is taken from the presenter's selection at callback time, not
                        // from the purchase JSON, so it follows whatever is selected when the
                        // result arrives.
                        CoachMembership.MembershipTier membership = presenter.selectedMembershipOption;
                        Virtuagym.prefs.setString("primary_club.coach_app_membership_type", membership.getAndroidTechnicalName());
                        // CoachMembershipProvider does not read this tier key. It reads only the
                        // type and max-clients keys.
                        Virtuagym.prefs.setString("primary_club.coach_app_membership_tier", membership.getSimpleName());
                        Virtuagym.prefs.setInt("primary_club.coach_app_membership_max_clients", membership.getMaxClients());
                        // Runs after the preferences are written, so the sync sees the new tier.
                        presenter.syncCommander.sync();

                        if (presenter.showConfirmation) {
                            presenter.view.showConfirmationMessage();
                        } else {
                            presenter.view.finish();
                        }
                        return;
                    }
                    // The default case reaches this point only when the purchase list is null or
                    // empty, which is then logged as an error.
                    break;
            }
            // The error path logs the code, then the first purchase's JSON and signature when
            // present, and ends with a generic throwable.
            ErrorLogger.logMessage(String.valueOf(errorCode));
            if (purchases != null && !purchases.isEmpty()) {
                ErrorLogger.logMessage(purchases.get(0).getOriginalJson());
                ErrorLogger.logMessage(purchases.get(0).getSignature());
            }
            ErrorLogger.log(new Throwable("Billing Error!"));

        } catch (JSONException e) {
            // rethrow always throws, so this statement never completes. The throw keyword only
            // marks the end of the method's flow.
            throw rethrow(e);
        }
    }

    public PurchaseListener(CoachMembershipPresenter presenter) {
        this.presenter = presenter;
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original JSONException propagates without a throws clause or a ClassCastException.
        throw (T) thrown;
    }
}
