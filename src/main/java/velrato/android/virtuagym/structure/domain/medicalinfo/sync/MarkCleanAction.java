package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import rx.Single;
import rx.functions.Func1;

import velrato.android.virtuagym.structure.domain.db.coach.medicalinfo.MedicalInfoDataMapper;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

/**
 * Marks the given medical info as "clean", since a put call to the api was a success
 */
final class MarkCleanAction<T, R> implements Func1 {
    final DirtyMedicalInfoSync dirtyMedicalInfoSync;
    final MedicalInfo medicalInfo;

    @Override
    public final Object call(Object obj) {
        // The API response is ignored and only the row captured at construction is used, so each
        // request needs its own instance.
        MedicalInfo medicalInfo = this.medicalInfo;
        Single single = MedicalInfoDataMapper.markClean(medicalInfo);
        return single;
    }

    MarkCleanAction(DirtyMedicalInfoSync dirtyMedicalInfoSync, MedicalInfo medicalInfo) {
        this.dirtyMedicalInfoSync = dirtyMedicalInfoSync;
        this.medicalInfo = medicalInfo;
    }
}
