package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds four buttons and a title text from a layout rooted in a LinearLayout. Button numbering
 * follows the constructor arguments.
 */
public final class FourButtonBinding {

    public final Button button1;

    public final Button button2;

    public final Button button3;

    public final Button button4;

    public final TextView title;

    public FourButtonBinding(LinearLayout root, Button button1, Button button2, Button button3, Button button4, TextView title) {
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.title = title;
    }
}
