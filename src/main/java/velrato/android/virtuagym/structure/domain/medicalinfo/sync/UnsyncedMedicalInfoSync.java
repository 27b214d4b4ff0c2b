/*
 * Posts every medical info row that has no remote guid and is not deleted, as the body of a
 * Single. call queries repository, and PostUnsyncedMapper resolves remote member ids through
 * coachClientRepository and drops items without one. PostAllRequests then posts the rest with
 * requester. Results reach the subscriber through SyncSuccessAction and SyncErrorAction.
 * extractRemoteGuid reads the guid from a post response for PostSuccessHandler.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

import rx.Single;
import rx.SingleSubscriber;

import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.db.SqlQueryBuilder;
import velrato.android.common.structure.data.db.SqlQueryBuilder.Query;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.sync.SyncErrorAction;
import velrato.android.common.structure.domain.sync.SyncSuccessAction;
import velrato.android.virtuagym.structure.domain.api.coach.medical.requester.MedicalInfoRequester;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository;
import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoDataMapper;
import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoRepository;

/**
 * Checks if there are any new local member medical information items, and posts them
 */
public final class UnsyncedMedicalInfoSync implements Single.OnSubscribe {

    @Inject
    public UnsyncedMedicalInfoSync() {
    }

    @Override
    public final void call(Object o) {
        SingleSubscriber singleSubscriber = (SingleSubscriber) o;
        SyncSuccessAction successAction = new SyncSuccessAction<>(singleSubscriber, "unsynced medical info synced");
        SyncErrorAction errorHandler = new SyncErrorAction(singleSubscriber);
        Query query = new SqlQueryBuilder().select().from(new String[]{"medical_info"}).where("guid").isNull().and("deleted").equalTo(0).build();
        // The two flatMaps must stay in this order, because posting relies on the mapper having
        // resolved remote members and removed items without one.
        this.repository.find(query).flatMap(new PostUnsyncedMapper(this)).flatMap(new PostAllRequests(this)).subscribe(successAction, errorHandler);
    }
    
    /**
     * Logs the status code and raw body, then reads result.guid from the body. A JSONException
     * from parsing or from a missing key is logged and yields null, which PostSuccessHandler
     * treats as a reason to delete the row.
     */
    static String extractRemoteGuid(ApiResponse response) {
        String guid = null;
        try {
            String bodyString = response.getBody();
            ErrorLogger.logMessage(String.valueOf(response.getStatusCode()));
            ErrorLogger.logMessage(bodyString);
            JSONObject responseObject = new JSONObject(bodyString);
            guid = responseObject.getJSONObject("result").getString("guid");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return guid;
    }

    @Inject
    public MedicalInfoRepository repository;

    @Inject
    public CoachClientRepository coachClientRepository;

    @Inject
    public MedicalInfoRequester requester;

    @Inject
    public MedicalInfoDataMapper dataMapper;

}
