/*
 * Names of the add and menu actions that MenuClickEvent carries.
 */
package velrato.android.common.structure.data.analytics.event.name;

public enum AddEventName {
    APP_RESUME_NOTIFICATION,
    MENU_FAB_BUTTON,
    MENU_FAB_ITEM,
    MENU_CHS_ITEM,
    ADD_CLIENT_BUTTON,
    BODYMETRIC_ADD,
    WORKOUT_ADD
}
