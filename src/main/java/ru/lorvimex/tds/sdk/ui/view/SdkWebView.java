/*
 * A web view set up once in its constructor, with JavaScript on, content access off and caching
 * disabled. After that it is locked down: getSettings returns null, and addJavascriptInterface and
 * setWebViewClient do nothing. The only way to install a client is setSdkWebViewClient, which
 * accepts only a ChallengeWebViewClient.
 */
package ru.lorvimex.tds.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ChallengeWebViewClient;

public final class SdkWebView extends WebView {

    public SdkWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Goes through super because this class's own getSettings returns null.
        super.getSettings().setJavaScriptEnabled(true);
        super.getSettings().setAllowContentAccess(false);
        super.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public WebSettings getSettings() {
        return null;
    }

    @Override
    public void addJavascriptInterface(final Object object, final String name) {
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
    }

    public void setSdkWebViewClient(final ChallengeWebViewClient client) {
        super.setWebViewClient(client);
    }
}
