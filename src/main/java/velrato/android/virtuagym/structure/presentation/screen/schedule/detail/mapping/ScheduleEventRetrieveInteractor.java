/*
 * Supplies what the event-detail presenter needs to fetch one event: the injected requester, user
 * details and mapper, plus two stateless Rx functions chained after the request.
 * ScheduleEventListMapper wraps the parsed json in a one-element list for the mapper, and
 * FirstEventMapper then takes the first mapped event.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule.detail.mapping;

import velrato.android.common.structure.domain.UserDetails;
import velrato.android.virtuagym.structure.domain.api.schedule.requester.ScheduleRequester;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEvent;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEventJsonModel;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEventMapper;

import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

/**
 * Retrieves the details of a single class and maps them to the domain model.
 */
public final class ScheduleEventRetrieveInteractor {
    @Inject
    public ScheduleRequester scheduleRequester;

    @Inject
    public UserDetails userDetails;

    @Inject
    public ScheduleEventMapper scheduleEventMapper;

    @Inject
    public ScheduleEventRetrieveInteractor() {
    }

    /**
     * Takes the first event of a mapped list.
     */
    public static final class FirstEventMapper implements Func1 {
        /**
         * Shared stateless instance that the presenter uses in a map step after the list mapper.
         */
        public static final FirstEventMapper INSTANCE = new FirstEventMapper();

        @Override
        public final Object call(Object obj) {
            List events = (List)obj;
            Intrinsics.checkExpressionValueIsNotNull(events, "it");
            // Kotlin's first() throws NoSuchElementException on an empty list; inside an Rx map
            // that becomes the stream's error.
            return (ScheduleEvent) kotlin.collections.CollectionsKt.first(events);
        }

        FirstEventMapper() {}
    }

    /**
     * Converts API json to the domain model.
     */
    public static final class ScheduleEventListMapper implements Func1 {
        /**
         * The interactor's mapper field is read when call runs, not at construction, so it only
         * has to be injected before the stream runs.
         */
        final ScheduleEventRetrieveInteractor interactor;

        public ScheduleEventListMapper(ScheduleEventRetrieveInteractor interactor) {
            this.interactor = interactor;
        }

        @Override
        public final Object call(Object obj) {
            ScheduleEventJsonModel json = (ScheduleEventJsonModel)obj;
            ScheduleEventMapper mapper = interactor.scheduleEventMapper;
            if(mapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scheduleEventMapper");
            }

            // The mapper works on lists, so the single json is wrapped as a one-element list, and
            // the caller's FirstEventMapper unwraps the result.
            return mapper.map(kotlin.collections.CollectionsKt.listOf(new ScheduleEventJsonModel[]{json}));
        }
    }
}
