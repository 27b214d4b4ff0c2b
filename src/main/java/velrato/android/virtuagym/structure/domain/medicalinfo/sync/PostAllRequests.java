/*
 * Turns a list of unsynced medical infos into one Single that posts each of them. Each post is
 * chained to PostSuccessHandler and guarded by PostErrorHandler, so a failing item resolves to a
 * value instead of failing the batch. executeMultipleRequests combines the per-item requests.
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

final class PostAllRequests<T, R> implements Func1 {
    final UnsyncedMedicalInfoSync owner;

    @Override
    public final Object call(Object obj) {
        Iterable medicalInfos = (List) obj;
        // For a list the capacity equals its size, so 3 items give capacity 3; the 10 applies only
        // to iterables that are not collections.
        Collection requests = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(medicalInfos, 10));
        Iterator iterator = medicalInfos.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            MedicalInfo medicalInfo = (MedicalInfo) item;
            MedicalInfoRequester medicalInfoRequester = this.owner.requester;
            Single request = medicalInfoRequester.post(medicalInfo).flatMap((Func1) new PostSuccessHandler(this.owner, medicalInfo)).onErrorResumeNext((Func1) new PostErrorHandler(this.owner, medicalInfo));
            requests.add(request);
        }
        List postRequests = (List) requests;
        Single allRequests = MedicalInfoRequester.executeMultipleRequests(postRequests);
        return allRequests;
    }

    PostAllRequests(UnsyncedMedicalInfoSync owner) {
        this.owner = owner;
    }
}
