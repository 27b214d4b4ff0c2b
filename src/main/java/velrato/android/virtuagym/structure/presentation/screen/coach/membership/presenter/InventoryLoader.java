/*
 * An RxJava Func1 that turns a BillingClient into a Single of the coach inventory. It queries the
 * subscription list held by the presenter's interactor and maps the result with the interactor's
 * InventoryMapper. The CoachIabInventory it emits is the type that InventoryCallback consumes.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.membership.presenter;

import com.android.billingclient.api.BillingClient;

import velrato.android.common.structure.data.iab.IabInteractor;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachIabInteractor;

import java.util.List;

import rx.Single;
import rx.functions.Func1;

public final class InventoryLoader<T, R> implements Func1 {
    final CoachMembershipPresenter presenter;

    @Override
    public final Object call(Object o) {
        // Any input that is not a BillingClient fails here with a ClassCastException.
        BillingClient it = (BillingClient) o;
        CoachIabInteractor coachIabInteractor = this.presenter.coachIabInteractor;
        // Queries the coach subscriptions and wraps the result in an inventory.
        List subscriptions = coachIabInteractor.subscriptions;
        // Single.create defers the query until something subscribes, so calling this method alone
        // sends no billing request.
        Single query = Single.create(new IabInteractor.QuerySubscriptionsOnSubscribe(subscriptions, it));
        return query.map(CoachIabInteractor.InventoryMapper.INSTANCE);
    }

    public InventoryLoader(CoachMembershipPresenter presenter) {
        this.presenter = presenter;
    }
}
