/*
 * Handles touches for two uses, picked by kind: kind 0 drives a vertical lacing slider whose state
 * lives in a LacingController owner, and any other kind starts an item drag in a ModeEditAdapter
 * list on press. For the slider, a press records where the drag began, moves follow the pointer
 * and report index changes, and a release settles the view and reports completion. Each report
 * goes through the owner's locationReporter as a ShoeLocationReporter carrying target, previous
 * and new indices. A locked view or a charging shoe gets a shake animation instead of movement.
 */
package app.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.modes.ModeEditAdapter;

import com.jalsalix.adapt.analytics.TrackManager;

public final class DragTouchListener implements View.OnTouchListener {
    // Selects which touch behaviour this instance runs.
    public final int kind;
    public final Object owner;
    /**
     * The slider View for kind 0, the dragged RecyclerView.ViewHolder otherwise.
     */
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z = false;
        if (this.kind == 0) {
            View view2 = (View) this.target;
            LacingController this$0 = (LacingController) this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view2, "$view");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
            // A LOCK tag or a charging shoe blocks dragging and routes to the shake handling
            // below; the event is still consumed.
            if (view2.getTag() != LockState.LOCK && !this$0.isShoeCharging()) {
                int action = motionEvent.getAction();
                // Action 0 is a press: per-gesture flags reset, and isTracking is set only if the
                // slider starts exactly at its minimum Y.
                if (action == 0) {
                    this$0.isPressed = false;
                    this$0.stepSize = 1;
                    this$0.abort = false;
                    this$0.startingY = view2.getY();
                    this$0.isTracking = this$0.startingY == this$0.getMinY();
                    // The offset from pointer to view top keeps the view under the finger without
                    // a jump; for example, view Y 300 and pointer 340 give -40, so a later pointer
                    // at 400 places the view at 360.
                    this$0.locationOfStartingPointerInRespectiveToView = view2.getY() - motionEvent.getRawY();
                    int indexForY = this$0.indexForY(this$0.startingY, false);
                    this$0.targetIndex = indexForY;
                    this$0.currentIndex = indexForY;
                    // The start is reported with target, previous and new index all equal to the
                    // starting index.
                    this$0.locationReporter.invoke(new ShoeLocationReporter(view2, indexForY, indexForY, indexForY, new StartLacingControllerAction(0L)));
                } else if (action != 1) {
                    if (action == 2) {
                        Context context = this$0.context;
                        LacingListener lacingListener = null;
                        if (context instanceof LacingListener) {
                            lacingListener = (LacingListener) context;
                        }
                        if (lacingListener != null) {
                            // On every move the context is told whether this is the shoeType 2
                            // slider, before any filtering.
                            lacingListener.onLacingChanged(this$0.shoeType == 2);
                        }
                        // Moves are ignored after a blocked press or once the gesture has aborted;
                        // abort stays set until the next press resets it, so a snap ends the drag.
                        if (!this$0.isCancelled && !this$0.isPressed && !this$0.abort) {
                            float cancelX1 = this$0.cancelX1;
                            float cancelX2 = this$0.cancelX2;
                            float rawX = motionEvent.getRawX();
                            // The horizontal band is inclusive at both ends; leaving it aborts the
                            // drag below.
                            if (cancelX1 <= rawX && rawX <= cancelX2) {
                                float rawY = motionEvent.getRawY() + this$0.locationOfStartingPointerInRespectiveToView;
                                // A pointer at or before the minimum Y clamps the view there
                                // unless the drag is tracking, which means it began at the
                                // minimum.
                                if (rawY <= this$0.getMinY() && !this$0.isTracking) {
                                    view2.setY(this$0.getMinY());
                                } else if (rawY <= this$0.getMaxY() || this$0.targetIndex != 0) {
                                    if (rawY > this$0.getMinY()) {
                                        this$0.isTracking = false;
                                    }
                                    // Passing origin sets stepSize 2 and aborts, animating to the
                                    // minimum in 400 ms; passing the pointer range sets stepSize 3
                                    // and animates to the maximum. Otherwise the view follows the
                                    // pointer immediately.
                                    if (rawY < ((Number) this$0.originLazy.getValue()).intValue()) {
                                        this$0.stepSize = 2;
                                        view2.setY((float) ((Number) this$0.originLazy.getValue()).intValue());
                                        this$0.abort = true;
                                        view2.animate().y(this$0.getMinY()).setDuration(400).start();
                                    } else if (rawY > ((Number) this$0.pointerRangeLazy.getValue()).intValue()) {
                                        this$0.stepSize = 3;
                                        view2.setY((float) ((Number) this$0.pointerRangeLazy.getValue()).intValue());
                                        this$0.abort = true;
                                        view2.animate().y(this$0.getMaxY()).setDuration(400).start();
                                    } else {
                                        view2.animate().y(rawY).setDuration(0).start();
                                    }
                                } else {
                                    view2.setY(this$0.getMaxY());
                                }
                                // Without abort, a swipe is reported only when the index under the
                                // pointer changes, so slow movement within one step sends nothing.
                                if (!this$0.abort) {
                                    int indexForY2 = this$0.indexForY(rawY, false);
                                    int i2 = this$0.currentIndex;
                                    if (i2 != indexForY2) {
                                        ShoeLocationReporter reporter = new ShoeLocationReporter(view2, this$0.targetIndex, i2, indexForY2, new SwipingLacingControllerAction(0L));
                                        this$0.currentIndex = indexForY2;
                                        this$0.locationReporter.invoke(reporter);
                                    }
                                } else if (this$0.stepSize == 2) {
                                    int indexForY3 = this$0.indexForY(rawY, true);
                                    ShoeLocationReporter reporter = new ShoeLocationReporter(view2, this$0.targetIndex, this$0.currentIndex, indexForY3, new RatchetLacingControllerAction(200L));
                                    this$0.currentIndex = indexForY3;
                                    this$0.locationReporter.invoke(reporter);
                                } else if (this$0.stepSize == 3) {
                                    int indexForY3 = this$0.indexForY(rawY, true);
                                    ShoeLocationReporter reporter = new ShoeLocationReporter(view2, this$0.targetIndex, this$0.currentIndex, indexForY3, new UserCompletedLacingAction(200L));
                                    this$0.currentIndex = indexForY3;
                                    this$0.locationReporter.invoke(reporter);
                                }
                                return true;
                            }
                            // The pointer left the allowed horizontal band: snap back to the starting position.
                            this$0.abort = true;
                            // The duration scales with distance at 25 ms per index; for example,
                            // current 6 and target 2 give 100 ms.
                            view2.animate().y(this$0.startingY).setDuration(Math.abs(this$0.currentIndex - this$0.targetIndex) * 25).start();
                            int targetIndex = this$0.targetIndex;
                            int currentIndex = this$0.currentIndex;
                            // The abort report uses the current index as both previous and new
                            // value, and currentIndex is reset to the target afterwards.
                            ShoeLocationReporter reporter = new ShoeLocationReporter(view2, targetIndex, currentIndex, currentIndex, new AbortLacingControllerAction(50L));
                            this$0.currentIndex = targetIndex;
                            this$0.locationReporter.invoke(reporter);
                            return true;
                        }
                    }
                    // Filtered moves, cancel and any other action return false here.
                    return z;
                } else {
                    // On release, a drag that neither aborted nor is tracking records the
                    // percentage for the current index against the left or right shoe, settles at
                    // the current Y in 50 ms and reports completion; an aborted drag reports
                    // nothing more here.
                    if (this$0.abort || !this$0.isTracking) {
                        if (!this$0.abort) {
                            int i3 = (int) this$0.getSignificantPercents()[this$0.currentIndex];
                            if (this$0.shoeType != 2) {
                                TrackManager.INSTANCE.isLacingValueLeftChanged(i3);
                            } else {
                                TrackManager.INSTANCE.isLacingValueRightChanged(i3);
                            }
                            float currentY = this$0.getCurrentY();
                            view2.animate().y(currentY).setDuration(50).start();
                            this$0.locationReporter.invoke(new ShoeLocationReporter(view2, this$0.targetIndex, this$0.currentIndex, this$0.currentIndex, new UserCompletedLacingAction(200L)));
                            this$0.currentIndex = this$0.currentIndex;
                        }
                    } else {
                        // Tracking and not aborted means the slider began at the minimum and was
                        // not carried away from it, so this counts as a lockdown and settles at
                        // the minimum.
                        TrackManager.INSTANCE.isLockdownInitiated();
                        view2.animate().y(this$0.getMinY()).setDuration(200).start();
                        this$0.locationReporter.invoke(new ShoeLocationReporter(view2, this$0.targetIndex, this$0.currentIndex, this$0.currentIndex, new UserCompletedLacingAction(200L)));
                        this$0.currentIndex = this$0.currentIndex;
                    }
                    // This cleanup runs for every release in this branch; isPressed is cleared
                    // only when the press was not blocked.
                    this$0.stepSize = 1;
                    Animator animator = this$0.shakeAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    if (!this$0.isCancelled) {
                        this$0.isPressed = false;
                    }
                }
                z = true;
            } else {
                // In the blocked state, a press sets isPressed and isCancelled, which also stops
                // moves in the normal branch until a release; a move inside the view's visible
                // bounds starts the shake if idle, and a release cancels it.
                int action2 = motionEvent.getAction();
                if (action2 != 0) {
                    if (action2 != 1) {
                        if (action2 == 2) {
                            Rect rect = new Rect();
                            view2.getGlobalVisibleRect(rect);
                            if (rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                                Animator animator2 = this$0.shakeAnimator;
                                if (animator2 != null && !animator2.isRunning()) {
                                    animator2.start();
                                }
                            }
                        }
                    } else {
                        this$0.isCancelled = false;
                        Animator animator3 = this$0.shakeAnimator;
                        if (animator3 != null) {
                            animator3.cancel();
                        }
                    }
                } else {
                    this$0.isPressed = true;
                    this$0.isCancelled = true;
                }
            }
            return true;
        }
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.target;
        ModeEditAdapter this$02 = (ModeEditAdapter) this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
        // Only a masked ACTION_DOWN starts the drag; a null event leaves z false.
        if (motionEvent != null && motionEvent.getActionMasked() == 0) {
            z = true;
        }
        if (z) {
            holder.itemView.performHapticFeedback(3);
            // Drag start: ItemTouchHelper checks the drag flags and the parent and resets its tracker.
            this$02.getItemTouchHelper().startDrag(holder);
        }
        // Every touch is consumed, including those that do not start a drag.
        return true;
    }

    /**
     * Arguments arrive as target, owner, kind.
     */
    public DragTouchListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.owner = obj2;
    }
}
