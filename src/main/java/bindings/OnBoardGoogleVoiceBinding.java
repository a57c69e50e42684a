package bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of activity_google_voice that GoogleVoicePromptActivity animates: the bottom tray,
 * the query text and the unlace icon with its tray, under a LinearLayout root.
 */
public final class OnBoardGoogleVoiceBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout googleVoiceBottomAnimTray;

    public final TextView sampleText;

    public final LottieAnimationView lacingView;

    public final LinearLayout unlaceIcon;

    public OnBoardGoogleVoiceBinding(
            LinearLayout rootView, LinearLayout googleVoiceBottomAnimTray,
            TextView googleVoiceQuery, LottieAnimationView unlaceIcon,
            LinearLayout unlaceIconAnimTray) {
        this.rootView = rootView;
        this.googleVoiceBottomAnimTray = googleVoiceBottomAnimTray;
        this.sampleText = googleVoiceQuery;
        this.lacingView = unlaceIcon;
        this.unlaceIcon = unlaceIconAnimTray;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
