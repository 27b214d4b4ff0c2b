/*
 * Turns a list of dirty medical infos into one Single that sends a PUT for each. A successful PUT
 * is followed by MarkCleanAction, which marks the row clean. PutErrorHandler turns any error into
 * a value, so one failure does not fail the rest. executeMultipleRequests combines the per-item
 * singles.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import rx.Single;
import rx.functions.Func1;

import velrato.android.virtuagym.structure.domain.api.coach.medical.requester.MedicalInfoRequester;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

final class PutAllRequests<T, R> implements Func1 {
    final DirtyMedicalInfoSync owner;

    @Override
    public final Object call(Object obj) {
        Iterable medicalInfos = (List) obj;
        // Capacity is the list size; the 10 is the Kotlin default only for iterables that are not
        // collections.
        Collection requests = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(medicalInfos, 10));
        Iterator iterator = medicalInfos.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            MedicalInfo medicalInfo = (MedicalInfo) item;
            MedicalInfoRequester medicalInfoRequester = this.owner.requester;
            Single request = medicalInfoRequester.put(medicalInfo).flatMap((Func1) new MarkCleanAction(this.owner, medicalInfo)).onErrorResumeNext((Func1) new PutErrorHandler(this.owner, medicalInfo));
            requests.add(request);
        }
        List putRequests = (List) requests;
        Single allRequests = MedicalInfoRequester.executeMultipleRequests(putRequests);
        return allRequests;
    }

    PutAllRequests(DirtyMedicalInfoSync owner) {
        this.owner = owner;
    }
}
