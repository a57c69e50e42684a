/*
 * A single shared, stateless touch listener that marks every event it receives as handled.
 */
package connecting;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch event so nothing underneath reacts.
public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ConnectingFragment.Companion companion = ConnectingFragment.Companion;
        // Returning true tells Android the event was consumed, so dispatch stops here.
        return true;
    }
}
