/*
 * Keeps only the medical infos whose remoteMemberId is not null, in their original order, so that
 * items with no remote member after the member lookup are never posted.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

final class HasRemoteMemberFilter<T, R> implements Func1 {
    HasRemoteMemberFilter() {
    }

    @Override
    public final Object call(Object obj) {
        Iterable medicalInfos = (List) obj;
        Collection filtered = new ArrayList();
        for (Object element : medicalInfos) {
            if (((MedicalInfo) element).remoteMemberId != null) {
                filtered.add(element);
            }
        }
        return filtered;
    }

    /**
     * It holds no state, so one shared instance serves every call.
     */
    public static final HasRemoteMemberFilter INSTANCE = new HasRemoteMemberFilter();
}
