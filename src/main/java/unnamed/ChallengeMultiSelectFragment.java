/*
 * Builds a challenge screen with a label and one checkbox for each option, all read from the
 * fragment's arguments when the view is created. The label comes from the "challengeInfoLabel"
 * char sequence and the options from the "challengeSelectInfo" parcelable list. Each option's
 * value becomes the visible text and its name is stored as the checkbox tag, so code that reads
 * the selection can recover option names from the checked boxes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.ChallengeSelectInfoItem;

public class ChallengeMultiSelectFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_multi_select_fragment, container, false);
        Bundle arguments = getArguments();

        // Without arguments, the inflated layout is returned with no label text and no options.
        if (arguments != null) {
            TextView infoLabel = view.findViewById(R.id.tvChallengeInfoLabel);
            infoLabel.setText(arguments.getCharSequence("challengeInfoLabel"));

            List<ChallengeSelectInfoItem> challengeSelectInfoList = arguments.getParcelableArrayList("challengeSelectInfo");

            // A null or empty list adds no checkboxes, leaving the group container as the layout
            // defines it.
            if (challengeSelectInfoList != null && !challengeSelectInfoList.isEmpty()) {
                LinearLayout layout = view.findViewById(R.id.layChallengeSelectInfoGroup);

                for (ChallengeSelectInfoItem challengeSelectInfoItem : challengeSelectInfoList) {
                    CheckBox checkBox = new CheckBox(view.getContext());

                    checkBox.setText(challengeSelectInfoItem.value);
                    checkBox.setTag(challengeSelectInfoItem.name);
                    layout.addView(checkBox);
                }
            }
        }

        return view;
    }
}
