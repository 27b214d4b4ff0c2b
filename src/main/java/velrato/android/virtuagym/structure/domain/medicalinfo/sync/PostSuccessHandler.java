/*
 * Stores the guid that the server returns for a posted medical info on the local row.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import rx.functions.Func1;

import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoDataMapper;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

final class PostSuccessHandler<T, R> implements Func1 {
    final UnsyncedMedicalInfoSync unsyncedMedicalInfoSync;
    final MedicalInfo medicalInfo;

    @Override
    public final Object call(Object obj) {
        ApiResponse response = (ApiResponse) obj;
        String remoteGuid = UnsyncedMedicalInfoSync.extractRemoteGuid(response);
        MedicalInfo medicalInfo = this.medicalInfo;
        // extractRemoteGuid returns null when the body is not JSON or lacks result.guid, and the
        // row is then deleted rather than kept without a guid. For a body of
        // {"result":{"guid":"g1"}} the row gets guid g1.
        if (remoteGuid == null) {
            return MedicalInfoDataMapper.deleteByLocalId(medicalInfo);
        }
        return MedicalInfoDataMapper.setRemoteGuid(medicalInfo, remoteGuid);
    }

    PostSuccessHandler(UnsyncedMedicalInfoSync unsyncedMedicalInfoSync, MedicalInfo medicalInfo) {
        this.unsyncedMedicalInfoSync = unsyncedMedicalInfoSync;
        this.medicalInfo = medicalInfo;
    }
}
