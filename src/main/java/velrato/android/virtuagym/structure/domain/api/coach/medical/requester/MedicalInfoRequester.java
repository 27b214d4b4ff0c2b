/*
 * Builds JSON bodies holding the info text and sends them as POST or PUT requests, returning the
 * Single from ApiRequest.execute.
 */
package velrato.android.virtuagym.structure.domain.api.coach.medical.requester;

import com.google.gson.JsonObject;

import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

/**
 * Sends the medical information of the coach's clients to the server: new rows are posted with
 * their client's member id (the answer holds result.guid), known ones are put under their guid.
 */
public class MedicalInfoRequester {
    private static final String PATH = "coach/medical_info";

    @Inject
    public MedicalInfoRequester() {
    }

    public Single<ApiResponse> post(MedicalInfo medicalInfo) {
        JsonObject body = body(medicalInfo);
        // Only new rows carry member_id; a PUT identifies the row by the guid in its path instead.
        body.addProperty("member_id", medicalInfo.remoteMemberId);
        return new ApiRequest("POST", PATH, body.toString()).execute();
    }

    public Single<ApiResponse> put(MedicalInfo medicalInfo) {
        // A guid of abc targets coach/medical_info/abc.
        return new ApiRequest("PUT", PATH + "/" + medicalInfo.guid, body(medicalInfo).toString()).execute();
    }

    /** Runs the requests one after another; gives all their results. */
    public static <T> Single<List<T>> executeMultipleRequests(List<Single<T>> requests) {
        // Delegates to ViewUtils.zipSingles; CoachNoteRequester has the same helper.
        return ViewUtils.zipSingles(requests);
    }

    /**
     * Shared by POST and PUT, so both send the info field.
     */
    private static JsonObject body(MedicalInfo medicalInfo) {
        JsonObject body = new JsonObject();
        body.addProperty("info", medicalInfo.info);
        return body;
    }
}
