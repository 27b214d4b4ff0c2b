package velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * With one club or none, the switch-club button shows only when the club features show an empty
 * state. With more clubs it always shows.
 */
public final class ItemsCountHandler extends Lambda implements Function1 {

    final MenuPresenter presenter;

    @Override
    public final Object invoke(Object obj) {
        List clubIds = (List)obj;
        if (clubIds.size() <= 1) {
            if (!this.presenter.clubFeatures.showsEmptyState()) {
                MenuPresenter.getView(this.presenter).hideSwitchClubButton();
            } else {
                MenuPresenter.getView(this.presenter).showSwitchClubButton();
            }
        } else {
            MenuPresenter.getView(this.presenter).showSwitchClubButton();
        }
        return Unit.INSTANCE;
    }

    public ItemsCountHandler(MenuPresenter presenter) {
        // Arity 1, since invoke takes one list argument.
        super(1);
        this.presenter = presenter;
    }

}
