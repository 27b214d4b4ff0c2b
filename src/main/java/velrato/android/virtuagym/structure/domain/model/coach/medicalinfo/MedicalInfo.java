/*
 * Holds one medical_info row. localId is 0 until it is read from a row, and the member ids may be
 * null.
 */
package velrato.android.virtuagym.structure.domain.model.coach.medicalinfo;

/**
 * Medical information a coach keeps about a client, kept in the table medical_info. The guid is
 * known once the server has it.
 */
public class MedicalInfo {
    public long localId;
    public String guid;
    public Long localMemberId;
    public Long remoteMemberId;
    public String info;
}
