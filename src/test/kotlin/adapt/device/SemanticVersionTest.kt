/*
 * Checks how SemanticVersion orders versions and which strings its constructor refuses.
 */
package adapt.device

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The firmware feature floor: shoe features are gated on SemanticVersion comparisons. */
@RunWith(RobolectricTestRunner::class)
class SemanticVersionTest {
    @Test fun comparesPartByPartWithMissingPartsAsZero() {
        // Parts compare as numbers, not as text: 10 is above 9 even though "10" sorts first as a
        // string.
        assertTrue(SemanticVersion("2.1.10") > SemanticVersion("2.1.9"))
        assertTrue(SemanticVersion("2.1") < SemanticVersion.V2_1_1)
        assertEquals(SemanticVersion("2.0"), SemanticVersion.V2_0_0)
        assertTrue(SemanticVersion.MAX_VERSION > SemanticVersion("999.999.998"))
    }

    @Test fun refusesMalformedVersions() {
        // Each string breaks the form in a different way: empty text, an empty part at the end, at
        // the start or in the middle, a suffix, and a letter prefix.
        for (bad in listOf("", "2.", ".2", "2..1", "2.1-beta", "v2")) {
            assertThrows(IllegalArgumentException::class.java) { SemanticVersion(bad) }
        }
    }
}
