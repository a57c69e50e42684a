/*
 * Writes the multi-pair flag through AdaptPreferenceHelper and reads it back straight from the
 * SharedPreferences file named adapt_preferences under the key PREF_IS_MULTI_PAIR, so a change to
 * either name shows up here.
 */
package devices2

import android.content.Context
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import core.AppContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Settings persist in the app's SharedPreferences file, under the keys that its readers name. */
@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    @Before fun startApp() {
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = RuntimeEnvironment.getApplication()
    }

    @Test fun multiPairFlagWrittenByTheHelperIsReadFromTheStoredFile() {
        AdaptPreferenceHelper.get().isMultiPairFlow = true
        val reopened = AppContext.getContext().getSharedPreferences("adapt_preferences", Context.MODE_PRIVATE)
        assertTrue(reopened.getBoolean("PREF_IS_MULTI_PAIR", false))

        AdaptPreferenceHelper.get().isMultiPairFlow = false
        // The default here is true, so the assertion passes only if false was actually written
        // rather than the key being absent.
        assertFalse(reopened.getBoolean("PREF_IS_MULTI_PAIR", true))
    }
}
