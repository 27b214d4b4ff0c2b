/*
 * Hosts NotificationCenterFragment under a toolbar with a back arrow.
 */
package velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * The notification center as a screen of its own, opened from the account tab.
 */
class NotificationCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_center)
        setTitle(R.string.notifications)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        // After a recreation the fragment manager restores the fragment it already holds. Adding
        // one again would replace the restored fragment with a second, fresh copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.content, NotificationCenterFragment()).commit()
        }
    }

    companion object
}
