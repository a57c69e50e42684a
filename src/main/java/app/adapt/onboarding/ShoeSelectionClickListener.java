/*
 * Handles a tap on one row of the shoe list. A tap on the row that is already selected does
 * nothing. Any other tap records the new selected index. If the row carries a shoe type, it also
 * brings in the next button and may scroll the list so the row is not cut off. It then points the
 * next button at that shoe. Last, it rebuilds the list so each row's selected flag is redrawn from
 * the adapter's selected index, and logs the choice.
 */
package app.adapt.onboarding;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.device.firmware.ShoeType;
import app.logging.Logger3;
import app.ui.binding.ControllerPairBinding;
import connecting.HelpClickListener;

public final class ShoeSelectionClickListener implements View.OnClickListener {
    /**
     * Adapter position of the row this listener was created for. It is fixed when the listener is
     * built.
     */
    public final int position;
    public final ChooseYourShoesFragment.ChooseShoesAdapter adapter;

    public ShoeSelectionClickListener(int i, ChooseYourShoesFragment.ChooseShoesAdapter chooseShoesAdapter) {
        this.position = i;
        this.adapter = chooseShoesAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.position;
        ChooseYourShoesFragment.ChooseShoesAdapter adapter = this.adapter;
        // The whole method depends on this check. Repeated taps on the selected row do not restart
        // the animation, re-scroll, or resubmit the list.
        if (position != adapter.getSelectedIndex()) {
            adapter.setSelectedIndex(position);
            ChooseYourShoesFragment.ChooseShoesAdapter.ShoeUi item = adapter.getShoes().get(position);
            if (item != null) {
                ShoeType shoe = item.getShoeType();
                if (shoe != null) {
                    ChooseYourShoesFragment.Companion companion = ChooseYourShoesFragment.Companion;
                    // The value calculateOffset gives for the tapped view is used as the row's
                    // top. Adding the view's height gives the bottom edge that is compared with
                    // the next button below.
                    int viewTop = companion.calculateOffset(view);
                    int viewBottom = view.getHeight() + viewTop;
                    ChooseYourShoesFragment fragment = adapter.getFragment();
                    int selectedPosition = adapter.getSelectedIndex();
                    ControllerPairBinding binding = fragment.binding;
                    View nextButton = binding.content.nextButton;
                    // Slide the next button in from below the first time a shoe is picked
                    if (nextButton.getVisibility() != View.VISIBLE) {
                        nextButton.setVisibility(View.VISIBLE);
                        // The button is measured after it becomes visible, and that height sets
                        // how far below its resting place the slide starts.
                        float height = nextButton.getHeight();
                        ViewGroup.LayoutParams layoutParams = nextButton.getLayoutParams();
                        ViewGroup.MarginLayoutParams params;
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            params = (ViewGroup.MarginLayoutParams) layoutParams;
                        } else {
                            params = null;
                        }
                        // The start offset is the button height plus its bottom margin when the
                        // layout params carry margins, otherwise the height alone. For example, a
                        // 48 px button with a 16 px margin starts 64 px down and animates to 0.
                        float startY = height + (params != null ? params.bottomMargin : 0);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(nextButton, "translationY", new float[]{startY, 0.0F});
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // The slide lasts 25 ms with an accelerate-then-decelerate curve. It only
                        // runs while the button was not yet visible, so only the first selection
                        // animates it.
                        animator.setDuration(25L);
                        animator.start();
                    }
                    Context context = fragment.requireContext();
                    // One scroller is built per tap and aimed at the selected index. It is only
                    // started in one of the two cases below, so a row that is already fully in
                    // view is left where it is.
                    OffsetSmoothScroller scroller = new OffsetSmoothScroller(context);
                    scroller.setTargetPosition(selectedPosition);
                    // Scroll the tapped item into view when it is cut off at the top or hidden behind the next button
                    if (viewTop < 0) {
                        // A negative top means the row sits above the visible edge. The scroll is
                        // started with a top offset of 10.
                        scroller.setTopOffset(10);
                        RecyclerView.LayoutManager layoutManager = fragment.binding.content.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.startSmoothScroll(scroller);
                        }
                    } else {
                        Button button = fragment.binding.content.nextButton;
                        // This case is only reached when the row's top is not negative. It scrolls
                        // when the row's bottom goes past the offset of the next button.
                        if (viewBottom > companion.calculateOffset(button)) {
                            int offset = -fragment.binding.content.nextButton.getHeight();
                            View buttonView = fragment.binding.content.nextButton;
                            ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
                            ViewGroup.MarginLayoutParams params;
                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                params = (ViewGroup.MarginLayoutParams) layoutParams;
                            } else {
                                params = null;
                            }
                            // The offset is minus the button height minus its bottom margin, when
                            // there is one. For example, a 48 px button with a 16 px margin gives
                            // a top offset of -64.
                            scroller.setTopOffset(offset - (params != null ? params.bottomMargin : 0));
                            RecyclerView.LayoutManager layoutManager = fragment.binding.content.recyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                layoutManager.startSmoothScroll(scroller);
                            }
                        }
                    }
                    // The listener is replaced on each new selection, so the next button always
                    // acts on the shoe picked last and passes it along with the value 1.
                    fragment.binding.content.nextButton.setOnClickListener(new HelpClickListener(fragment, shoe, 1));
                }
            }
            // A fresh list is built, so every row's selected flag is recomputed from
            // selectedIndex.
            ArrayList<ChooseYourShoesFragment.ChooseShoesAdapter.ShoeUi> list = new ArrayList<>();
            // The rebuild runs even when the tapped item or its shoe type is null, so the selected
            // flag still moves to the new index.
            int size = adapter.getShoes().size();
            for (int i = 0; i < size; i++) {
                list.add(new ChooseYourShoesFragment.ChooseShoesAdapter.ShoeUi(adapter.getShoes().get(i).getShoeType(), i == adapter.getSelectedIndex()));
            }
            // The new list is handed to the adapter, and the log line is written once per change
            // of selection.
            adapter.submitList(list);
            Logger3.INSTANCE.log("Choose Your Shoes - Selected: New Shoe");
        }
    }
}
