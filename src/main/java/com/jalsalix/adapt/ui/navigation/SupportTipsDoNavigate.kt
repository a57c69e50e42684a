/*
 * Navigation to SupportTipsActivity that overrides nothing from ActivityDoNavigate.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.settings.SupportTipsActivity

object SupportTipsDoNavigate : ActivityDoNavigate<SupportTipsActivity>(SupportTipsActivity::class.java)
