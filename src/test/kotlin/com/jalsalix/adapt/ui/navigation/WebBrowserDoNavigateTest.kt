package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A link opened in the browser: a browsable view of the address, in its own task and kept out of
 * the history and recents.
 */
@RunWith(RobolectricTestRunner::class)
class WebBrowserDoNavigateTest {
    @Test
    fun opensTheAddressInABrowsableViewOutsideTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("https://example.com/terms")

        WebBrowserDoNavigate(uri).from(app)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(uri, started.data)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        assertEquals(flags, started.flags and flags)
    }
}
