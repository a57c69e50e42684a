/*
 * Fetches one AdaptPreferenceHelper through getInstance when the object is first touched, and
 * keeps that reference.
 */
package app.shared.core.pages

import com.jalsalix.adapt.util.AdaptPreferenceHelper

object PageKeyValues {
    val instance: AdaptPreferenceHelper = AdaptPreferenceHelper.getInstance()
}
