/*
 * Sets the New Relic user id from the stored user and sets the event buffer time. The single
 * INSTANCE is enough because the runnable holds no state.
 */
package app.logging;

import com.newrelic.agent.android.NewRelic;
import com.jalsalix.adapt.BigfootApplication;
import com.jalsalix.adapt.presenter.profile.AdaptUser;

import adapt.settings.AppSettings;
import adapt.settings.SharedPrefsAppSettings;

public final class NewRelicSetup implements Runnable {
    public static final NewRelicSetup INSTANCE = new NewRelicSetup();

    @Override
    public final void run() {
        BigfootApplication.Companion companion = BigfootApplication.Companion;
        int settingsDefault = AppSettings.DEFAULT_INT;
        AdaptUser user = SharedPrefsAppSettings.INSTANCE.getBigfootUser();
        // With no stored user, setUserId receives null.
        NewRelic.setUserId(user != null ? user.getNuid() : null);
        // Passes 600 as the maximum event buffer time.
        NewRelic.setMaxEventBufferTime(600);
    }
}
