/*
 * Opens the login screen and always reports that the origin screen should finish.
 */
package app.navigation

import com.jalsalix.adapt.ui.LoginActivity

object LoginDestination : NavigationDestination<LoginActivity>(LoginActivity::class.java) {

    override fun shouldFinishOrigin(): Boolean = true
}
