/*
 * Recovers from a failed PUT of one medical info so the rest of the batch can finish.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import rx.Single;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;

import velrato.android.common.structure.data.api.error.ApiException;
import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoDataMapper;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

final class PutErrorHandler<T, R> implements Func1 {
    final DirtyMedicalInfoSync dirtyMedicalInfoSync;
    final MedicalInfo medicalInfo;

    @Override
    public final Object call(Object obj) {
        Throwable e = (Throwable) obj;
        MedicalInfo medicalInfo = this.medicalInfo;
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // A fatal API error deletes the local row by its local id instead of leaving it to be
            // retried.
            if (exception.isFatal()) {
                Single single = MedicalInfoDataMapper.deleteByLocalId(medicalInfo);
                return single;
            }
        }

        // Other errors resolve to 0 without marking the row clean, so it stays dirty and the next
        // dirty sync sends it again.
        ScalarSynchronousSingle zero = ScalarSynchronousSingle.create(0);
        return zero;
    }

    PutErrorHandler(DirtyMedicalInfoSync dirtyMedicalInfoSync, MedicalInfo medicalInfo) {
        this.dirtyMedicalInfoSync = dirtyMedicalInfoSync;
        this.medicalInfo = medicalInfo;
    }
}
