/*
 * Shows an indeterminate spinner that the user cannot cancel, tinted with an optional colour
 * string. Each show records the time and clears the dismissed flag, and dismiss sets the flag
 * again.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The progress view of a transaction: a spinner in the customized colour, which remembers when it
 * was shown and whether it was dismissed.
 */
public class ChallengeProgressDialog extends ProgressDialog {

    /**
     * A string for Color.parseColor, or null to keep the theme's tint; a malformed string makes
     * parseColor throw when the dialog is first created.
     */
    public final String color;
    public long startTime;
    public boolean dismissed;

    public ChallengeProgressDialog(Context context, int theme, String color) {
        super(context, theme);
        this.color = color;
        setIndeterminate(true);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = findViewById(android.R.id.progress);
        if (color != null && progressBar != null) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
    }

    @Override
    public void show() {
        // Reset on every show, so a dialog that is reused reports its latest display.
        startTime = System.currentTimeMillis();
        dismissed = false;
        super.show();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }
}
