/*
 * Builds a single-choice challenge screen with a label and one radio button for each option, all
 * read from the fragment's arguments when the view is created. The label comes from
 * "challengeInfoLabel" and the options from the "challengeSelectInfo" parcelable list. Each
 * option's value is the button text and its name the button tag. Because the buttons sit in a
 * RadioGroup, checking one unchecks the others.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.ChallengeSelectInfoItem;

public class ChallengeSingleSelectFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_single_select_fragment, container, false);
        Bundle arguments = getArguments();

        // Without arguments, the inflated layout is returned with no label text and no buttons.
        if (arguments != null) {
            TextView infoLabel = view.findViewById(R.id.tvChallengeInfoLabel);
            infoLabel.setText(arguments.getCharSequence("challengeInfoLabel"));

            List<ChallengeSelectInfoItem> challengeSelectInfoList = arguments.getParcelableArrayList("challengeSelectInfo");

            // A null or empty list adds no buttons to the group.
            if (challengeSelectInfoList != null && !challengeSelectInfoList.isEmpty()) {
                RadioGroup radioGroup = view.findViewById(R.id.radioGroupChallengeSelectInfo);

                for (ChallengeSelectInfoItem challengeSelectInfoItem : challengeSelectInfoList) {
                    RadioButton radioButton = new RadioButton(view.getContext());

                    radioButton.setText(challengeSelectInfoItem.value);
                    radioButton.setTag(challengeSelectInfoItem.name);
                    radioGroup.addView(radioButton);
                }
            }
        }

        return view;
    }
}
