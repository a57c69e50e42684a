/*
 * Shows a message screen with a title, a message text, a dismiss button and an optional secondary
 * button, all filled from a parcelable message object. onCreateView inflates one layout, binds the
 * headline and button bindings to its root, resolves the message object and passes everything to
 * setupViews. The message object comes from saved state when there is any and from the fragment
 * arguments otherwise. onSaveInstanceState writes it back under the same key.
 */
package app.messaging

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapt.flow.ClickHandler
import app.adapt.request.BaseFragment
import app.bigfoot.notification.BatteryNotification as BigfootMessageType
import app.ui.ClickHandler as UiClickHandler
import app.ui.binding.CtaButtonsBinding
import app.ui.binding.MessageCenterBinding
import app.ui.binding.MessageHeadlineBinding
import com.jalsalix.adapt.R
import listeners.ResultListener

class MessagingCenterFragment : BaseFragment() {

    /**
     * These four properties are set in onCreateView, and reading any of them before the view is
     * created throws.
     */
    lateinit var binding: MessageCenterBinding
    lateinit var itemMessagingHeadlineBinding: MessageHeadlineBinding
    lateinit var itemMessagingCtaBinding: CtaButtonsBinding
    lateinit var messageType: BigfootMessageType

    /**
     * Stays unset when the attaching context does not implement ResultListener.
     */
    internal lateinit var messagingCenterCtaSelected: ResultListener

    override val screenName: String = "MessagingCenterFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ResultListener) {
            messagingCenterCtaSelected = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MessageCenterBinding.bind(layoutInflater.inflate(R.layout.content_messaging_headline_with_cta, container, false))
        // Both bindings wrap the same root view, so the headline views and the button views are
        // looked up inside the one inflated layout.
        itemMessagingHeadlineBinding = MessageHeadlineBinding.bind(binding.linearLayout)
        itemMessagingCtaBinding = CtaButtonsBinding.bind(binding.linearLayout)
        // Saved state takes priority over the arguments. Whichever is used must hold a message
        // under the key, because a null result fails the non-null cast and throws.
        messageType = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<Parcelable>(PARAM_BIGFOOT_MESSAGE_TYPE) as BigfootMessageType
        } else {
            arguments?.getParcelable<BigfootMessageType>(PARAM_BIGFOOT_MESSAGE_TYPE) as BigfootMessageType
        }

        setupViews(binding, itemMessagingHeadlineBinding, itemMessagingCtaBinding)
        return binding.linearLayout

    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // If the view was never created, messageType is still unset. The value from the arguments
        // is copied across instead, so the key is still present after recreation.
        if (::messageType.isInitialized) {
            bundle.putParcelable(PARAM_BIGFOOT_MESSAGE_TYPE, messageType)
        } else {
            bundle.putParcelable(PARAM_BIGFOOT_MESSAGE_TYPE, arguments?.getParcelable<BigfootMessageType>(PARAM_BIGFOOT_MESSAGE_TYPE))
        }
    }

    /** Setup views based on messaging type, and also associate click handlers with the views. */
    private fun setupViews(binding: MessageCenterBinding, topHeadlineBinding: MessageHeadlineBinding, buttonsBinding: CtaButtonsBinding) {
        topHeadlineBinding.thirdText.setText(messageType.title)
        topHeadlineBinding.firstText.setText(messageType.message)
        buttonsBinding.primaryButton.setText(messageType.dismissText)
        buttonsBinding.primaryButton.setOnClickListener(ClickHandler(this, 1))
        buttonsBinding.primaryButton.visibility = View.VISIBLE
        val secondaryText = messageType.secondaryText
        // The secondary button gets text, a click handler and visibility only when secondaryText
        // is non-null. Otherwise its visibility stays as the layout defines it.
        if (secondaryText != null) {
            buttonsBinding.secondaryButton.setText(secondaryText)
            buttonsBinding.secondaryButton.setOnClickListener(UiClickHandler(this, 1))
            buttonsBinding.secondaryButton.visibility = View.VISIBLE
        }
        val view = binding.linearLayout
        // Colors and backgrounds are applied to both buttons, even when the secondary button stays
        // hidden.
        topHeadlineBinding.thirdText.setTextColor(view.context.getColor(R.color.text_color_black))
        topHeadlineBinding.firstText.setTextColor(view.context.getColor(R.color.text_color_black))
        topHeadlineBinding.secondText.setTextColor(view.context.getColor(R.color.text_color_black))
        buttonsBinding.primaryButton.setTextColor(view.context.getColor(R.color.text_color_white))
        buttonsBinding.primaryButton.background = view.context.getDrawable(R.drawable.background_dark_pill_button)
        buttonsBinding.secondaryButton.setTextColor(view.context.getColor(R.color.text_color_black))
        buttonsBinding.secondaryButton.background = view.context.getDrawable(R.drawable.text_selector_pill_button)
    }

    companion object {
        /**
         * A single key is used both for the fragment arguments and for the saved instance state
         * bundle.
         */
        private const val PARAM_BIGFOOT_MESSAGE_TYPE = "PARAM_BIGFOOT_MESSAGE_TYPE"
    }
}
