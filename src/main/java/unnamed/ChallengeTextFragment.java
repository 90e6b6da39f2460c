/*
 * Inflates the text challenge layout and, when the fragment has arguments, puts the CharSequence
 * stored under challengeInfoLabel into the info label; with no arguments the label keeps its
 * layout text.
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

public class ChallengeTextFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_text_fragment, container, false);
        Bundle arguments = getArguments();

        // If the bundle lacks the key, the label is given null and shows nothing.
        if (arguments != null) {
            TextView infoLabel = view.findViewById(R.id.tvChallengeInfoLabel);
            infoLabel.setText(arguments.getCharSequence("challengeInfoLabel"));
        }

        return view;
    }
}
