/*
 * Receives either a challenge reset notice or the activity and entry values with which challenge
 * content should be shown.
 */
package ru.lorvimex.tds.sdk.challenge;

import android.app.Activity;

import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;

public interface ChallengeDataCallback {
    void onChallengeReset();
    void showChallengeContent(Activity currentActivity, String challengeDataEntry, ResendChallengeIndicator resendChallengeIndicator, boolean oobContinue, String whitelistingDataEntry);
}
