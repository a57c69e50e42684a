package app.ui.binding;

import com.jalsalix.adapt.ui.view.DuoColorView;

/**
 * Holds the single DuoColorView that the constructor is given.
 */
public final class ColorViewBinding {

    public final DuoColorView colorView;

    public ColorViewBinding(DuoColorView colorView) {
        this.colorView = colorView;
    }
}
