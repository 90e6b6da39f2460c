/*
 * Shows a single-select challenge. The label and option list from the intent go to a fragment in
 * the challenge container. On submit, the tag of the checked radio button becomes the value sent
 * through the data callback, along with the whitelisting answer when that box is visible. If the
 * radio group cannot be found, the challenge is reset.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;

import unnamed.BaseNativeChallengeActivity;
import unnamed.ChallengeSingleSelectFragment;

/**
 * Displays single-select challenge content.
 */
public class SingleSelectChallengeActivity extends BaseNativeChallengeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final CharSequence infoLabel;
        if (uiCustomization != null) {
            infoLabel = buildStyledText(intent.getStringExtra("challengeInfoLabel"), uiCustomization.getLabelCustomization());
        } else {
            infoLabel = intent.getStringExtra("challengeInfoLabel");
        }

        final Fragment challengeSingleSelectFragment = new ChallengeSingleSelectFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("challengeInfoLabel", infoLabel);
        // The submit handler later reads the checked button in the radio group.
        args.putParcelableArrayList("challengeSelectInfo", intent.getParcelableArrayListExtra("challengeSelectInfo"));
        challengeSingleSelectFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.challengeFragmentContainer, challengeSingleSelectFragment).commit();

        submitButton.setOnClickListener(view -> {
            final RadioGroup infoGroup = findViewById(R.id.radioGroupChallengeSelectInfo);
            if (infoGroup != null) {
                // getCheckedRadioButtonId returns -1 when nothing is checked. The value then stays
                // null, and null is submitted.
                final int selectedId = infoGroup.getCheckedRadioButtonId();
                String value = null;
                if (selectedId >= 0) {
                    // The id is looked up across the whole activity. A null result also leaves the
                    // value null.
                    final RadioButton radioButton = findViewById(selectedId);
                    if (radioButton != null) {
                        // The submitted value is the button's tag, not its label.
                        value = (String) radioButton.getTag();
                    }
                }
                showProgress();

                whitelistingCheckBox = findViewById(R.id.whitelistingInfoText);
                String whitelistingData = null;
                // "Y" or "N" only while the whitelisting box is visible; otherwise null.
                if (whitelistingCheckBox.getVisibility() == View.VISIBLE) {
                    whitelistingData = whitelistingCheckBox.isChecked() ? "Y" : "N";
                }
                dataCallback.showChallengeContent(this, value, ResendChallengeIndicator.NO, false, whitelistingData);
            } else {
                dataCallback.onChallengeReset();
            }
        });
    }
}
