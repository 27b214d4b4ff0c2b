/*
 * Holds one member_note row. deleted has no column in member_note, so MemberNoteDataMapper.insert
 * never writes it and MemberNoteRepository.find never reads it.
 */
package velrato.android.virtuagym.structure.domain.model.coach.note;

/**
 * A coach's note about a client, kept in the table member_note. The remote id is known once the
 * server has the note; the server marks the notes it deleted.
 */
public class MemberNote {
    public Long localId;
    public Long remoteId;
    public Long localMemberId;
    public Long remoteMemberId;
    public String text;
    public boolean deleted;

    public void setLocalMemberId(Long localMemberId) {
        this.localMemberId = localMemberId;
    }

    public void setRemoteMemberId(Long remoteMemberId) {
        this.remoteMemberId = remoteMemberId;
    }
}
