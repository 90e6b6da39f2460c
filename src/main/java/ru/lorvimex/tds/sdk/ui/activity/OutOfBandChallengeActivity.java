/*
 * Shows an out-of-band challenge whose single button continues instead of submitting typed data.
 * The info text, additional info and label come from the intent, styled when a customization
 * exists, and go to a fragment placed in the challenge container. The label is included only for
 * message version 2.1.0. The button sends null data with its boolean argument set to true, while
 * the other challenge screens pass false.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evbeno.sdk.spec.UiCustomization;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.MessageVersion;
import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;

import unnamed.BaseNativeChallengeActivity;
import unnamed.ChallengeOutOfBandFragment;

/**
 * Displays Out-of Band challenge content.
 */
public class OutOfBandChallengeActivity extends BaseNativeChallengeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        final String messageVersion = intent.getStringExtra("messageVersion");
        final CharSequence infoText;
        final CharSequence additionalInfo;
        final CharSequence infoLabel;
        if (uiCustomization != null) {
            // All three texts use the same label customization.
            infoText = buildStyledText(intent.getStringExtra("challengeInfoText"), uiCustomization.getLabelCustomization());
            additionalInfo = buildStyledText(intent.getStringExtra("challengeAddInfo"), uiCustomization.getLabelCustomization());
            infoLabel = buildStyledText(intent.getStringExtra("challengeInfoLabel"), uiCustomization.getLabelCustomization());
        } else {
            infoText = intent.getStringExtra("challengeInfoText");
            additionalInfo = intent.getStringExtra("challengeAddInfo");
            infoLabel = intent.getStringExtra("challengeInfoLabel");
        }

        final Fragment challengeOobFragment = new ChallengeOutOfBandFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("challengeInfoText", infoText);
        args.putCharSequence("challengeAddInfo", additionalInfo);
        // Calling equals on the constant also handles a missing version extra. Any other version
        // leaves the label out of the fragment's arguments.
        if (MessageVersion.V2_1_0.toString().equals(messageVersion)) {
            args.putCharSequence("challengeInfoLabel", infoLabel);
        }
        challengeOobFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.challengeFragmentContainer, challengeOobFragment).commit();

        submitButton.setOnClickListener(view -> {
            showProgress();
            // No user input is collected here, so the data and the whitelisting value are both
            // null.
            dataCallback.showChallengeContent(this, null, ResendChallengeIndicator.NO, true, null);
        });
    }

    /**
     * The out-of-band screen's button continues rather than submits.
     */
    @Override
    public UiCustomization.ButtonType submitButtonType() {
        return UiCustomization.ButtonType.CONTINUE;
    }
}
