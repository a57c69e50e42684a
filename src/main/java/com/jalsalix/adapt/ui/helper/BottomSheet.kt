/*
 * Builds a bottom-sheet panel from an inflated layout with an image, title, description and two
 * buttons, configured from XML attributes, and drives it through a BottomSheetBehavior taken from
 * its CoordinatorLayout parent. A caller sets a BottomSheetStateManager, then calls setupBehavior
 * once the view sits in a CoordinatorLayout. That call expands the sheet, installs a callback that
 * fades an optional overlay view and forwards each state change to the manager, and wires the
 * button and overlay clicks. showSheet hands the sheet to the manager's show with the nearest
 * Activity context, and collapse and collapseIfExpanded move the stored behavior to the collapsed
 * state.
 */
package com.jalsalix.adapt.ui.helper

import ui.ClickHandler
import ui.SecondaryClickHandler
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.R
import androidx.core.content.ContextCompat
import app.ui.binding.BottomSheetBinding
import app.ui.ClickActionListener

class BottomSheet
constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {
    // onStateChanged is called from the behavior callback for every new state and receives the
    // animated inner layout; show is reached through showSheet.
    interface BottomSheetStateManager {
        fun onStateChanged(newState: Int, parentLayout: ConstraintLayout, context: Context)

        fun show(context: Context, bottomSheet: BottomSheet)
        fun dismiss()
        fun onSheetAttached(bottomSheet: BottomSheet)
    }

    // The optional view's alpha follows the slide offset, from 0 when collapsed to 1 when
    // expanded. Any slide makes it visible and a collapse makes it gone, and its click listener is
    // set only if it is assigned before setupBehavior.
    var overlayView: View? = null
    // Null until setupBehavior finds it in the CoordinatorLayout params; until then collapse does
    // nothing and collapseIfExpanded returns false.
    @JvmField var behavior: BottomSheetBehavior<ConstraintLayout>? = null
    @JvmField var animateEnabled = true
    // When true, entering the dragging state is answered by setting the state back to expanded.
    // The value is read from XML in init.
    var expandWhenDragged = false
    private val binding: BottomSheetBinding
    val viewBinding: BottomSheetBinding get() = binding

    init {
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dual_buttons, this)

        // Each required view is looked up by ID, and a missing one fails construction with its
        // resource name in the message.
        val animateParent = ViewBindings.findChildViewById<ConstraintLayout>(this, R.id.bottom_sheet_animate_parent)
            ?: throw missingView(R.id.bottom_sheet_animate_parent)
        // The spacer only has to be present in the layout; it is not bound
        ViewBindings.findChildViewById<Space>(this, R.id.bottom_sheet_bottom_space)
            ?: throw missingView(R.id.bottom_sheet_bottom_space)
        val button = ViewBindings.findChildViewById<Button>(this, R.id.bottom_sheet_button)
            ?: throw missingView(R.id.bottom_sheet_button)
        val buttonTwo = ViewBindings.findChildViewById<Button>(this, R.id.bottom_sheet_button_two)
            ?: throw missingView(R.id.bottom_sheet_button_two)
        val descriptionView = ViewBindings.findChildViewById<TextView>(this, R.id.bottom_sheet_description)
            ?: throw missingView(R.id.bottom_sheet_description)
        val imageView = ViewBindings.findChildViewById<ImageView>(this, R.id.bottom_sheet_image)
            ?: throw missingView(R.id.bottom_sheet_image)
        val titleView = ViewBindings.findChildViewById<TextView>(this, R.id.bottom_sheet_title)
            ?: throw missingView(R.id.bottom_sheet_title)

        binding = BottomSheetBinding(this, animateParent, button, buttonTwo, descriptionView, imageView, titleView)

        // Attributes are read by position in the BottomSheet styleable array, so these indices
        // must stay in step with that array's attribute order; the array is recycled in finally
        // even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.BottomSheet, 0, 0).apply {
            try {
                val startHidden = getBoolean(1, false)
                val showImage = getBoolean(3, true)
                val showTitle = getBoolean(6, true)
                val showDescription = getBoolean(2, true)
                val showButtonOne = getBoolean(4, true)
                val showButtonTwo = getBoolean(5, true)
                val expandWhenDragged = getBoolean(8, false)
                // Without an image attribute the drawable falls back to ic_shoe_adapt.
                val resourceId = getResourceId(7, R.drawable.ic_shoe_adapt)
                // Unset string attributes come back null, which leaves the matching view's text
                // empty.
                val title = getString(11)
                val description = getString(0)
                val buttonOneText = getString(9)
                val buttonTwoText = getString(10)

                // A sheet that starts hidden is fully transparent and shifted down 150 pixels;
                // otherwise it sits at full opacity with no offset.
                binding.animateParent.alpha = if (startHidden) 0f else 1f
                binding.animateParent.translationY = if (startHidden) 150f else 0f
                binding.image.visibility = if (showImage) View.VISIBLE else View.GONE
                binding.image.setImageDrawable(ContextCompat.getDrawable(context, resourceId))
                binding.title.visibility = if (showTitle) View.VISIBLE else View.GONE
                binding.title.text = title
                binding.description.visibility = if (showDescription) View.VISIBLE else View.GONE
                binding.description.text = description
                binding.button.visibility = if (showButtonOne) View.VISIBLE else View.GONE
                binding.button.text = buttonOneText
                binding.buttonTwo.visibility = if (showButtonTwo) View.VISIBLE else View.GONE
                binding.buttonTwo.text = buttonTwoText

                // The qualified name is needed because the local val of the same name shadows the
                // property.
                this@BottomSheet.expandWhenDragged = expandWhenDragged

                // These resolve to the sheet's own properties, not the TypedArray's; a clickable
                // view consumes taps instead of letting them reach views behind it.
                isClickable = true
                isFocusable = true
            } finally {
                recycle()
            }
        }
    }

    /**
     * Get the Activity instance
     */
    private fun getActivity(): Activity? {
        // Walks the ContextWrapper chain through baseContext until an Activity is found; a context
        // that is not a wrapper, or a chain with no Activity, gives null.
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    private fun missingView(id: Int) =
        NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    // Must be set before showSheet and before the behavior reports any state, since both read it
    // and reading a lateinit before assignment throws.
    lateinit var bottomSheetStateManager: BottomSheetStateManager
    // Returns this so the call can be chained.
    fun setStateManager(bottomSheetStateManager: BottomSheetStateManager) =
        this.apply { this.bottomSheetStateManager = bottomSheetStateManager }

    fun setupBehavior() {
        // A second call while the sheet is expanded does nothing. With no behavior yet the state
        // defaults to 0, which is not STATE_EXPANDED, so setup goes on.
        if ((behavior?.state ?: 0) == BottomSheetBehavior.STATE_EXPANDED) return
        val layoutParams = layoutParams
        // Setup needs a CoordinatorLayout parent whose layout params carry a BottomSheetBehavior;
        // if either is missing it throws before any listener is set.
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            val behavior = layoutParams.behavior
            if (behavior is BottomSheetBehavior<*>) {
                this.behavior = behavior as BottomSheetBehavior<ConstraintLayout>
                this.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                this.behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        overlayView?.alpha = slideOffset
                        overlayView?.visibility = View.VISIBLE
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            overlayView?.visibility = View.GONE
                        }

                        if (expandWhenDragged && newState == BottomSheetBehavior.STATE_DRAGGING) {
                            this@BottomSheet.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }

                        // Every state, including dragging and collapsed, is forwarded together
                        // with the inner animated layout.
                        bottomSheetStateManager.onStateChanged(newState, binding.animateParent, context)
                    }
                })
            } else {
                throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
            }
        } else {
            throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }
        // These click listeners are reached only after a behavior was found and the sheet was not
        // already expanded.
        binding.button.setOnClickListener(ClickHandler(this, 1))
        binding.buttonTwo.setOnClickListener(SecondaryClickHandler(this, 1))
        overlayView?.setOnClickListener(ClickActionListener(this, 0))
    }

    // Shows the description even if XML hid it, and returns this for chaining.
    fun setDescription(description: String): BottomSheet {
        binding.description.visibility = VISIBLE
        binding.description.text = description
        return this
    }

    fun collapse() {
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    // Returns true only when it actually collapsed an expanded sheet. Any other state, or no
    // behavior yet, returns false and leaves the sheet unchanged.
    fun collapseIfExpanded() = if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        true
    } else {
        false
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun showSheet(bottomSheet: BottomSheet) {
            // Prefers the nearest Activity as the context and falls back to the view's own
            // context.
            val context = bottomSheet.getActivity() ?: bottomSheet.context
            bottomSheet.bottomSheetStateManager.show(context, bottomSheet)
        }
    }
}
