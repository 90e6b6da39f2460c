/*
 * Intercepts every resource the web view requests. A URL starting with the challenge prefix passes
 * its query string to the callback. data: URLs are left to the web view, and every other request,
 * including the challenge URL itself, is answered with an empty HTML body instead of being
 * fetched.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;

public final class ChallengeWebViewClient extends WebViewClient {
    public final ChallengeCallback callback;

    public ChallengeWebViewClient(final ChallengeCallback callback) {
        super();
        this.callback = callback;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        final String requestUrl = request.getUrl().toString().toLowerCase();
        if (requestUrl.startsWith("HTTPS://EMV3DS/challenge".toLowerCase()) && callback != null) {
            callback.onChallengeQuery(request.getUrl().getQuery());
        }
        // Returning null lets the web view load the data URL itself.
        if ("data".equals(request.getUrl().getScheme()))
            return null;

        return new WebResourceResponse("text/html", "utf-8",
                new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // For any URL except the exact challenge URL this returns false, so the web view keeps
        // loading it, and the load then goes through shouldInterceptRequest.
        if ("HTTPS://EMV3DS/challenge".equalsIgnoreCase(url))
            return super.shouldOverrideUrlLoading(view, url);

        return false;
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        // no-op
    }

    public interface ChallengeCallback {
        /**
         * Receives Uri.getQuery(), which is null when the URL has no query part.
         */
        void onChallengeQuery(String requestData);
    }
}
