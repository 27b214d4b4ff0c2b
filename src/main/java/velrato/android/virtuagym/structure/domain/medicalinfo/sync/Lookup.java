package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import rx.functions.Func1;

import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

/**
 * Copies the remote member id of the found coach client onto the row; with no client the row
 * keeps no remote member id and HasRemoteMemberFilter drops it.
 */
final class Lookup<T, R> implements Func1 {
    final MedicalInfo medicalInfo;

    Lookup(MedicalInfo medicalInfo) {
        this.medicalInfo = medicalInfo;
    }

    @Override
    public final Object call(Object obj) {
        CoachClient coachClient = (CoachClient) obj;
        if (coachClient != null) {
            medicalInfo.remoteMemberId = coachClient.remoteMemberId;
        }
        return medicalInfo;
    }
}
