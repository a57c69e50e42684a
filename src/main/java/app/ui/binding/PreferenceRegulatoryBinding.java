package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of preference_regulatory that SettingsRegulatoryActivity fills: the model name and
 * the Canadian and US rows with their ids.
 */
public final class PreferenceRegulatoryBinding {

    public final TextView modelName;

    public final View canadaRegulatory;

    public final TextView canadaIdText;

    public final TextView usIdText;

    public final View usRegulatory;

    public PreferenceRegulatoryBinding(
            ConstraintLayout rootView, TextView modelName, View canadaRegulatory,
            TextView canadaIdText, TextView usIdText, View usRegulatory) {
        this.modelName = modelName;
        this.canadaRegulatory = canadaRegulatory;
        this.canadaIdText = canadaIdText;
        this.usIdText = usIdText;
        this.usRegulatory = usRegulatory;
    }
}
