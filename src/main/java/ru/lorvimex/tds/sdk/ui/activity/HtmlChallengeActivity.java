/*
 * Shows an HTML challenge page in a web view and forwards what the page submits to the shared data
 * callback. onCreate decodes the "acsHtml" extra and the optional "acsHTMLRefresh" extra from
 * URL-safe, unpadded Base64 into UTF-8 strings. The web view client hands each page submission to
 * the UI thread. An atomic flag lets only the first submission through, and that flag and
 * refreshUi both survive recreation through the saved-instance bundle. onPause and onResume decide
 * whether the main page or the refresh page is shown when the screen returns.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.evbeno.sdk.spec.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;
import ru.lorvimex.tds.sdk.ui.view.SdkWebView;

import unnamed.BaseChallengeActivity;
import unnamed.ChallengeUtils;
import unnamed.ChallengeWebViewClient;

/**
 * Displays the Base64-encoded HTML challenge and submits the data collected by the web view.
 */
public class HtmlChallengeActivity extends BaseChallengeActivity {

    /**
     * Decoded main challenge page, which onResume reloads unless the refresh page takes over.
     */
    public String html;
    /**
     * Decoded refresh page; null when the extra is absent or its decoding failed.
     */
    public String refreshHtml;
    public SdkWebView webView;
    /**
     * Set in onPause and read in onResume to choose between the refresh page and the main page.
     */
    public boolean refreshUi = false;
    /**
     * Allows only one submission. It is saved across recreation so that a recreated screen does
     * not accept a second submit.
     */
    public final AtomicBoolean dataSubmitted = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_html_activity);

        if (savedInstanceState != null) {
            refreshUi = savedInstanceState.getBoolean("refreshUi");
            dataSubmitted.set(savedInstanceState.getBoolean("dataSubmitted"));
        }
        applyToolbarCustomization();
        webView = findViewById(R.id.webView);
        // The page is drawn over the screen background rather than the web view's white.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Each submission from the page is posted to the UI thread before progress is shown and
        // the callback runs.
        final ChallengeWebViewClient client = new ChallengeWebViewClient(data ->
                runOnUiThread(() -> {
                    // compareAndSet checks and sets in one atomic step. The first submission turns
                    // false into true and is forwarded, and every later one fails the swap and is
                    // only logged.
                    if (dataSubmitted.compareAndSet(false, true)) {
                        showProgress();
                        dataCallback.showChallengeContent(this, data, ResendChallengeIndicator.NO, false, null);
                    } else {
                        ChallengeUtils.log(Logger.Level.WARNING,
                                "Attempt to submit multiple challenge html data " +
                                        "detected. Data ignored because another data already submitted.",
                                "HtmlChallengeActivity", "onCreate", 67, null);
                    }
                }));
        webView.setSdkWebViewClient(client);
        final Intent intent = getIntent();
        final String acsHtml = intent.getStringExtra("acsHtml");
        final String acsHtmlRefresh = intent.getStringExtra("acsHTMLRefresh");
        if (acsHtml != null) {
            try {
                // Input is URL-safe Base64 without padding; a decode failure from Base64 throws
                // IllegalArgumentException, which is logged like the encoding one.
                html = new String(Base64.decode(acsHtml.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_PADDING), "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                ChallengeUtils.log(Logger.Level.ERROR, null, "HtmlChallengeActivity", "onCreate", 89, e);
            }
            // onResume, which follows onCreate, loads this page again.
            webView.loadDataWithBaseURL(null, html, "text/html", StandardCharsets.UTF_8.name(), null);
        } else {
            ChallengeUtils.log(Logger.Level.ERROR, "No HTML data to display. Finishing activity...", "HtmlChallengeActivity", "onCreate", 95, null);
            // finish only schedules the close, so onCreate carries on and still decodes the
            // refresh extra.
            finish();
        }
        if (acsHtmlRefresh != null) {
            refreshHtml = null;
            try {
                refreshHtml = new String(Base64.decode(acsHtmlRefresh.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_PADDING), "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                ChallengeUtils.log(Logger.Level.ERROR, null, "HtmlChallengeActivity", "onCreate", 108, e);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("refreshUi", refreshUi);
        // Stores the current flag, so a submission made before recreation still blocks later ones.
        outState.putBoolean("dataSubmitted", dataSubmitted.get());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user switches to another app, onPause sets refreshUi to true, and on return
        // the refresh page is shown if it decoded. After a rotation refreshUi is false, so the
        // main page reloads.
        if (refreshUi && refreshHtml != null) {
            webView.loadDataWithBaseURL(null, refreshHtml, "text/html", StandardCharsets.UTF_8.name(), null);
        } else {
            webView.loadDataWithBaseURL(null, html, "text/html", StandardCharsets.UTF_8.name(), null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isChangingConfigurations is true when the pause is part of a configuration change such
        // as rotation, so only a real departure marks the page for refresh.
        refreshUi = !isChangingConfigurations();
    }

    /**
     * Empty, so a dark-mode change leaves the web view as it is.
     */
    @Override
    public void onUiModeChanged(boolean isDarkMode) {}
}
