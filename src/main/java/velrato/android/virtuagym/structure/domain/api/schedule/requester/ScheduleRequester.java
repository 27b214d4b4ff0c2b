/*
 * Gathers the schedule calls to the server. Every request is built here and sent through
 * executeApiRequest, which returns the request's Single of the raw response. Schedules are read
 * from the response body with Gson. Events go through the injected parser, so that field must be
 * set before getEvents is called. Booking and cancel calls hand the raw response back to the
 * caller.
 */
package velrato.android.virtuagym.structure.domain.api.schedule.requester;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import rx.functions.Func1;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.parsing.ApiResponseMapper;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.virtuagym.structure.domain.api.schedule.response.EventDetailApiResponseParser;
import velrato.android.virtuagym.structure.domain.api.schedule.request.ScheduleEventRequest;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEventJsonModel;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleJsonModel;
import velrato.android.virtuagym.structure.presentation.screen.schedule.detail.presenter.ScheduleEventDetailPresenter.BookingAction;

/**
 * Asks the server for the club's schedules and their events.
 */
public class ScheduleRequester {
    /**
     * Filled by injection after construction and null until then. getEvents reads it when it is
     * called, to build the mapper for its response.
     */
    @Inject
    public EventDetailApiResponseParser eventDetailApiResponseParser;

    @Inject
    public ScheduleRequester() {
    }

    /**
     * Every request of this class is sent through this one method.
     */
    public Single<ApiResponse> executeApiRequest(ApiRequest request) {
        return request.execute();
    }

    /** The schedules of the user's club. */
    public Single<List<ScheduleJsonModel>> getSchedules() {
        return executeApiRequest(new ApiRequest("GET", "schedules", null))
                .map(response -> Arrays.asList(new Gson().fromJson(response.getBody(), ScheduleJsonModel[].class)));
    }

    /** The events of a schedule on the day of the given moment. */
    public Single<List<ScheduleEventJsonModel>> getEvents(long scheduleId, Timestamp day) {
        // No guid is given, so the path narrows only by user, by schedule and by the day's from/to
        // window.
        return executeApiRequest(new ScheduleEventRequest(UserDetails.getUserId(), scheduleId, day, null))
                .map(new ApiResponseMapper<>(eventDetailApiResponseParser));
    }

    /** Books the event (JOIN_EVENT) or joins or leaves its waiting list for the user. */
    public Single<ApiResponse> sendBookingAction(String guid, BookingAction action) {
        // The action picks both the method and the path. LEAVE_WAITINGLIST sends DELETE to
        // /waitinglist, JOIN_EVENT sends POST to /booking, and any other action sends POST to
        // /waitinglist.
        return executeApiRequest(new ApiRequest(action == BookingAction.LEAVE_WAITINGLIST ? "DELETE" : "POST", "schedule/events/" + guid
                + (action == BookingAction.JOIN_EVENT ? "/booking" : "/waitinglist") + "?user_id=" + UserDetails.getUserId(), null));
    }

    /** Cancels the user's booking of the event. */
    public Single<ApiResponse> cancelBooking(String guid) {
        return executeApiRequest(new ApiRequest("DELETE", "schedule/events/" + guid + "/booking?user_id=" + UserDetails.getUserId(), null));
    }

    /**
     * Takes the first item of a list.
     */
    public static final class FirstResponseMapper implements Func1<List<?>, Object> {
        public static final FirstResponseMapper INSTANCE = new FirstResponseMapper();

        @Override
        public Object call(List<?> list) {
            // An empty list makes get(0) throw IndexOutOfBoundsException, and a null first item is
            // returned as null.
            return list.get(0);
        }
    }
}
