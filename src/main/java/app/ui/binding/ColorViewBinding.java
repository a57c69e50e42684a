package app.ui.binding;

import android.view.View;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.ui.view.DuoColorView;

/**
 * Holds the single DuoColorView that the constructor is given.
 */
public final class ColorViewBinding {

    public final DuoColorView duoColorView;

    public ColorViewBinding(DuoColorView colorView) {
        this.duoColorView = colorView;
    }

    /**
     * Binds the DuoColorView below view; a missing one throws NullPointerException naming it.
     */
    public static ColorViewBinding bind(View view) {
        return new ColorViewBinding(RequiredViews.find(view, R.id.duo_color_view));
    }
}
