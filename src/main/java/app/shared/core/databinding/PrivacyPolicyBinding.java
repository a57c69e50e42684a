/*
 * Keeps four of the nineteen views its constructor receives: the root, the body text and the two
 * call-to-action buttons. The header, title, divider and twelve bullet points are accepted so that
 * the argument list follows the layout, and are then dropped. getRoot hands back the root as
 * given.
 */
package app.shared.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.ui.view.BulletPoint;

/**
 * Holds the views of activity_privacy_policy that PrivacyPolicyActivity uses. The activity looks up
 * every view of the layout and hands them all to the constructor in layout order.
 */
public final class PrivacyPolicyBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView activityPrivacyPolicyBody;

    public final Button privacyPolicyPrimaryCta;

    public final Button privacyPolicySecondaryCta;

    /**
     * Twelve parameters share the type BulletPoint, and others share TextView or Button, so a
     * caller that swaps two arguments of one type still compiles. Only the positions of the four
     * stored views change what this object holds.
     */
    public PrivacyPolicyBinding(
            ConstraintLayout rootView, TextView activityPrivacyPolicyBody, TextView bulletHeader,
            BulletPoint bulletPointEight, BulletPoint bulletPointEleven,
            BulletPoint bulletPointFive, BulletPoint bulletPointFour, BulletPoint bulletPointNine,
            BulletPoint bulletPointOne, BulletPoint bulletPointSeven, BulletPoint bulletPointSix,
            BulletPoint bulletPointTen, BulletPoint bulletPointThree, BulletPoint bulletPointTwelve,
            BulletPoint bulletPointTwo, TextView title, View divider,
            Button privacyPolicyPrimaryCta, Button privacyPolicySecondaryCta) {
        this.rootView = rootView;
        this.activityPrivacyPolicyBody = activityPrivacyPolicyBody;
        this.privacyPolicyPrimaryCta = privacyPolicyPrimaryCta;
        this.privacyPolicySecondaryCta = privacyPolicySecondaryCta;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
