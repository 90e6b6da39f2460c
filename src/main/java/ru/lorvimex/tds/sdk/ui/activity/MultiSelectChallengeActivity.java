/*
 * Builds a multi-select challenge screen. The info label from the intent, styled when a UI
 * customization exists, and the option list go to a fragment placed in the challenge container. On
 * submit, the tags of the checked boxes in the option group are joined into one comma-separated
 * string and sent through the data callback, together with the whitelisting answer. If the option
 * group cannot be found, the challenge is reset instead.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;

import unnamed.BaseNativeChallengeActivity;
import unnamed.ChallengeMultiSelectFragment;
import unnamed.ChallengeUtils;

/**
 * Displays multi-select challenge content.
 */
public class MultiSelectChallengeActivity extends BaseNativeChallengeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final CharSequence infoLabel;
        // Without customization the plain string is passed, so the fragment still receives a
        // label.
        if (uiCustomization != null) {
            infoLabel = buildStyledText(intent.getStringExtra("challengeInfoLabel"), uiCustomization.getLabelCustomization());
        } else {
            infoLabel = intent.getStringExtra("challengeInfoLabel");
        }

        final ChallengeMultiSelectFragment challengeMultiSelectFragment = new ChallengeMultiSelectFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("challengeInfoLabel", infoLabel);
        // The option list is passed through unchanged; the submit handler later reads the check
        // boxes found in the option group.
        args.putParcelableArrayList("challengeSelectInfo", intent.getParcelableArrayListExtra("challengeSelectInfo"));
        challengeMultiSelectFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.challengeFragmentContainer, challengeMultiSelectFragment).commit();

        submitButton.setOnClickListener(view -> {
            // Looked up on every click rather than held in a field.
            final LinearLayout infoGroup = findViewById(R.id.layChallengeSelectInfoGroup);
            if (infoGroup != null) {
                final ArrayList<String> selectedItems = new ArrayList<>();
                for (int i = 0; i < infoGroup.getChildCount(); i++) {
                    // The value submitted for an option is the child's tag, not its label text.
                    final CheckBox infoItem = (CheckBox) infoGroup.getChildAt(i);
                    if (infoItem.isChecked()) {
                        selectedItems.add((String) infoItem.getTag());
                    }
                }
                showProgress();

                // Example: checking the options tagged "a" and "c" out of three gives "a,c".
                final String selections = ChallengeUtils.joinWithComma(selectedItems);
                whitelistingCheckBox = findViewById(R.id.whitelistingInfoText);
                String whitelistingData = null;
                // The whitelisting answer is sent only while its box is visible: "Y" when checked,
                // "N" when unchecked, and null when hidden.
                if (whitelistingCheckBox.getVisibility() == View.VISIBLE) {
                    whitelistingData = whitelistingCheckBox.isChecked() ? "Y" : "N";
                }
                dataCallback.showChallengeContent(this, selections, ResendChallengeIndicator.NO, false, whitelistingData);
            } else {
                dataCallback.onChallengeReset();
            }
        });
    }
}
