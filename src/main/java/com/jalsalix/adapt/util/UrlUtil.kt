/*
 * Returns the FAQ address, rebuilt on every read around a localized path segment taken from string
 * resources.
 */
package com.jalsalix.adapt.util

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString

object UrlUtil {
    val faqUrl: String
        get() = "https://www.brand.example/${getString(R.string.bigfoot_cic_localized_url_parameter)}/help/mobile/faqs/list/adapt"
}
