/*
 * Names of the app-level events that AppEvent carries; INSTALL is the only one.
 */
package velrato.android.common.structure.data.analytics.event.type;

public enum AppEventName {
    INSTALL
}
