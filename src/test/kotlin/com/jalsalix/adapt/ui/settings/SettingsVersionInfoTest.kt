package com.jalsalix.adapt.ui.settings

import adapt.setup.DeviceInfoItem
import app.navigation.SettingsVersionInfoDestination
import com.jalsalix.adapt.adk.GetCurrentFirmwareVersionsResult
import com.jalsalix.adapt.ui.lighting.LightsStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The version screen over the connected pair (apart from SettingsInfoScreensTest, whose screens leave no pair). */
@RunWith(RobolectricTestRunner::class)
class SettingsVersionInfoTest {

    /** The firmware version screen re-reads the connected pair's versions and shows each shoe's. */
    @Test fun theFirmwareVersionScreenShowsEachShoesVersion() {
        val start = LightsStart("2.0.0", "2.3.0")
        try {
            val screen = start.open(SettingsVersionInfoDestination(DeviceInfoItem.FIRMWARE_VERSION))
            start.waitFor("the versions re-read") { start.heard<GetCurrentFirmwareVersionsResult>(screen).isNotEmpty() }
            assertTrue(screen.binding.activitySettingsVersionInfoSubtext1.text.contains("2.0.0"))
            assertTrue(screen.binding.activitySettingsVersionInfoSubtext2.text.contains("2.3.0"))
        } finally { start.shoes.shutdown() }
    }
}
