package com.jalsalix.adapt.ui.fragment.callback

import com.jalsalix.adapt.ui.model.CtaAction

/**
 * Callback interface used to notify that a CTA button has been pressed.
 */
interface MessagingCenterCtaSelected {
    /**
     * Receives the primary CTA's action; secondarySelected receives the secondary one's.
     */
    fun primarySelected(ctaAction: CtaAction)
    fun secondarySelected(ctaAction: CtaAction)
}
