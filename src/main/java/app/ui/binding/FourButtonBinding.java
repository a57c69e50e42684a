/*
 * Holds four buttons and a text from a layout whose root is a LinearLayout; button1 to button4
 * fill firstButton to fourthButton in order, and the title argument becomes textView.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FourButtonBinding {

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final Button fourthButton;

    public final TextView textView;

    public FourButtonBinding(LinearLayout root, Button button1, Button button2, Button button3, Button button4, TextView title) {
        this.firstButton = button1;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.fourthButton = button4;
        this.textView = title;
    }
}
