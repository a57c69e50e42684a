/*
 * Keeps the row's root and four child views, passed in already found, in final fields; getRoot
 * returns the root for adding the row to its parent, and there is no inflate here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one row of preference_voice_item: title, body, image and the divider under it.
 */
public final class PreferenceVoiceItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView voicePreferenceItemBody;

    public final View voicePreferenceItemDivider;

    public final ImageView voicePreferenceItemImage;

    public final TextView voicePreferenceItemTitle;

    /**
     * Body comes before title and both are TextView, so passing them in swapped order compiles but
     * fills the wrong one.
     */
    public PreferenceVoiceItemBinding(
            ConstraintLayout rootView, TextView voicePreferenceItemBody,
            View voicePreferenceItemDivider, ImageView voicePreferenceItemImage,
            TextView voicePreferenceItemTitle) {
        this.rootView = rootView;
        this.voicePreferenceItemBody = voicePreferenceItemBody;
        this.voicePreferenceItemDivider = voicePreferenceItemDivider;
        this.voicePreferenceItemImage = voicePreferenceItemImage;
        this.voicePreferenceItemTitle = voicePreferenceItemTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
