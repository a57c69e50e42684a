package com.gigya.socialize.android.event;

import com.gigya.socialize.GSObject;

/** Stand-in for the Gigya social sign-in SDK (README): the sign-in events of the social providers. */
public interface GSSocializeEventListener {
    void onLogin(String provider, GSObject user, Object context);

    void onLogout(Object context);

    void onConnectionAdded(String provider, GSObject user, Object context);

    void onConnectionRemoved(String provider, Object context);
}
