/*
 * Pairs each plan the repository emits with the workouts WorkoutLoader reads for it, for
 * WorkoutDetailBasePresenter to show.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model;

import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import rx.Observable;
import velrato.android.common.structure.domain.db.plandefinition.PlanDefinitionRepository;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.common.structure.presentation.adapter.PlanItem;

/**
 * Loads a plan with its workouts from the local database.
 */
public class RetrieveInteractor {
    /**
     * Public because the detail presenter copies and deletes plans through it.
     */
    public final PlanDefinitionRepository repository;
    private final WorkoutLoader workoutLoader;

    @Inject
    public RetrieveInteractor(PlanDefinitionRepository repository, WorkoutLoader workoutLoader) {
        this.repository = repository;
        this.workoutLoader = workoutLoader;
    }

    public Observable<Pair<PlanDefinition, List<PlanItem>>> load(long localId) {
        // The workouts are read inside map, so they are read on whatever thread the plan is
        // emitted on, and again on every emission.
        return repository.getPlanDefinition(localId).map(plan -> new Pair<>(plan, workoutLoader.load(plan)));
    }
}
