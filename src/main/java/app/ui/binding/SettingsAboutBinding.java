/*
 * Groups six settings rows, each its own TitleRowBinding, so the screen reaches each row's views
 * through one field. There is no getRoot and no inflate, and the constructor stores the rows as
 * given.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the rows of activity_settings_about, in the order the screen lists them.
 */
public final class SettingsAboutBinding {

    public final TitleRowBinding aboutThisVersion;

    public final TitleRowBinding acknowledgements;

    public final TitleRowBinding privacyPolicy;

    public final TitleRowBinding regulatory;

    public final TitleRowBinding feedbackRow;

    public final TitleRowBinding termsOfUse;

    /**
     * All six rows share one type, so only argument order tells them apart.
     */
    public SettingsAboutBinding(
            ConstraintLayout rootView, TitleRowBinding aboutThisVersion,
            TitleRowBinding acknowledgements, TitleRowBinding privacyPolicy,
            TitleRowBinding regulatory, TitleRowBinding feedbackRow, TitleRowBinding termsOfUse) {
        this.aboutThisVersion = aboutThisVersion;
        this.acknowledgements = acknowledgements;
        this.privacyPolicy = privacyPolicy;
        this.regulatory = regulatory;
        this.feedbackRow = feedbackRow;
        this.termsOfUse = termsOfUse;
    }
}
