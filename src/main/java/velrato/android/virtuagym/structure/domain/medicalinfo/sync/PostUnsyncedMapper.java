/*
 * Resolves the remote member of each unsynced medical info before posting. Items that have only a
 * local member id are looked up in coachClientRepository and mapped through Lookup, and all others
 * are wrapped as they are. The per-item singles are zipped and passed through
 * HasRemoteMemberFilter, so the zipped value must be the list of medical infos. Only items with a
 * remote member id reach PostAllRequests.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import rx.Single;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;

import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

final class PostUnsyncedMapper<T, R> implements Func1 {
    final UnsyncedMedicalInfoSync owner;

    @Override
    public final Object call(Object obj) {
        Iterable medicalInfos = (List) obj;
        Collection singles = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(medicalInfos, 10));
        Iterator iterator = medicalInfos.iterator();
        while (true) {
            Single single;
            if (!iterator.hasNext()) {
                break;
            }
            Object item = iterator.next();
            MedicalInfo medicalInfo = (MedicalInfo) item;
            // An item with both ids null is passed through here and then dropped by the filter.
            if (medicalInfo.remoteMemberId == null && medicalInfo.localMemberId != null) {
                CoachClientRepository coachClientRepository = this.owner.coachClientRepository;
                single = coachClientRepository.findByLocalMemberId(medicalInfo.localMemberId.longValue()).map((Func1) new Lookup(medicalInfo));
            } else {
                single = ScalarSynchronousSingle.create(medicalInfo);
            }
            singles.add(single);
        }
        Single zipped = ViewUtils.zipSingles((List) singles).map((Func1) HasRemoteMemberFilter.INSTANCE);
        return zipped;
    }

    PostUnsyncedMapper(UnsyncedMedicalInfoSync owner) {
        this.owner = owner;
    }
}
