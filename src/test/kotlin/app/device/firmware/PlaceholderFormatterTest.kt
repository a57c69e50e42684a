/*
 * Checks how the placeholder formatter fills "{key}" placeholders from key-value pairs, including
 * unknown keys and null values.
 */
package app.device.firmware

import android.util.Pair
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screen texts fill "{key}" placeholders from the pairs that their callers hand over. */
@RunWith(RobolectricTestRunner::class)
class PlaceholderFormatterTest {
    /**
     * "{Mode}" and "{mode}" both take the value of "mode", and the "$1" in "Trail $1" comes out as
     * written rather than being read as a group reference.
     */
    @Test fun fillsEveryPlaceholderIgnoringCaseAndKeepsValuesLiteral() {
        assertEquals(
            "Save Trail \$1 (v2.1) as Trail \$1?",
            PlaceholderFormatter.format("Save {Mode} (v{version}) as {mode}?", Pair("mode", "Trail \$1"), Pair("version", "2.1")),
        )
    }

    @Test fun leavesUnknownPlaceholdersAndBlanksMissingValues() {
        assertEquals("Hi , {other}", PlaceholderFormatter.formatTemplate("Hi {name}, {other}", Pair<String, String>("name", null)))
    }
}
