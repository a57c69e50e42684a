package com.jalsalix.adapt.ui.settings

import adapt.setup.DeviceInfoItem
import app.navigation.SettingsVersionInfoDestination
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.GetCurrentFirmwareVersionsResult
import com.jalsalix.adapt.adk.GetSerialNumberResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.ui.lighting.LightsStart
import connecting.ConnectingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    /** The model info screen asks the connected pair for its serial numbers and shows each shoe's (its stand-in's id and side). */
    @Test fun theModelInfoScreenShowsEachShoesSerialNumber() {
        val start = LightsStart()
        try {
            val screen = start.open(SettingsVersionInfoDestination(DeviceInfoItem.MODEL_INFO))
            start.waitFor("each shoe's serial number") { start.heard<GetSerialNumberResult>(screen).map { it.shoe }.containsAll(listOf(Shoe.LEFT, Shoe.RIGHT)) }
            assertEquals("Left engine: 0102030405L", screen.binding.activitySettingsVersionInfoSubtext1.text.toString())
            assertEquals("Right engine: 0102030405R", screen.binding.activitySettingsVersionInfoSubtext2.text.toString())
        } finally { start.shoes.shutdown() }
    }

    /** The model info screen left and brought back with both shoes connected shows no connecting cover. */
    @Test fun theScreenBroughtBackWithBothShoesConnectedShowsNoConnectingCover() {
        val start = LightsStart()
        try {
            val destination = SettingsVersionInfoDestination(DeviceInfoItem.MODEL_INFO)
            val screen = Robolectric.buildActivity(destination.activityClass, destination.createIntent(start.app)).setup()
            fun connected() = start.heard<ConnectedAndAuthenticatedToPair>(screen.get()).size
            start.waitFor("the screen's pair connected") { connected() >= 2 }
            screen.pause().stop().restart().resume()
            start.waitFor("the pair reported again") { connected() >= 4 }
            assertEquals(0, screen.get().supportFragmentManager.fragments.count { it is ConnectingFragment })
        } finally { start.shoes.shutdown() }
    }
}
