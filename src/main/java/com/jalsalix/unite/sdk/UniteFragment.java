/*
 * Shows the sign-in pages in a WebView and bridges them to the host activity. The config comes
 * from the fragment arguments, and onCreateView configures the WebView, picks a stored credential
 * for login continuity, adjusts the view and loads the config URL. Each finished page load goes to
 * UniteEventParser, which calls onUniteEvent here. That method routes social login requests to the
 * host, answers "loaded" by injecting data into the page, saves new or refreshed credentials
 * through UniteAccountManager, and forwards other events through ActivityContract. Calls into the
 * page are javascript: URLs whose arguments pass through jsString. The inner WebViewClient reports
 * errors via ErrorTask, serves preloaded resources, and sends URLs outside the login root to an
 * external browser.
 */
package com.jalsalix.unite.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;

import com.jalsalix.adapt.R;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class UniteFragment extends Fragment implements UniteEventParser.Listener {

    private final String TAG = UniteFragment.class.getName();
    /**
     * Argument key; it has the same text as the activity's extra key but is a separate constant.
     */
    public static final String NIKE_UNITE_CONFIG = "NIKE_UNITE_CONFIG";



    /**
     * Turns finished page URLs into UniteResponse events and delivers them to this fragment as its
     * listener.
     */
    private UniteEventParser uniteEventHandler;
    private WebViewClient webViewClient;
    private ActivityContract activityContract;
    private UniteConfig config;
    private WebView webView;
    private ProgressBar spinner;
    /**
     * Found when the view is built, injected once on the "loaded" event, then cleared so it is
     * never sent twice.
     */
    private UniteAccessCredential loginContinuityCredential;

    /**
     * A null config is replaced by a default UniteConfig despite the annotation. The config
     * travels in the arguments, so a fragment the framework recreates gets the same config back in
     * onCreate.
     */
    public static UniteFragment newInstance(@NonNull UniteConfig uniteConfig) {
        if (uniteConfig == null) {
            uniteConfig = new UniteConfig();
        }
        UniteFragment fragment = new UniteFragment();
        Bundle args = new Bundle();
        args.putSerializable(NIKE_UNITE_CONFIG, uniteConfig);
        fragment.setArguments(args);
        return fragment;
    }

    public UniteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so onPageFinished always has a parser to call.
        uniteEventHandler = new UniteEventParser(this);
        if (getArguments() != null) {
            this.config = (UniteConfig) getArguments().getSerializable(NIKE_UNITE_CONFIG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unite, container, false);
        return initWebView(view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View initWebView(View view) {
        Log.d(TAG, "initWebView");
        this.webView = view.findViewById(R.id.uniteWebView);
        WebSettings settings = this.webView.getSettings();
        // Script and DOM/database storage are enabled because the fragment drives the page by
        // loading javascript: URLs.
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        spinner = view.findViewById(R.id.progressBar);
        // Stays visible until the first onPageFinished hides it.
        spinner.setVisibility(View.VISIBLE);

        if (this.config.getWebViewBackgroundColor() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
            // value such as "#1A1A1A" is accepted.
            webView.setBackgroundColor(Color.parseColor(this.config.getWebViewBackgroundColor()));
        }

        String initialView = this.config.getView();
        // Continuity applies only to the "login" view and only when it is not disabled. V2
        // credentials are preferred and the first entry is used; V1 credentials are consulted only
        // when no V2 credential exists.
        if(!TextUtils.isEmpty(initialView) && initialView.equals("login") && !config.getDisableLoginContinuity()) {
            List<UniteAccessCredential> v2Credentials = UniteAccountManager.existingCredentials(getActivity());
            if(!v2Credentials.isEmpty()) {
                this.loginContinuityCredential = v2Credentials.get(0);
            } else {
                List<UniteAccessCredential> v1Credentials = UniteAccountManager.existingV1Credentials(getActivity());
                if(!v1Credentials.isEmpty()) {
                    this.loginContinuityCredential = v1Credentials.get(0);
                }
            }
        }

        // These overrides run after the continuity check has read the original view. A pending
        // user state wins over external social credentials because its setView("none") runs last.
        if(this.config.getExternalSocialCreds() != null) {
            this.config.setView("login");
        }

        if(this.config.getUserStateToComplete() != null) {
            this.config.setView("none");
        }

        webViewClient = new UniteWebViewClient();
        this.webView.setWebViewClient(webViewClient);
        this.webView.loadUrl(this.config.getFullUrl());

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ActivityContract; otherwise attaching fails with a
        // ClassCastException that names the activity.
        try {
            activityContract = (ActivityContract) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ActivityContract");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onUniteEvent and the WebViewClient callbacks check for null, so
        // events that arrive after detach are dropped.
        activityContract = null;
    }

    @Override
    public void onUniteEvent(UniteResponse response) {
        if(activityContract == null) {
            return;
        }

        // The event name is trimmed before matching. WeChat is matched case-insensitively and
        // handled by onWechatLogin. Other providers go to the host, and any exception it throws is
        // logged, not rethrown.
        switch(response.getEvent().trim()) {
            case "social":
                if(response.getSocialProvider().toLowerCase(Locale.ENGLISH).equals("wechat")) {
                    activityContract.onWechatLogin();
                } else {
                    try {
                        activityContract.onSocialLoginRequested(response.getSocialProvider());
                    } catch(Exception ex) {
                        Log.e(TAG, "Exception: " + ex.getMessage() + " on social login for provider: " + response.getSocialProvider());
                    }
                }
                break;
            // Precedence is user state completion, then external social credentials, then login
            // continuity, which does nothing when no credential was found. This event is not
            // forwarded to the host.
            case "loaded":
                UniteSocialCredential externalSocialCreds = this.config.getExternalSocialCreds();
                if(this.config.getUserStateToComplete() != null) {
                    this.completeUserState(this.config.getUserStateToComplete());
                } else if(externalSocialCreds != null) {
                    this.completeNonGigyaSocialLogin(externalSocialCreds.getProvider(), externalSocialCreds.getToken(), externalSocialCreds.getSecret());
                } else {
                    this.completeLoginContinuity();
                }
                break;
            // A refreshed token is stored but not forwarded to the host.
            case "tokenRefresh":
                JSONObject jsonEventObject = response.getJsonEventObject();
                UniteAccountManager.updateRefreshedCredential(getActivity(), jsonEventObject);
                break;
            default:
                // A successful event with a credential is stamped with the current time in
                // milliseconds and with the config's client, environment and experience ids before
                // it is saved.
                if(response.isSuccessful() && response.getAccessCredential() != null) {
                    UniteAccessCredential uniteAccessCredential = response.getAccessCredential();
                    uniteAccessCredential.setRefreshTimestamp(String.valueOf(System.currentTimeMillis()));
                    uniteAccessCredential.setClientId(this.config.getClientId());
                    uniteAccessCredential.setBackendEnvironment(this.config.getBackendEnvironment());
                    uniteAccessCredential.setExperienceId(this.config.getExperienceId());
                    uniteAccessCredential.setPackageName(getActivity().getPackageName());

                    //Use the primary email from the event as the Android account name
                    String experienceId = uniteAccessCredential.getExperienceId();
                    // Any failure in this block, such as a missing JSON path, only logs a warning;
                    // the credential is still saved below.
                    try {
                        JSONObject jsonObject = response.getJsonEventObject();
                        String accountName = jsonObject.getJSONObject("user")
                                                    .getJSONObject("emails")
                                                    .getJSONObject("primary")
                                                    .getString("email").trim();

                        // The account name is left unchanged when the email is empty or for the
                        // "com.jalsalix.swoosh" experience.
                        if(!accountName.equals("") && !experienceId.equals("com.jalsalix.swoosh")) {
                            UniteAccountManager.updateAccountName(getActivity(), uniteAccessCredential, accountName);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "Account name not updated from login event", e);
                    }

                    //save to the account manager
                    UniteAccountManager.saveCredential(getActivity(), uniteAccessCredential);
                    //update shared pref
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.jalsalix.unite.sharedPreferences", Context.MODE_PRIVATE);
                    response.updateIsSameUserAsLastLogin(uniteAccessCredential.getUUID(),sharedPreferences);
                    //for the swoosh experience, respond with the last used credential of the current application
                    if(experienceId!=null && experienceId.equals("com.jalsalix.swoosh")) {
                        // For that experience, the host receives the last used credential for this
                        // application in place of the one just saved.
                        UniteAccessCredential lastUsedCredential = UniteAccountManager.lastUsedCredentialForCurrentApplication(getActivity());
                        response.setAccessCredential(lastUsedCredential);
                    }
                }

                // On a userState.success context, the completed state is marked VALID with
                // expiration 0 before the response reaches the host.
                if(response.getContext().equals("userState.success")) {
                    UniteAccountManager.setUserStateStatus(
                        getActivity(),
                        response.getCompletedUserState(),
                        new UniteAccountManager.UserStateStatusWithExpiration(
                            UniteUserStateStatus.VALID,
                            0
                        )
                    );
                }

                // Every event that reaches the default branch is forwarded, successful or not; the
                // activity acts only on successful ones.
                activityContract.onUniteEvent(response);
        }
    }

    /**
     * Nulls become "" and all values are trimmed. A blank provider or token throws
     * IllegalArgumentException, while a blank secret is sent as "". For example, provider " wechat
     * ", token "abc" and secret null produce
     * socialComplete({"provider":"wechat","token":"abc","secret":""}).
     */
    public void completeNonGigyaSocialLogin(String provider, String token, String secret) {
        provider = (provider == null) ? "" : provider.trim();
        token = (token == null) ? "" : token.trim();
        secret = (secret == null) ? "" : secret.trim();

        if(provider.length() == 0) {
            throw new IllegalArgumentException("Provider cannot be null or empty!");
        }

        if(token.length() == 0) {
            throw new IllegalArgumentException("Token cannot be null or empty!");
        }

        String javascriptTemplate = "javascript:window.nike.unite.external.socialComplete({\"provider\":%s,\"token\":%s,\"secret\":%s});";
        String javascript = String.format(javascriptTemplate, jsString(provider), jsString(token), jsString(secret));

        Log.d(TAG, "completeNonGigyaSocialLogin - provider: " + provider);

        this.webView.loadUrl(javascript);
    }

    /**
     * Same checks as the non-Gigya variant. userObject is quoted as a whole, so the page receives
     * it as a JSON string, not as an object literal.
     */
    public void completeGigyaSocialLogin(String provider, String token, String secret, String userObject) {
        provider = (provider == null) ? "" : provider.trim();
        token = (token == null) ? "" : token.trim();
        secret = (secret == null) ? "" : secret.trim();

        if(provider.length() == 0) {
            throw new IllegalArgumentException("Provider cannot be null or empty!");
        }

        if(token.length() == 0) {
            throw new IllegalArgumentException("Token cannot be null or empty!");
        }

        String javascriptTemplate = "javascript:window.nike.unite.external.socialComplete({\"provider\":%s,\"token\":%s,\"secret\":%s,\"user\":%s});";
        String javascript = String.format(javascriptTemplate, jsString(provider), jsString(token), jsString(secret), JSONObject.quote(userObject));

        Log.d(TAG, "completeGigyaSocialLogin - provider: " + provider);

        this.webView.loadUrl(javascript);
    }

    /**
     * Requires a stored credential for this application and throws when none exists; it is called
     * while handling "loaded", so the exception leaves onUniteEvent. expires_in is formatted with
     * %d inside quotes, so 3600 is sent as "3600", and a non-integral value would make
     * String.format throw.
     */
    private void completeUserState(String userState) {
        UniteAccessCredential uniteAccessCredential = UniteAccountManager.lastUsedCredentialForCurrentApplication(getActivity());
        if(uniteAccessCredential == null) {
            throw new IllegalArgumentException("Credential not found. User must be logged in.");
        }

        String javascriptTemplate = "javascript:window.nike.unite.api.user.completeStateWithCredential(%s,{\"access_token\":%s,\"refresh_token\":%s,\"user_id\":%s,\"expires_in\":\"%d\"});";
        String javascript = String.format(
                javascriptTemplate,
                jsString(userState),
                jsString(uniteAccessCredential.getAccessToken()),
                jsString(uniteAccessCredential.getRefreshToken()),
                jsString(uniteAccessCredential.getUUID()),
                uniteAccessCredential.getExpiresInSeconds()
        );

        Log.d(TAG, "api.user.completeState - user state: " + userState);

        this.webView.loadUrl(javascript);
    }

    /**
     * Every argument is JSON-quoted, so a null message is sent as the string "null", not as
     * JavaScript null.
     */
    public void displayErrorInWebview(String errorCode, String message, String ext) {
        String javascriptTemplate = "javascript:window.nike.unite.api.error.display(%s,%s,%s);";
        String javascript = String.format(javascriptTemplate, jsString(errorCode), jsString(message), jsString(ext));

        Log.d(TAG, "displayErrorInWebview - Javascript: " + javascript);

        this.webView.loadUrl(javascript);
    }

    /**
     * Tells the page that the social login for this provider was cancelled.
     */
    public void socialLoginCancel(String provider) {
        String javascriptTemplate = "javascript:window.nike.unite.api.social.cancelLogin(%s);";
        String javascript = String.format(javascriptTemplate, jsString(provider));

        Log.d(TAG, "hideWebviewSpinner - Javascript: " + javascript);

        this.webView.loadUrl(javascript);
    }


    /**
     * Does nothing when no credential was found. expires_in is sent as a quoted string here,
     * unlike in completeUserState.
     */
    private void completeLoginContinuity() {
        if(loginContinuityCredential == null) {
            return;
        }
        String javascript = "javascript:window.nike.unite.external.loginContinuity("
                + jsString(loginContinuityCredential.getUUID()) + ","
                + jsString(loginContinuityCredential.getAccessToken()) + ","
                + jsString(loginContinuityCredential.getRefreshToken()) + ","
                + jsString(loginContinuityCredential.getExpiresIn()) + ","
                + jsString(loginContinuityCredential.getClientId()) + ");";
        Log.d(TAG, "loginContinuity");

        this.webView.loadUrl(javascript);
        // Cleared so that a later "loaded" event does not inject the same credential again.
        loginContinuityCredential = null;
    }

    /**
     * String.valueOf turns null into "null". JSONObject.quote then wraps the value in quotes and
     * escapes quotes, backslashes and control characters, so a"b becomes "a\"b" and cannot end the
     * call early.
     */
    private static String jsString(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Implemented by the host activity. The error callbacks fire after the fragment has already
     * reported the error; onSocialLoginRequested receives every provider except WeChat.
     */
    public interface ActivityContract {
        void onUniteEvent(UniteResponse uniteResponse);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error, boolean handledByChromeHandler);

        void onSocialLoginRequested(String provider) throws Exception;

        void onWechatLogin();
    }

    private class UniteWebViewClient extends WebViewClient {

        /**
         * Shadows the fragment's TAG and uses WebViewClient's class name.
         */
        private final String TAG = WebViewClient.class.getName();

        @Override
        @TargetApi(android.os.Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Each onReceivedError overload reports only on its own API range (M and up here,
            // below M in the other), so an error is reported once even if both are invoked; both
            // forward to the host.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String errorMessage = "Error message: " + error.getDescription() + " and code: " + error.getErrorCode();
                (new ErrorTask(request.getUrl().toString(), errorMessage, UniteFragment.this.config)).execute();
            }
            if (activityContract != null) {
                activityContract.onReceivedError(view, request, error);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                String errorMessage = "Error message: " + description + " and code: " + errorCode;
                (new ErrorTask(failingUrl, errorMessage, UniteFragment.this.config)).execute();
            }
            if (activityContract != null) {
                activityContract.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        @TargetApi(android.os.Build.VERSION_CODES.M)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            /* Ignore favicon errors and 404s from checkEmailService. */
            boolean favicon404 = request.getUrl().toString().contains("favicon.ico");
            // Matching favicon requests and checkEmailService 404s are neither reported nor
            // forwarded to the host.
            boolean bazaarvoiceCheckEmail404 = request.getUrl().toString().contains("checkEmailService") && errorResponse.getStatusCode() == 404;
            if (favicon404 || bazaarvoiceCheckEmail404) {
                return;
            }

            String errorMessage = "HTTP error message: " + errorResponse.getReasonPhrase() + " and code: " + errorResponse.getStatusCode();
            (new ErrorTask(request.getUrl().toString(), errorMessage, UniteFragment.this.config)).execute();
            if (activityContract != null) {
                activityContract.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // On API 17 and up, UniteChromeSslBugUtil decides whether to proceed. Its answer is
            // included in the report and passed to the host; below that level it stays false.
            boolean handledByChromeHandler = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context context = view.getContext();
                handledByChromeHandler = UniteChromeSslBugUtil.proceedIfPossible(context, handler, error);
            }

            String errorMessage = "SSL error code: " + error.getPrimaryError() + " handled: " + handledByChromeHandler;
            (new ErrorTask(error.getUrl(), errorMessage, UniteFragment.this.config)).execute();

            if (activityContract != null) {
                activityContract.onReceivedSslError(view, handler, error, handledByChromeHandler);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished() - URL: " + url);

            // Hides the spinner on the first finished load. Every finished URL is then passed to
            // the parser, which may call onUniteEvent.
            if (spinner.getVisibility() != View.GONE) {
                spinner.setVisibility(View.GONE);
            }
            uniteEventHandler.handleEvent(url);
        }

        private WebResourceResponse loadCachedResource(String url) {
            try {
                // The query string is dropped before lookup, so page?a=1 and page?a=2 hit the same
                // cached entry. Content is served as UTF-8, and any failure returns null so the
                // WebView fetches the URL itself.
                String inputUrl = url.split("\\?")[0];
                UniteActivityPreloader.CacheData resource = UniteActivityPreloader.getResource(inputUrl);
                if (resource != null) {
                    Log.d(TAG, "Intercepted Url: " + inputUrl);
                    return new WebResourceResponse(resource.contentType, "UTF-8", resource.getInputStream());
                } else {
                    Log.d(TAG, "Not Found: " + inputUrl);
                }
            } catch(Exception e) {
                Log.e(TAG, "!!!Exception in loadCachedResource!!!", e);
            }
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.d(TAG, "shouldInterceptRequest");
            // Both overloads share the same cache lookup, which keeps behavior equal across API
            // levels.
            return loadCachedResource(url);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.d(TAG, "shouldInterceptRequest");
            String url = request.getUrl().toString();
            return loadCachedResource(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (checkIfExternalUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // Returning true keeps the WebView from loading the URL itself.
                return true; // External URL, open it in the browser provided by Android
            } else {
                return false; // Default behavior, if not external, load within our webView.
            }
        }

        private boolean checkIfExternalUrl(String url) {
            // The allowed root is the base URL cut just before "mobile.html": a base of
            // <root>/mobile.html?x gives the prefix <root>/. URLs under that prefix stay in the
            // WebView. If the base has no "mobile.html", every URL is treated as external.
            String masterLogin = UniteFragment.this.config.getBaseUrl();
            int mobileHtmlIndex = masterLogin.indexOf("mobile.html");
            if (mobileHtmlIndex < 0) {
                return true;
            }
            masterLogin = masterLogin.substring(0, mobileHtmlIndex);
            return !url.startsWith(masterLogin);
        }
    }
}
