/*
 * Sends a PUT for each medical info row that has a remote guid, is marked dirty and is not
 * deleted, as the body of a Single. call runs the query on repository and hands the rows to
 * PutAllRequests, which reads requester from this object. The combined result or error goes to the
 * subscriber through the sync actions. The injected fields must be set before call runs.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import javax.inject.Inject;

import rx.Single;
import rx.SingleSubscriber;

import velrato.android.common.structure.data.db.SqlQueryBuilder;
import velrato.android.common.structure.data.db.SqlQueryBuilder.Query;
import velrato.android.common.structure.domain.sync.SyncErrorAction;
import velrato.android.common.structure.domain.sync.SyncSuccessAction;
import velrato.android.virtuagym.structure.domain.api.coach.medical.requester.MedicalInfoRequester;
import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoDataMapper;
import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoRepository;

/**
 * Puts the locally changed medical information items that already have a remote guid
 */
public final class DirtyMedicalInfoSync implements Single.OnSubscribe {

    @Inject
    public DirtyMedicalInfoSync() {
    }

    @Override
    public final void call(Object o) {
        SingleSubscriber singleSubscriber = (SingleSubscriber) o;
        SyncSuccessAction successAction = new SyncSuccessAction<>(singleSubscriber, "updated medical info synced");
        SyncErrorAction errorHandler = new SyncErrorAction(singleSubscriber);
        // Rows with a null guid are left to UnsyncedMedicalInfoSync, which posts them instead.
        Query query = new SqlQueryBuilder().select().from(new String[]{"medical_info"}).where("guid").isNotNull().and("dirty").equalTo(1).and("deleted").equalTo(0).build();
        this.repository.find(query).flatMap(new PutAllRequests(this)).subscribe(successAction, errorHandler);
    }

    @Inject
    public MedicalInfoRepository repository;

    @Inject
    public MedicalInfoRequester requester;

    @Inject
    public MedicalInfoDataMapper dataMapper;
}
