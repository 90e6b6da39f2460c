package ru.lorvimex.tds.sdk.challenge;

import android.app.Activity;

import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;

public interface ChallengeDataCallback {
    void onChallengeReset();
    void showChallengeContent(Activity actv, String html, ResendChallengeIndicator resendChallengeIndicator, boolean hideSubmit, String btnLabel);
}
