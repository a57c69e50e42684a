/*
 * Binds a primary and a secondary call-to-action button found below a view; each button can be
 * reached through several fields that refer to the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import com.jalsalix.adapt.R;
import com.jalsalix.adapt.ui.view.SecondaryButton;

import androidx.viewbinding.ViewBindings;

public final class CtaButtonsBinding {

    public final Button primaryButton;

    public final Button messagingCtaPrimary;

    public final Button primaryCta;

    public final SecondaryButton secondaryButton;

    public final SecondaryButton secondaryCta;

    /**
     * primaryButton, messagingCtaPrimary and primaryCta all hold ctaPrimary, while secondaryButton
     * and secondaryCta both hold ctaSecondary, so the fields in each group can be used
     * interchangeably.
     */
    public CtaButtonsBinding(Button ctaPrimary, SecondaryButton ctaSecondary) {
        this.primaryButton = ctaPrimary;
        this.messagingCtaPrimary = ctaPrimary;
        this.primaryCta = ctaPrimary;
        this.secondaryButton = ctaSecondary;
        this.secondaryCta = ctaSecondary;
    }

    public static CtaButtonsBinding bind(View view) {
        int id;
        SecondaryButton secondaryButton;

        Button primaryButton;
        // id follows each lookup so that the final throw names the first missing view; without
        // messaging_cta_primary it reports that id, and the secondary button is never looked up.
        id = R.id.messaging_cta_primary;
        primaryButton = ViewBindings.findChildViewById(view, R.id.messaging_cta_primary);


        if (primaryButton != null) {
            id = R.id.messaging_cta_secondary;
            secondaryButton = ViewBindings.findChildViewById(view, R.id.messaging_cta_secondary);
            if (secondaryButton != null) {
                return new CtaButtonsBinding(primaryButton, secondaryButton);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
