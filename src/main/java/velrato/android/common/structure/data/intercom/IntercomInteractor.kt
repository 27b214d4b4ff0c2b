/*
 * Reads the primary club's support-chat and freemium flags from the static prefs on each access,
 * false when unset. isFreemium sits in the companion, so it can be read without an instance.
 */
package velrato.android.common.structure.data.intercom

import velrato.android.virtuagym.Virtuagym
import javax.inject.Inject

/** Whether the club's data goes to Intercom, the support chat. */
class IntercomInteractor @Inject constructor() {

    val isEnabled: Boolean
        get() = Virtuagym.prefs.getBoolean("primary_club.intercom_enabled", false)

    companion object {
        /** A club on the free coach app rather than a paying customer. */
        val isFreemium: Boolean
            get() = Virtuagym.prefs.getBoolean("primary_club.freemium", false)
    }
}
