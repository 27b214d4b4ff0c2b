/*
 * Fills a medical info row with the remote member id of the client found for it, as the mapping
 * step after a client lookup.
 */
package velrato.android.virtuagym.structure.domain.medicalinfo.sync;

import rx.functions.Func1;

import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.medicalinfo.MedicalInfo;

/**
 * Copies the remote member id of the found coach client onto the row; with no client the row
 * keeps no remote member id and HasRemoteMemberFilter drops it.
 */
final class Lookup implements Func1<CoachClient, MedicalInfo> {
    final MedicalInfo medicalInfo;

    Lookup(MedicalInfo medicalInfo) {
        this.medicalInfo = medicalInfo;
    }

    @Override
    public final MedicalInfo call(CoachClient coachClient) {
        // With a null client the row comes back unchanged, keeping whatever remote id it already
        // held.
        if (coachClient != null) {
            medicalInfo.remoteMemberId = coachClient.remoteMemberId;
        }
        return medicalInfo;
    }
}
