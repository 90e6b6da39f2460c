/*
 * Drives an out-of-band challenge screen whose info text lives in the hosting activity's view, not
 * in this fragment's layout. onCreateView fills that text and the label from the arguments and
 * keeps the additional info. onPause sets refreshUi, and the next onResume swaps the activity's
 * text to the additional info, clears its compound drawables and makes it visible. refreshUi is
 * saved in the instance state, so the swap still happens after the fragment is recreated.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.lorvimex.tds.sdk.R;

public class ChallengeOutOfBandFragment extends Fragment {

    public TextView infoTextView;
    public CharSequence additionalInfo;
    public boolean refreshUi = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_out_of_band_fragment, container, false);

        if (savedInstanceState != null) {
            refreshUi = savedInstanceState.getBoolean("refreshUi");
        }

        // This lookup goes through getActivity(), so the activity must already hold a view with
        // this id when the fragment's view is created.
        infoTextView = getActivity().findViewById(R.id.tvChallengeInfoText);
        Bundle arguments = getArguments();

        if (arguments != null) {
            CharSequence infoText = arguments.getCharSequence("challengeInfoText");
            additionalInfo = arguments.getCharSequence("challengeAddInfo");

            infoTextView.setText(infoText);

            TextView infoLabel = view.findViewById(R.id.tvChallengeInfoLabel);
            infoLabel.setText(arguments.getCharSequence("challengeInfoLabel"));
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("refreshUi", refreshUi);
    }

    @Override
    public void onResume() {
        super.onResume();
        // after returning from pause, show the additional info instead of the info text
        if (refreshUi && additionalInfo != null) {
            infoTextView.setText(additionalInfo);

            if (getActivity() != null) {
                TextView infoText = getActivity().findViewById(R.id.tvChallengeInfoText);
                infoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                infoText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on every pause, so any later resume swaps in the additional info.
        refreshUi = true;
    }

}
