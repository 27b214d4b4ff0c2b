/*
 * Changes medical_info rows found by their local id. Every method returns a Single built with
 * Single.fromCallable, so the write happens only on subscription. The Single emits the number of
 * rows touched, and a local id with no row gives 0. markClean and setRemoteGuid share the private
 * update.
 */
package velrato.android.virtuagym.structure.domain.db.coach.medicalinfo;

import android.content.ContentValues;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

/**
 * Writes the sync state of medical information rows; each call gives the number of rows changed.
 */
public class MedicalInfoDataMapper {

    @Inject
    public MedicalInfoDataMapper() {
    }

    public static Single<Integer> markClean(MedicalInfo medicalInfo) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        return update(medicalInfo, values);
    }

    /** Stores the guid the server gave the row; the row then holds what the server holds. */
    public static Single<Integer> setRemoteGuid(MedicalInfo medicalInfo, String guid) {
        ContentValues values = new ContentValues();
        values.put("guid", guid);
        // Clearing dirty while storing the guid records that the server now holds this row.
        values.put("dirty", 0);
        return update(medicalInfo, values);
    }

    public static Single<Integer> deleteByLocalId(MedicalInfo medicalInfo) {
        // Removes the row outright; the deleted column is not used here.
        return Single.fromCallable(() -> DataStore.getDatabase().delete(MedicalInfoRepository.TABLE, "local_id = ?",
                new String[]{String.valueOf(medicalInfo.localId)}));
    }

    private static Single<Integer> update(MedicalInfo medicalInfo, ContentValues values) {
        return Single.fromCallable(() -> DataStore.getDatabase().update(MedicalInfoRepository.TABLE, values, "local_id = ?",
                new String[]{String.valueOf(medicalInfo.localId)}));
    }
}
