/*
 * Runs the sign-in web flow and returns its result to the caller. onCreate reads a serialized
 * UniteConfig from the launching Intent and sets up the Gigya and WeChat SDKs only when the config
 * carries their keys. It then places a UniteFragment in the layout, and the fragment calls back
 * through ActivityContract. Social login requests go to Gigya or WeChat, and their results are
 * pushed back into the fragment's web page. WeChat results arrive out of band in static fields of
 * UniteWechatActivity, which onResume consumes and clears.
 */
package com.jalsalix.unite.sdk;

import android.content.Intent;
import android.util.Log;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gigya.socialize.android.GSAPI;
import com.jalsalix.adapt.BuildConfig;
import com.jalsalix.adapt.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class UniteActivity extends AppCompatActivity implements UniteFragment.ActivityContract {
    /**
     * Intent extra key for the serialized UniteConfig that the caller must supply.
     */
    public static final String NIKE_UNITE_CONFIG = "NIKE_UNITE_CONFIG";
    /**
     * Key of the result Intent extra that carries the successful UniteResponse back to the caller.
     */
    public static final String NIKE_UNITE_RESPONSE = "NIKE_UNITE_RESPONSE";

    private static final String TAG = UniteActivity.class.getName();
    private UniteFragment fragment;
    private UniteConfig uniteConfig;
    private UniteGigya uniteGigya;
    private IWXAPI wechatApi;
    /**
     * Compared with the hash of the app's first signing signature in debug builds; a mismatch only
     * logs an error.
     */
    private final int DEBUG_SIG_HASH = 1775740867;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs only for the debug build type and never stops startup; any exception it
        // raises is logged and swallowed.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            try {
                PackageInfo info = getPackageManager().
                        getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                if (info.signatures[0].hashCode() != DEBUG_SIG_HASH) {
                    Log.e(TAG, "Nike debug apps should be signed with the Nike Debug Signature. Please check Unite Android SDK readme.md!");
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception while checking Signature", e);
            }
        }

        // The extra must be present, because the config is dereferenced on the next line without a
        // null check.
        uniteConfig = (UniteConfig) getIntent().getSerializableExtra(NIKE_UNITE_CONFIG);
        // Without a Gigya key, uniteGigya stays null, and onGigyaLogin then logs an error instead
        // of starting a login.
        if (uniteConfig.getGigyaApiKey() != null) {
            uniteGigya = new UniteGigya();
            GSAPI.getInstance().initialize(this, uniteConfig.getGigyaApiKey());
            GSAPI.getInstance().setSocializeEventListener(uniteGigya);
        }

        // Without a WeChat app id, wechatApi stays null, and onWechatLogin reports that as an
        // error inside the web page.
        if (uniteConfig.getWechatAppId() != null) {
            initializeWechat();
        }

        fragment = UniteFragment.newInstance(uniteConfig);
        // The layout must be set before the transaction, because the uniteFrameLayout container it
        // targets comes from activity_unite.
        renderView(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.uniteFrameLayout, fragment).commit();
    }

    /**
     * Hides the action bar so the web content fills the screen, then inflates the layout that
     * holds the fragment container.
     */
    public void renderView(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_unite);
    }

    @Override
    public final void onUniteEvent(UniteResponse response) {
        // Unsuccessful responses are ignored, so the activity stays open. For the resetPassword
        // view the result is set but the activity is not finished, so the flow can continue and a
        // later finish still returns that result.
        if (response.isSuccessful()) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(NIKE_UNITE_RESPONSE, response);
            setResult(RESULT_OK, resultIntent);
            if (!"resetPassword".equals(response.getView())) {
                finish();
            }
        }
    }

    @Override
    public void onSocialLoginRequested(String provider) throws Exception {
        onGigyaLogin(provider);
    }

    /**
     * Exceptions from the Gigya helper propagate; the fragment catches and logs them.
     */
    public void onGigyaLogin(String provider) throws Exception {
        if (uniteGigya != null) {
            uniteGigya.onGigyaLogin(this, provider);
        } else {
            Log.e(TAG, "Attempted Gigya login without initializing Gigya by passing in gigyaApiKey via UniteConfig");
        }
    }

    /**
     * Pass-through to the fragment, which throws IllegalArgumentException when the provider or
     * token is blank.
     */
    public void completeNonGigyaSocialLogin(String provider, String token, String secret) {
        fragment.completeNonGigyaSocialLogin(provider, token, secret);
    }

    public void completeGigyaSocialLogin(String provider, String token, String secret, String userObject) {
        fragment.completeGigyaSocialLogin(provider, token, secret, userObject);
    }

    private void initializeWechat() {
        // APP_ID 是指你在微信开放平台上注册的 APPID
        wechatApi = WXAPIFactory.createWXAPI(this, uniteConfig.getWechatAppId(), true);
        // Stored in a static field so that UniteWechatActivity, a separate activity, can read the
        // app id.
        UniteWechatActivity.appId = uniteConfig.getWechatAppId();
    }

    @Override
    public void onWechatLogin() {
        // Each failed precondition shows an error code in the web page and returns before any
        // request is sent.
        if(wechatApi == null) {
            Log.e(TAG, "WeChat login was called without passing in WeChat app ID to Unite");
            fragment.displayErrorInWebview("socialNetwork.wechat.InvalidApi", "WeChat API not initialized", "");
            return;
        }
        if (!wechatApi.isWXAppInstalled()) {
            Log.e(TAG, "WeChat must be installed on your device in order to login.");
            fragment.displayErrorInWebview("socialNetwork.wechat.NotInstalled", "", "");
            return;
        }
        // 将该app注册到微信
        if(!wechatApi.registerApp(uniteConfig.getWechatAppId())) {
            Log.e(TAG, "WeChat App must be registered in order to login.");
            fragment.displayErrorInWebview("socialNetwork.wechat.NotRegistered", "Failed to register WeChat app", "");
            return;
        }
        // The outcome of this request comes back later through UniteWechatActivity's static
        // fields, which onResume reads.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wechatApi.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A token takes precedence over an error code. Each value is cleared after use so that a
        // later resume does not submit it again. Error code -2 becomes a cancel in the page; any
        // other code is shown with its message and numeric text.
        if (UniteWechatActivity.getToken() != null) {
            completeNonGigyaSocialLogin("wechat", UniteWechatActivity.getToken(), null);
            UniteWechatActivity.setToken(null);
        } else if (UniteWechatActivity.getErrorCode() != null) {
            // -2: the user cancelled the WeChat login
            if(UniteWechatActivity.getErrorCode() != -2) {
                fragment.displayErrorInWebview("socialNetwork.wechat.LoginError", UniteWechatActivity.getErrorMessage(),
                        Integer.toString(UniteWechatActivity.getErrorCode()));
            } else {
                fragment.socialLoginCancel("wechat");
            }
            UniteWechatActivity.setErrorCode(null);
            UniteWechatActivity.setErrorMessage(null);
        }
    }


    /**
     * None of these four callbacks act; the fragment has already reported the error before
     * forwarding it here.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        //Override method needed to satisfy interface but nothing to do in this case
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //Override method needed to satisfy interface but nothing to do in this case
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        //Override method needed to satisfy interface but nothing to do in this case
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error, boolean handledByChromeHandler) {
        //Override method needed to satisfy interface but nothing to do in this case
    }
}
