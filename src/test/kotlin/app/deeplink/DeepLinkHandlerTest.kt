package app.deeplink

import android.app.Activity
import android.net.Uri
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rule that every deep-link route rests on: a link is handled only when it carries each required
 * query parameter. (The routes themselves come into the build with the screens they open.)
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {
    private fun route(vararg params: String) = object : DeepLinkHandler() {
        override val requiredParams: Array<String> = arrayOf(*params)
        override fun handle(activity: Activity, uri: Uri) = Unit
    }

    @Test fun aPairIdRouteNeedsThePairIdParameterButNotAValue() {
        val lighting = route("pairID")
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting")))
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairid=7")))
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=7&x=1")))
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=")))
    }
}
