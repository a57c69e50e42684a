/*
 * Animates a row's progress view across its track, timed by how far the lacing positions must
 * move, then selects the row. It sets owner.animating first, which makes RevealClickListener
 * ignore taps.
 */
package app.modes;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.adapt.kit.NordaNorDeviceMode;
import app.device.firmware.ModeSelectionDataSet;
import snapshot.ModeSnapshot;

public final class RevealRunnable implements java.lang.Runnable {

    public final ModeListAdapter owner;
    public final ModeListAdapter.ModeRowHolder holder;
    public final ModeSelectionDataSet state;
    public final int position;

    @Override
    public final void run() {
        owner.animating = true;
        View trackView = holder.trackView;
        View progressView = holder.progressView;
        NordaNorDeviceMode mode = state.mode;
        // When the mode or either current snapshot is null, no animation starts, though animating
        // was already set and selectItem still runs.
        if (mode != null) {
            ModeSnapshot left = owner.left;
            if (left != null) {
                ModeSnapshot right = owner.right;
                if (right != null) {
                    int leftDelta = Math.abs(mode.left.settings.lacing.position - left.position);
                    int rightDelta = Math.abs(mode.right.settings.lacing.position - right.position);
                    // 80 ms for each step of the larger of both differences
                    long duration = (leftDelta > rightDelta ? (long) leftDelta : rightDelta) * 80L;
                    ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                    // Values run from 0 to the track's current width, so a track that is not yet
                    // laid out, with width 0, yields no visible growth.
                    ValueAnimator animator = ValueAnimator.ofInt(0, trackView.getWidth());
                    animator.setDuration(duration);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new RevealUpdateListener(layoutParams, progressView, owner, animator));
                    animator.start();
                }
            }
        }
        owner.selectItem(position);
    }

    public RevealRunnable(ModeListAdapter owner,
                          ModeListAdapter.ModeRowHolder holder,
                          ModeSelectionDataSet state,
                          int position) {
        this.owner = owner;
        this.holder = holder;
        this.state = state;
        this.position = position;
    }
}
