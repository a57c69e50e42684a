/*
 * Opens BatteryStateActivity with the base defaults: no extras and no result.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.BatteryStateActivity

object BatteryStateDoNavigate : ActivityDoNavigate<BatteryStateActivity>(BatteryStateActivity::class.java)
