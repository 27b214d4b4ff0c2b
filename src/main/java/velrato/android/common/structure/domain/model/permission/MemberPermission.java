/*
 * Lists the member actions a club can grant; MemberPermissionsRepository turns each name into a
 * preference key.
 */
package velrato.android.common.structure.domain.model.permission;

/**
 * What the club lets the user do with members.
 */
public enum MemberPermission {
    CREATE_MEMBER
}
