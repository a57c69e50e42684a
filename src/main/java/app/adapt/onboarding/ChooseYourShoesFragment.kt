/*
 * Runs the onboarding step where the user confirms a stored shoe model or picks one from a list.
 * One layout holds two panels, a confirmation panel and a selection list, and their views are
 * wrapped in ControllerPairBinding. onStart hides both panels and fills the list through
 * ChooseShoesAdapter. It then shows the confirmation panel if the preference store already has a
 * shoe type, and the list otherwise. updateConfirmation switches to the list, and
 * onShoeTypeSelected records the choice and moves the host's setup flow on; the host must
 * implement SetupListener, and onCreateView must run before onStart because both use the lateinit
 * binding.
 */
package app.adapt.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapt.flow.SetupListener
import adapt.setup.SetupStep
import app.adapt.request.BaseFragment
import com.jalsalix.adapt.ui.helper.simpleFade
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.imageloader.ImageLoader
import resources.StringResources.getColor
import app.ui.ClickHandler
import app.ui.binding.ConfirmationBinding
import app.ui.binding.ControllerPairBinding
import app.ui.binding.ListButtonBinding
import app.ui.binding.ShoeRowBinding
import app.ui.binding.TextPairBinding2
import app.ui.binding.ViewOnlyBinding
import androidx.core.view.ViewCompat
import adapt.settings.OnBoardingPreferenceStore
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.analytics.shoeTypeSelected
import connecting.RetryClickListener
import java.util.Objects

class ChooseYourShoesFragment : BaseFragment() {

    override val screenName = "ChooseYourShoesFragment"

    /**
     * Set in onAttach from the host context; because it is lateinit, reading it before then
     * throws.
     */
    private lateinit var stateListener: SetupListener
    /**
     * Resolved on first use without locking, so it must only be read from one thread, which here
     * is the lifecycle (main) thread.
     */
    val viewModel: OnBoardingPreferenceStore by lazy(LazyThreadSafetyMode.NONE) {
        OnBoardingPreferenceStore.instance
    }

    lateinit var binding: ControllerPairBinding

    /**
     * Set to true by updateConfirmation on both of its paths; this file only writes it.
     */
    var confirmationShown: Boolean = false

    /**
     * Filled in onStart from the stored shoe type and left null when none is stored.
     */
    var selectedShoe: ShoeType? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a SetupListener fails at attach time rather than later, when a step
        // change is sent.
        stateListener = if (context is SetupListener) {
            context
        } else {
            throw IllegalStateException("Activity must implement ${SetupListener::class.java}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, since the fragment machinery adds the returned view to the
        // container itself.
        val view = layoutInflater.inflate(
            R.layout.fragment_choose_your_shoes_onboarding,
            container,
            false
        )

        // Each required child is looked up by ID, and a missing one throws a NullPointerException
        // naming the resource, so a layout mismatch fails here at inflation.
        val confirmationView = ViewBindings.findChildViewById<View>(view, R.id.choose_your_shoes_confirmation)
            ?: throw missingView(view, R.id.choose_your_shoes_confirmation)
        val confirmationButton =
            ViewBindings.findChildViewById(confirmationView, R.id.choose_your_shoes_confirmation_next_button) as Button?
                ?: throw missingView(confirmationView, R.id.choose_your_shoes_confirmation_next_button)
        val dialInFitText = ViewBindings.findChildViewById(confirmationView, R.id.choose_your_shoes_dial_in_fit) as TextView?
            ?: throw missingView(confirmationView, R.id.choose_your_shoes_dial_in_fit)
        val notYoursText = ViewBindings.findChildViewById(confirmationView, R.id.choose_your_shoes_not_yours) as TextView?
            ?: throw missingView(confirmationView, R.id.choose_your_shoes_not_yours)
        val shoeImage = ViewBindings.findChildViewById(confirmationView, R.id.choose_your_shoes_shoe_image) as ImageView?
            ?: throw missingView(confirmationView, R.id.choose_your_shoes_shoe_image)
        val firstController = ConfirmationBinding(
            confirmationButton,
            confirmationView as ConstraintLayout,
            dialInFitText,
            notYoursText,
            shoeImage
        )

        // The layout root must be a FrameLayout, or this cast throws ClassCastException.
        val rootLayout = view as FrameLayout
        val selectionView = ViewBindings.findChildViewById<View>(view, R.id.choose_your_shoes_selection)
            ?: throw missingView(view, R.id.choose_your_shoes_selection)
        val shoeList = ViewBindings.findChildViewById(selectionView, R.id.choose_your_shoes_recycle_view) as RecyclerView?
            ?: throw missingView(selectionView, R.id.choose_your_shoes_recycle_view)
        val selectionButton =
            ViewBindings.findChildViewById(selectionView, R.id.choose_your_shoes_selection_next_button) as Button?
                ?: throw missingView(selectionView, R.id.choose_your_shoes_selection_next_button)
        val secondController = ListButtonBinding(
            shoeList,
            selectionButton,
            selectionView as RelativeLayout
        )

        binding = ControllerPairBinding(
            rootLayout,
            firstController,
            secondController
        )

        return rootLayout
    }

    override fun onStart() {
        super.onStart()
        // Both panels start hidden, and the code below makes exactly one of them visible depending
        // on whether a shoe type is stored.
        binding.firstController.confirmationLayout.visibility = View.GONE
        binding.secondController.container.visibility = View.GONE
        binding.secondController.list.layoutManager = LinearLayoutManager(
            context
        )
        with(
            ChooseShoesAdapter(this)
        ) {
            // The null entries stand for the header and footer rows.
            val shoes = listOf(
                null,
                ShoeType.ADAPT_BB,
                ShoeType.ADAPT_NSW,
                ShoeType.ADAPT_BB2,
                ShoeType.ADAPT_AUTOMAX,
                ShoeType.JORDAN,
                null
            ).map {
                // Every row starts unselected.
                ChooseShoesAdapter.ShoeUi(
                    it,
                    false
                )
            }

            // The adapter's list starts empty, so the diff reports all seven rows as insertions;
            // the list is submitted before the adapter is attached to the RecyclerView.
            submitList(shoes)

            binding.secondController.list.adapter = this
        }

        // A stored shoe type leads to the confirmation panel. The elvis branch runs only when
        // getShoeType returns null, because the let block ends in a non-null Unit.
        viewModel.getShoeType()?.let { shoeUi ->
            selectedShoe = shoeUi
            // The stored pair address is passed where the adapter passes a style code to load the
            // same kind of image.
            ShoeHelper.loadColorwayImage(binding.firstController.chooseYourShoesShoeImage, viewModel.getPairAddress(), 1)
            binding.firstController.confirmationLayout.visibility = View.VISIBLE
            binding.firstController.confirmationButton.setOnClickListener(
                RetryClickListener(
                    this,
                    shoeUi,
                    1
                )
            )
            binding.firstController.notYoursText.setOnClickListener(
                ClickHandler(
                    this,
                    4
                )
            )
            // Marks the fit text as a heading for screen readers.
            ViewCompat.setAccessibilityHeading(binding.firstController.dialInFitText, true)
        } ?: updateConfirmation(true)
    }

    /**
     * Records the chosen type for analytics before asking the host to advance to the put-shoes-on
     * step.
     */
    fun onShoeTypeSelected(shoeType: ShoeType) {
        TrackManager.shoeTypeSelected(shoeType)
        stateListener.onStepChanged(SetupStep.PUT_SHOES_ON)
    }

    /**
     * With true, as called from onStart when no shoe is stored, the list appears at once. With
     * false, the confirmation panel fades out and the list fades in; alpha is set to 0 first
     * because VISIBLE alone would show it fully opaque before the fade starts.
     */
    fun updateConfirmation(confirmationNeeded: Boolean) {
        with(
            binding.secondController.list.adapter as ChooseShoesAdapter
        ) {
            // The header bind reads this flag, so the header's first description is shown only
            // while it is true.
            selectionEnabled = confirmationNeeded

            if (confirmationNeeded) {
                binding.secondController.container.visibility = View.VISIBLE
            } else {
                binding.firstController.confirmationLayout.simpleFade(fadeIn = false)
                binding.secondController.container.apply {
                    alpha = 0.0f
                    visibility = View.VISIBLE
                    simpleFade(fadeIn = true)
                }
            }
            confirmationShown = true
        }
    }


    /**
     * Lists a header row, one row per shoe type and a footer row. The header and footer are the
     * first and last entries of shoes and carry a null shoeType.
     */
    class ChooseShoesAdapter(
        val fragment: ChooseYourShoesFragment
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var shoes = mutableListOf<ShoeUi>()
        var selectionEnabled = false
        /**
         * -1 matches no position, so no card is highlighted until this is set.
         */
        var selectedIndex = -1

        data class ShoeUi(
            val shoeType: ShoeType?,
            val isSelected: Boolean
        )

        /**
         * Diffs the current list against the new one and dispatches the changes to this adapter.
         * It then replaces the list with a fresh copy of newShoes.
         */
        fun submitList(newShoes: List<ShoeUi>) {
            DiffUtil.calculateDiff(ShoeDiffCallback(shoes, newShoes)).dispatchUpdatesTo(this)
            shoes = mutableListOf()
            shoes.addAll(newShoes)
        }

        override fun getItemCount(): Int {
            return shoes.size
        }

        /**
         * With seven rows, position 0 is the header, 6 is the footer and 1 to 5 are shoe items.
         * Position 0 is checked first, so a one-row list shows just a header.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> VIEW_TYPE_HEADER
                itemCount - 1 -> VIEW_TYPE_FOOTER
                else -> VIEW_TYPE_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_HEADER -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.view_choose_your_shoes_selection_header,
                        parent,
                        false
                    )
                    // The header binding keeps only the first description and the title.
                    val descriptionOne =
                        ViewBindings.findChildViewById(itemView, R.id.choose_your_shoes_description_one) as TextView?
                            ?: throw missingView(itemView, R.id.choose_your_shoes_description_one)
                    // The second description only has to be present in the layout.
                    ViewBindings.findChildViewById(itemView, R.id.choose_your_shoes_description_two) as TextView?
                        ?: throw missingView(itemView, R.id.choose_your_shoes_description_two)
                    val title = ViewBindings.findChildViewById(itemView, R.id.choose_your_shoes_title) as TextView?
                        ?: throw missingView(itemView, R.id.choose_your_shoes_title)
                    HeaderViewHolder(
                        TextPairBinding2(
                            itemView as ConstraintLayout, descriptionOne, title
                        )
                    )
                }
                VIEW_TYPE_FOOTER -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.view_choose_your_shoes_selection_footer,
                        parent,
                        false
                    )
                    // The footer needs no child lookups, since only its root view is wrapped.
                    Objects.requireNonNull(itemView, "rootView")
                    FooterViewHolder(
                        ViewOnlyBinding(
                            itemView
                        )
                    )
                }
                else -> {
                    // Every position that is neither first nor last gets a shoe row.
                    ShoeViewHolder(
                        ShoeRowBinding.inflate(LayoutInflater.from(parent.context), parent)
                    )
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every holder here extends ShoeViewHolderBase. The position cases below rely on
            // getItemViewType having created the matching holder for the same position.
            val viewHolder = holder as ShoeViewHolderBase
            when (position) {
                0 -> {
                    with(viewHolder as HeaderViewHolder) {
                        description.visibility =
                            if (selectionEnabled) View.VISIBLE else View.GONE
                        ViewCompat.setAccessibilityHeading(title, true)
                    }
                }
                itemCount - 1 -> Unit
                else -> {
                    with(viewHolder as ShoeViewHolder) {
                        // In the list built by onStart, only the first and last entries have a
                        // null shoeType, so this is a real shoe type.
                        val shoeType = shoes[position].shoeType
                        ShoeHelper.loadColorwayImage(
                            imageView,
                            ShoeHelper.getStyleCode(shoeType),
                            1
                        )
                        nameText.text =
                            ShoeHelper.shoeTypeDisplayName(shoeType)
                        nameText.contentDescription = ShoeHelper.getShoeDisplayName(shoeType)
                        // A full bind colors the card by selectedIndex, while the payload path
                        // colors it by ShoeUi.isSelected. Both must be updated together when the
                        // selection changes.
                        cardView.setCardBackgroundColor(
                            getColor(
                                if (position == selectedIndex) R.color.light_grey else R.color.white
                            )
                        )
                        // The listener keeps the position captured at bind time.
                        cardView.setOnClickListener(
                            ShoeSelectionClickListener(
                                position,
                                this@ChooseShoesAdapter
                            )
                        )
                    }
                }
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // With no payload, the whole row is rebound. Otherwise each payload is a Bundle from
            // ShoeDiffCallback.getChangePayload, and only the card color is updated.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                for (payload in payloads) {
                    // A payload of any other type would throw ClassCastException here.
                    val bundle = payload as Bundle
                    for (key in bundle.keySet()) {
                        when {
                            // Other keys, and holders that are not shoe rows, are ignored.
                            key == KEY_BUNDLE_IS_SELECTED && holder is ShoeViewHolder -> {
                                val isSelected = bundle.getBoolean(KEY_BUNDLE_IS_SELECTED)
                                holder.cardView.setCardBackgroundColor(
                                    getColor(
                                        if (isSelected) R.color.light_grey else R.color.white
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is ShoeViewHolder) {
                // Clears the row's image only while the fragment still has a context.
                fragment.context?.let {
                    ImageLoader.instance.getLoader().clearImage(
                        holder.imageView
                    )
                }
            }
        }

        /**
         * A common base type, so onBindViewHolder can cast any holder before branching on
         * position.
         */
        abstract class ShoeViewHolderBase(view: View) : RecyclerView.ViewHolder(view)

        class HeaderViewHolder(binding: TextPairBinding2) : ShoeViewHolderBase(binding.root) {
            val title = binding.chooseYourShoesTitle
            val description = binding.chooseYourShoesDescriptionOne
        }

        class FooterViewHolder(binding: ViewOnlyBinding) : ShoeViewHolderBase(binding.root)

        class ShoeViewHolder(binding: ShoeRowBinding) : ShoeViewHolderBase(binding.root) {
            val cardView = binding.shoeRowCardView
            val nameText = binding.shoeRowName
            val imageView = binding.shoeRowImage
        }

        /**
         * Compares the adapter's current list with the submitted one for submitList.
         */
        class ShoeDiffCallback(
            private val oldShoeUiList: List<ShoeUi>,
            private val newShoes: List<ShoeUi>
        ) : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldShoeUiList.size

            override fun getNewListSize(): Int = newShoes.size

            /**
             * Rows match by shoe type alone, so the null header and footer count as the same item
             * as each other.
             */
            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean =
                oldShoeUiList[oldItemPosition].shoeType == newShoes[newItemPosition].shoeType

            /**
             * Only the selection flag is compared. A matching row whose flag changed becomes a
             * change event carrying the payload below.
             */
            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean =
                oldShoeUiList[oldItemPosition].isSelected == newShoes[newItemPosition].isSelected

            /**
             * The bundle carries the new selection flag, which the payload bind reads under
             * KEY_BUNDLE_IS_SELECTED.
             */
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) =
                Bundle().apply {
                    putBoolean(
                        KEY_BUNDLE_IS_SELECTED,
                        newShoes[newItemPosition].isSelected
                    )
                }
        }
    }

    companion object {
        val TAG: String = ChooseYourShoesFragment::class.java.simpleName

        /**
         * The only payload key that the partial bind acts on.
         */
        private const val KEY_BUNDLE_IS_SELECTED = "KEY_BUNDLE_IS_SELECTED"
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 2

        // Vertical distance between the view and the top of the window's content view.
        fun calculateOffset(view: View): Int {
            // If the view sits at window y 300 and the content view at y 80, the result is 220. A
            // view above the content view gives a negative result.
            val viewLocation = IntArray(2)
            view.getLocationInWindow(viewLocation)
            val viewPosY = viewLocation[1]

            val rootView = view.rootView
            // android.R.id.content is the frame holding the activity's content, found from the
            // view's root.
            val rootViewContainer = rootView.findViewById<View>(android.R.id.content)
            val rootViewLocation = IntArray(2)
            rootViewContainer.getLocationInWindow(rootViewLocation)
            val rootViewPosY = rootViewLocation[1]

            return viewPosY - rootViewPosY
        }

        /**
         * Builds the exception thrown when a required child view is missing; getResourceName puts
         * the readable resource name in the message.
         */
        private fun missingView(view: View, id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
