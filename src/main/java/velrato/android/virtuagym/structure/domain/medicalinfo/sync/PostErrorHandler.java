/*
 * Recovers from a failed post of one medical info so the rest of the batch can go on.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import rx.Single;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;

import velrato.android.common.structure.data.api.error.ApiException;
import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoDataMapper;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

final class PostErrorHandler<T, R> implements Func1 {
    final UnsyncedMedicalInfoSync unsyncedMedicalInfoSync;
    final MedicalInfo medicalInfo;

    @Override
    public final Object call(Object obj){
        Throwable e = (Throwable) obj;
        MedicalInfo medicalInfo = this.medicalInfo;
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // A fatal API error removes the local row by its local id, so it is not posted again.
            if (exception.isFatal()) {
                Single single = MedicalInfoDataMapper.deleteByLocalId(medicalInfo);
                return single;
            }
        }

        // Any other error, including ones that are not API errors, resolves to 0 and leaves the
        // row untouched. Its guid stays null, so the next unsynced sync selects it again.
        ScalarSynchronousSingle zero = ScalarSynchronousSingle.create(0);
        return zero;
    }

    PostErrorHandler(UnsyncedMedicalInfoSync unsyncedMedicalInfoSync, MedicalInfo medicalInfo) {
        this.unsyncedMedicalInfoSync = unsyncedMedicalInfoSync;
        this.medicalInfo = medicalInfo;
    }
}
