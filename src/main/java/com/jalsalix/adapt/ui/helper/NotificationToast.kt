/*
 * Builds a card-style toast view with an icon, title, description and close button, configured
 * from XML attributes, which starts gone and fully transparent. show fades and scales it in
 * through animateVisibility and announces its title and description for accessibility. Unless
 * auto-dismiss is off, it also schedules a hide runnable five seconds later, rescheduling it on
 * each call. The title setter also adjusts the description's top margin, and the chained setters
 * return the toast so calls can be strung together.
 */
package com.jalsalix.adapt.ui.helper

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalsalix.adapt.R
import androidx.core.content.ContextCompat
import app.ui.binding.CardTextBinding
import app.dispatch.HideRunnable
import resources.StringResources
import app.ui.ClickHandler as CloseClickHandler
import app.ui.dpToPx

class NotificationToast
constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    // In this binding, secondText is the title view and firstText is the description view, as the
    // setters below show.
    private val binding: CardTextBinding
    // A single instance, so that show can remove a pending post before posting it again.
    private val hideRunnable = HideRunnable(this, 6)
    // Read once from XML and defaulting to true; when false, show never schedules a hide.
    private val autoDismiss: Boolean

    init {
        // Inflating with this as the root makes the layout's views children, so the lookups below
        // search this view's subtree and fail with the missing ID's name.
        LayoutInflater.from(context).inflate(R.layout.notification_toast, this)

        val cardView = ViewBindings.findChildViewById<CardView>(this, R.id.notification_toast_card_view)
            ?: throw missingView(R.id.notification_toast_card_view)
        val closeButton = ViewBindings.findChildViewById<ImageButton>(this, R.id.notification_toast_close)
            ?: throw missingView(R.id.notification_toast_close)
        val descriptionView = ViewBindings.findChildViewById<TextView>(this, R.id.notification_toast_description)
            ?: throw missingView(R.id.notification_toast_description)
        val imageView = ViewBindings.findChildViewById<ImageView>(this, R.id.notification_toast_image)
            ?: throw missingView(R.id.notification_toast_image)
        // The parent frame only has to be present in the layout; it is not bound
        ViewBindings.findChildViewById<FrameLayout>(this, R.id.notification_toast_parent)
            ?: throw missingView(R.id.notification_toast_parent)
        val titleView = ViewBindings.findChildViewById<TextView>(this, R.id.notification_toast_title)
            ?: throw missingView(R.id.notification_toast_title)

        binding = CardTextBinding(this, cardView, closeButton, descriptionView, imageView, titleView)

        // Starting gone and transparent means the first animateVisibility(true) fades the toast in
        // from nothing.
        visibility = View.GONE
        alpha = 0f

        // Attribute indices are positions in the NotificationToast styleable array and must follow
        // its order; the array is recycled in finally.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.NotificationToast, 0, 0)
        try {
            autoDismiss = array.getBoolean(2, true)
            val title = array.getString(3)
            val description = array.getString(0)
            // Going through setTitleText also applies the margin rule for an empty title.
            setTitleText(title)
            binding.firstText.text = description
            // The icon is set only when the show-image attribute is true or unset; the close
            // button dismisses the toast either way.
            closeButton.setOnClickListener(CloseClickHandler(this, 0))
            if (array.getBoolean(4, true)) {
                // Without an icon attribute the image falls back to ic_shoe_adapt.
                val resourceId = array.getResourceId(1, R.drawable.ic_shoe_adapt)
                val color = ContextCompat.getDrawable(context, resourceId)
                binding.image.setImageDrawable(color)
            }
        } finally {
            array.recycle()
        }
    }

    private fun missingView(id: Int) =
        NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    private fun setTitleText(text: String?) {
        binding.secondText.text = text
        // A null or empty title pushes the description down by 24 dp, converted with dpToPx; any
        // non-empty title, such as "Saved", gives a top margin of 0.
        val topMargin = if (text.isNullOrEmpty()) dpToPx(context, 24) else 0

        // The cast requires the description to sit directly in a ConstraintLayout; reassigning the
        // params makes the change take effect in the next layout.
        val layoutParams = binding.firstText.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
        binding.firstText.layoutParams = layoutParams
    }

    fun show() {
        animateVisibility(true)
        // The title is announced before the description, and an empty text is skipped.
        if (binding.secondText.text.isNotEmpty()) {
            announceForAccessibility(binding.secondText.text)
        }
        if (binding.firstText.text.isNotEmpty()) {
            announceForAccessibility(binding.firstText.text)
        }
        if (autoDismiss) {
            // Removing the pending hide first restarts the five-second timer, so repeated show
            // calls extend the visible time instead of stacking hides.
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 5000)
        }
    }

    fun animateVisibility(show: Boolean) {
        // already shown, nothing to animate
        if (visibility == View.VISIBLE && show) return

        // Only a show resets scale to 0.9 first; a hide shrinks from the current scale. Show goes
        // from the current alpha to 1 and from scale 0.9 to 1 over 250 ms; hide goes to alpha 0
        // and scale 0.9 over 125 ms.
        scaleX = if (show) 0.9f else scaleX
        scaleY = if (show) 0.9f else scaleY

        animate()
            .alpha((if (show) 1.0f else 0.0f))
            .setDuration((if (show) 250 else 125).toLong())
            .scaleX(if (show) 1.0f else 0.9f)
            .scaleY(if (show) 1.0f else 0.9f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The view is made visible at the start so the fade-in is drawn; a hide keeps
                    // its visibility while it runs.
                    setVisibility((if (show) View.VISIBLE else visibility))
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only a hide changes visibility at the end, to GONE, so the hidden toast
                    // takes no layout space.
                    setVisibility((if (!show) View.GONE else visibility))
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }).start()
    }

    // Unlike setTitleRes, this sets the text directly, so the description's top margin is not
    // recomputed.
    fun setDescription(description: Int): NotificationToast {
        binding.firstText.text = StringResources.getString(description)
        return this
    }

    fun setTitleRes(title: Int): NotificationToast {
        setTitleText(StringResources.getString(title))
        return this
    }

    // The callback is attached to the card view rather than the close button, which keeps the
    // handler set in init.
    fun setOnCloseClickListener(onClick: () -> Unit): NotificationToast {
        binding.cardView.setOnClickListener {
            onClick()
        }
        return this
    }
}
