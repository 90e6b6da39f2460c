/*
 * Shows a non-cancelable progress dialog built from a layout, with an optional background bitmap
 * and an optional tint for the progress bar. The dialog is returned and also stored in the
 * progressDialog field, replacing any earlier one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ru.lorvimex.tds.sdk.R;

public final class ProgressDialogHelper {

    public ProgressDialog progressDialog;

    public Dialog showProgressDialog(Context context, Bitmap backgroundImage, String color) {

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) context;
        View view = activity.getLayoutInflater().inflate(R.layout.progress_view_layout, null);

        if (backgroundImage != null) {
            ImageView imageView = view.findViewById(R.id.ivBackground);
            // A layout without this image view simply shows no background.
            if (imageView != null) {
                imageView.setImageBitmap(backgroundImage);
            }
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (!TextUtils.isEmpty(color)) {
            ProgressBar progressBar = view.findViewById(R.id.progress_bar);
            // The color string goes through Color.parseColor, for example "#FF0000", and a
            // non-empty string that cannot be parsed throws IllegalArgumentException. MULTIPLY
            // tints the indeterminate drawable by that color.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
        }

        progressDialog.setContentView(view);
        progressDialog.show();

        return progressDialog;
    }

    public static class ProgressDialog extends Dialog {

        public ProgressDialog(Context context) {
            // Every instance uses the SDK's progress theme.
            super(context, R.style.SdkProgressViewTheme);
        }
    }
}
