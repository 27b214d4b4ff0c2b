/*
 * Reads an event list response. The body must be a JSON array, which Gson reads into
 * ScheduleEventJsonModel objects by matching keys to field names, and the array is wrapped as a
 * fixed-size list.
 */
package velrato.android.virtuagym.structure.domain.api.schedule.response;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.parsing.ApiResponseParser;
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEventJsonModel;

/**
 * Reads the list of events the server answers with.
 */
public class EventDetailApiResponseParser implements ApiResponseParser<List<ScheduleEventJsonModel>> {

    @Inject
    public EventDetailApiResponseParser() {
    }

    @Override
    public List<ScheduleEventJsonModel> parse(ApiResponse response) {
        return Arrays.asList(new Gson().fromJson(response.getBody(), ScheduleEventJsonModel[].class));
    }
}
