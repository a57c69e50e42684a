package com.jalsalix.unite.sdk;

import android.util.Log;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.GSAPI;
import com.gigya.socialize.android.event.GSSocializeEventListener;

import java.util.Locale;

/**
 * This class is used for Gigya SDK callback and provider login.
 */
public class UniteGigya implements GSSocializeEventListener 
	{
	private static final String TAG = UniteGigya.class.getName();
	/**
	 * Set only by onGigyaLogin and never cleared, so until then onLogin ignores events, and
	 * afterwards they go to the last activity passed in.
	 */
	private UniteActivity activity;

	/**
	 * Log the user into a provider managed by Gigya.
	 *
	 * @param activity
	 *		The activity that completes the social login
	 * @param provider
	 *		The provider to log into
	 * @throws Exception
	 *		If the Gigya login fails
	 */
	public void onGigyaLogin(UniteActivity activity, String provider)
			throws Exception
		{
		// Remember the activity so the login callback can complete the login
		this.activity = activity;

		// Now we perform a login to the provider
		final GSObject loginParams = new GSObject();
		// Locale.ENGLISH keeps lowercasing independent of the device locale, e.g. a Turkish "I".
		loginParams.put("provider", provider.toLowerCase(Locale.ENGLISH));

		try
			{
			GSAPI.getInstance().login(activity, loginParams, null, false, null);
			}
		catch (Exception ex)
			{
			Log.e(TAG, "Error trying to login via Gigya: " + ex.toString());
			// Rethrown after logging so the caller sees the failed login.
			throw ex;
			}
		}

	/**
	 * Fetches the provider's authToken and passes it, with the user as JSON, to the activity;
	 * every failure is only logged.
	 */
	private void getSessionInfo(final String providerParam,
			final GSObject userObject)
		{
		final String provider = providerParam.toLowerCase(Locale.ENGLISH);
		final String userStringParam = userObject.toJsonString();
		// To get the auth token
		GSResponseListener sessionInfoListener = new GSResponseListener()
			{

			@Override
			public void onGSResponse(String method, GSResponse response,
					Object userData)
				{
				try
					{
					// Error code 0 means success; on any other code the activity is never called.
					if (response.getErrorCode() == 0)
						{
						// We're successful and have an access token

						String accessToken = response.getData().getString(
								"authToken");

						activity.completeGigyaSocialLogin(provider,
								accessToken, "", userStringParam);
						}
					else
						{
						Log.e(TAG,
								"Error trying to get session info via Gigya: "
										+ response.getData().getString(
												"statusReason"));
						}
					}
				catch (Exception ex)
					{
					// This also catches a missing authToken, which likewise leaves the activity
					// uncalled.
					Log.e(TAG, "Error trying to get session info via Gigya: "
							+ ex.toString());
					}
				}
			};

		// Now we request the session info for the provider
		GSObject sessionInfoParams = new GSObject();
		sessionInfoParams.put("provider", provider.toLowerCase(Locale.ENGLISH));
		GSAPI.getInstance().sendRequest("socialize.getSessionInfo",
				sessionInfoParams, sessionInfoListener, null);
		}

	@Override
	public void onLogin(String provider, GSObject user, Object context)
		{
		// If this is null, then the login was called natively and not through Gigya.
		// We only want to allow login via Gigya
		if (activity == null)
			{
			Log.e(TAG,
					"onLogin() is only to be used by Gigya and not called directly! Please use onGigyaLogin() instead.");
			return;
			}

		getSessionInfo(provider, user);
		}

	@Override
	public void onLogout(Object context)
		{
		Log.i(TAG, "onLogout called on UniteGigya");
		}

	@Override
	public void onConnectionAdded(String provider, GSObject user, Object context)
		{
		Log.i(TAG, "onConnectionAdded called on UniteGigya with user: " + user.toJsonString());
		}

	@Override
	public void onConnectionRemoved(String provider, Object context)
		{
		Log.i(TAG, "onConnectionRemoved for provider: " + provider);
		}
	}
