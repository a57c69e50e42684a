/*
 * Turns touches near a container into lace moves: a touch within the container's hit rect, widened
 * by the top and bottom spacings, moves the lace one way when above the shoe view and the other
 * way when below it. Events are never consumed.
 */
package app.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class SheetTouchListener implements View.OnTouchListener {
    public final int $bottomSpacePixels;
    public final int $topSpacePixels;
    public final PelsaLiaHelper owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PelsaLiaHelper this$0 = this.owner;
        int i = this.$topSpacePixels;
        int i2 = this.$bottomSpacePixels;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        Rect outRect = new Rect();
        float rawY = motionEvent.getRawY();
        this$0.getContainer().getHitRect(outRect);
        // The hit rect extends up by the top spacing and down by the bottom spacing. For example,
        // top 100 and bottom 500 with spacings 20 and 40 give 80 to 540.
        Rect extensionOfRect = new Rect(outRect.left, outRect.top - i, outRect.right, outRect.bottom + i2);
        if (extensionOfRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            int[] iArr = new int[2];
            this$0.getShoeView().getLocationInWindow(iArr);
            // i3 is the shoe view's top in window coordinates; with top 300 and measured height
            // 200, a touch at Y 250 calls moveLace(true), one at 520 calls moveLace(false), and
            // one at 400 calls neither.
            int i3 = iArr[1];
            if (rawY < ((float) i3)) {
                this$0.getController().moveLace(true);
            } else if (rawY > ((float) (this$0.getShoeView().getMeasuredHeight() + i3))) {
                this$0.getController().moveLace(false);
            }
        }
        return false;
    }

    /**
     * Top spacing comes before bottom spacing.
     */
    public SheetTouchListener(PelsaLiaHelper pelsaLiaHelper, int i, int i2) {
        this.owner = pelsaLiaHelper;
        this.$topSpacePixels = i;
        this.$bottomSpacePixels = i2;
    }
}
