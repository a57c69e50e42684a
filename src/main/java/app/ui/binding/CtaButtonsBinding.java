package app.ui.binding;

import android.view.View;
import android.widget.Button;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.ui.view.SecondaryButton;

import androidx.appcompat.widget.p_2;

public final class CtaButtonsBinding {

    public final Button ctaPrimary;

    public final SecondaryButton ctaSecondary;

    public CtaButtonsBinding(Button ctaPrimary, SecondaryButton ctaSecondary) {
        this.ctaPrimary = ctaPrimary;
        this.ctaSecondary = ctaSecondary;
    }

    /**
     * Binds the primary and then the secondary call-to-action button. id is updated before each
     * lookup, so the NullPointerException names the first missing one.
     */
    public static CtaButtonsBinding bind(View view) {
        int id;
        SecondaryButton secondaryButton;

        Button primaryButton;
        id = R.ViewIdResources.messaging_cta_primary;
        primaryButton = (Button) p_2.g(view, R.ViewIdResources.messaging_cta_primary);


        if (primaryButton != null) {
            id = R.ViewIdResources.messaging_cta_secondary;
            // A found view that is not a SecondaryButton throws ClassCastException here.
            secondaryButton = (SecondaryButton) p_2.g(view, R.ViewIdResources.messaging_cta_secondary);
            if (secondaryButton != null) {
                return new CtaButtonsBinding(primaryButton, secondaryButton);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
