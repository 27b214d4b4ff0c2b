/*
 * Groups the view contract of the plan screen with two RxJava callbacks that hand results back to
 * WorkoutDetailBasePresenter. The class itself is never created, as its only constructor is
 * private.
 */
package velrato.android.ui.activity.presentation.screen.activity.list.presenter;

import java.util.List;

import kotlin.Pair;
import rx.functions.Action1;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.common.structure.presentation.adapter.PlanItem;
import velrato.android.ui.activity.presentation.screen.workout.detail.presenter.WorkoutDetailBasePresenter;

/**
 * The screen of a plan's list of workouts, and the actions that fill it.
 */
public final class ActivityListPresenter {

    private ActivityListPresenter() {
    }

    /**
     * On a load the presenter calls these to set the title, items, cover, pro icon, colours and
     * button; it calls finish after a delete.
     */
    public interface ActivityListView {
        void setStatusBarColor(int color);

        void setContentScrimColor(int color);

        /**
         * The plan's local id, which load, copy and delete read.
         */
        long getPlanDefinitionLocalId();

        void showItems(List<PlanItem> items);

        void showTitle(String title);

        void showProIcon();

        void hideProIcon();

        void showCoverImage(String imageId);

        void showFab();

        void finish();
    }

    /** Shows the loaded plan and its workouts. */
    public static final class LoadPlanItemsAction implements Action1<Pair<PlanDefinition, List<PlanItem>>> {
        private final WorkoutDetailBasePresenter presenter;

        public LoadPlanItemsAction(WorkoutDetailBasePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void call(Pair<PlanDefinition, List<PlanItem>> loaded) {
            // Unpacks the pair RetrieveInteractor emits: the plan first, its workouts second.
            presenter.onPlanDefinitionLoaded(loaded.getFirst(), loaded.getSecond());
        }
    }

    /** Loads the plan again after a sync. */
    public static final class SyncAction implements Action1<Boolean> {
        private final WorkoutDetailBasePresenter presenter;

        public SyncAction(WorkoutDetailBasePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void call(Boolean finished) {
            // The flag is ignored: any sync result triggers a full reload.
            presenter.reload();
        }
    }
}
