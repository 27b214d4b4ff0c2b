package velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view

import android.os.Bundle
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * The notification center as a screen of its own, opened from the account tab.
 */
class NotificationCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.notifications)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, NotificationCenterFragment()).commit()
        }
    }

    companion object
}
