/*
 * Shows one message from a parcelable message type: a headline, a first message line, a primary
 * button and an optional secondary button, all styled light or dark by one flag. newFragment puts
 * the type in the arguments, onCreateView reads it, and onSaveInstanceState writes it back, so a
 * recreated fragment reads it from saved state first. Button clicks log a breadcrumb and pass the
 * chosen action to the host context captured in onAttach. onStart launches a fade over the view,
 * and onStop zeroes the alpha of the text and buttons.
 */
package com.jalsalix.adapt.ui.messaging

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.base.EventBasedFragment
import com.jalsalix.adapt.ui.fragment.callback.MessagingCenterCtaSelected
import com.jalsalix.adapt.ui.helper.simpleFade
import com.jalsalix.adapt.ui.model.BigfootMessageType
import com.jalsalix.adapt.ui.view.SecondaryButton
import kotlinx.coroutines.launch

/**
 * Key for the message type in both the arguments bundle and the saved instance state.
 */
private const val PARAM_BIGFOOT_MESSAGE_TYPE = "PARAM_BIGFOOT_MESSAGE_TYPE"

class MessagingCenterFragment : EventBasedFragment() {

    companion object {
        private const val BREADCRUMB_PRIMARY_BUTTON = "Pressed: Primary Button"
        private const val BREADCRUMB_SECONDARY_BUTTON = "Pressed: Secondary Button"

        /**
         * Returns a fragment whose arguments hold the message type. onCreateView casts that entry
         * without a null check, so a fragment built any other way fails there.
         */
        fun newFragment(messagingType: BigfootMessageType): Fragment {
            return MessagingCenterFragment().apply {
                val args = Bundle()
                args.putParcelable(PARAM_BIGFOOT_MESSAGE_TYPE, messagingType)
                arguments = args
            }
        }
    }

    private lateinit var messageType: BigfootMessageType
    /**
     * Set only when the attaching context implements the callback. If it does not, a button click
     * reads this property before it is set and throws.
     */
    private lateinit var messagingCenterCtaSelected: MessagingCenterCtaSelected

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is MessagingCenterCtaSelected) {
            messagingCenterCtaSelected = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.content_messaging_headline_with_cta, container, false)

        // Saved state wins over arguments because onSaveInstanceState writes this key on every
        // save. The cast to the non-null type throws if neither bundle holds a message type.
        messageType = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<Parcelable>(PARAM_BIGFOOT_MESSAGE_TYPE) as BigfootMessageType
        } else {
            arguments?.getParcelable<Parcelable>(PARAM_BIGFOOT_MESSAGE_TYPE) as BigfootMessageType
        }

        view.findViewById<TextView>(R.id.messaging_headline_title).text = messageType.title
        view.findViewById<TextView>(R.id.messaging_headline_message_1).text = messageType.message1
        view.findViewById<Button>(R.id.messaging_cta_primary).text = messageType.primaryCta
        view.findViewById<Button>(R.id.messaging_cta_primary).setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_PRIMARY_BUTTON)
            messagingCenterCtaSelected.primarySelected(messageType.primaryCtaAction)
        }
        view.findViewById<Button>(R.id.messaging_cta_primary).visibility = View.VISIBLE

        // The secondary button gets text and a listener only when the type has secondary text.
        // Otherwise it keeps the visibility set in the layout.
        messageType.secondaryCta?.let {
            view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).text = it
            view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setOnClickListener {
                NikeLogger.breadCrumb(BREADCRUMB_SECONDARY_BUTTON)
                // Secondary text without a secondary action still logs the breadcrumb but forwards
                // nothing.
                messageType.secondaryCtaAction?.let { secondaryCtaAction ->
                    messagingCenterCtaSelected.secondarySelected(secondaryCtaAction)
                }
            }
            view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).visibility = View.VISIBLE
        }

        // When the flag is set, the text is white and the primary button is white and rounded.
        // Otherwise the text is black and the primary button is black. The second message line is
        // coloured here even though this code never sets its text, and the secondary button is
        // styled even when it stays unset.
        if (messageType.isLedColorEnforced) {
            view.findViewById<TextView>(R.id.messaging_headline_title).setTextColor(view.context.getColor(R.color.text_color_white))
            view.findViewById<TextView>(R.id.messaging_headline_message_1).setTextColor(view.context.getColor(R.color.text_color_white))
            view.findViewById<TextView>(R.id.messaging_headline_message_2).setTextColor(view.context.getColor(R.color.text_color_white))

            view.findViewById<Button>(R.id.messaging_cta_primary).setTextColor(view.context.getColor(R.color.text_color_black))
            view.findViewById<Button>(R.id.messaging_cta_primary).background = view.context.getDrawable(R.drawable.background_white_rounded_button)

            view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setTextColor(view.context.getColor(R.color.text_color_white))
            view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).background = view.context.getDrawable(R.drawable.text_selector)
        } else {
            view.findViewById<TextView>(R.id.messaging_headline_title).setTextColor(view.context.getColor(R.color.text_color_black))
            view.findViewById<TextView>(R.id.messaging_headline_message_1).setTextColor(view.context.getColor(R.color.text_color_black))
            view.findViewById<TextView>(R.id.messaging_headline_message_2).setTextColor(view.context.getColor(R.color.text_color_black))

            view.findViewById<Button>(R.id.messaging_cta_primary).setTextColor(view.context.getColor(R.color.text_color_white))
            view.findViewById<Button>(R.id.messaging_cta_primary).background = view.context.getDrawable(R.drawable.button_black)

            view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setTextColor(view.context.getColor(R.color.text_color_black))
            view.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).background = view.context.getDrawable(R.drawable.text_selector)
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // The safe cast skips the fade when the view is gone or is not a ViewGroup.
        uiScope.launch {
            (view as? ViewGroup)?.simpleFade(showDescendants = true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If onCreateView never ran, the type is copied from the arguments instead, so the next
        // creation still finds it in saved state.
        outState.putParcelable(
            PARAM_BIGFOOT_MESSAGE_TYPE,
            if (::messageType.isInitialized) messageType else arguments?.getParcelable<Parcelable>(PARAM_BIGFOOT_MESSAGE_TYPE)
        )
    }

    override fun onStop() {
        // Zeroes the alpha of the headline, the first message and both buttons before stopping, so
        // they stay hidden until the next onStart runs simpleFade again.
        view?.apply {
            findViewById<TextView>(R.id.messaging_headline_title).alpha = 0F
            findViewById<TextView>(R.id.messaging_headline_message_1).alpha = 0F
            findViewById<Button>(R.id.messaging_cta_primary).alpha = 0F
            findViewById<SecondaryButton>(R.id.messaging_cta_secondary).alpha = 0F
        }
        super.onStop()
    }
}
