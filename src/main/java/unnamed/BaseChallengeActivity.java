/*
 * Base for challenge screens. onCreate reads the UI customization and transaction id from the
 * intent, then fetches the transaction's ChallengeDataCallback from ChallengeCallbackRegistry. It
 * also registers a local receiver for the transaction-closed action that finishes the screen;
 * onDestroy unregisters it and dismisses any progress dialog. onPostCreate applies the background
 * and wires the cancel button once subclasses have set their content view. A night-mode flip
 * reapplies the background and calls onUiModeChanged. When uiCustomization is null, every styling
 * step is skipped.
 */
package unnamed;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.challenge.ChallengeDataCallback;
import ru.lorvimex.tds.sdk.transaction.TransactionClosedReceiver;
import ru.lorvimex.tds.sdk.ui.customization.SdkProgressBarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkToolbarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

/**
 * A challenge screen: finds its transaction, closes with it, and styles its toolbar.
 */
public abstract class BaseChallengeActivity extends AppCompatActivity {

    public SdkUiCustomization uiCustomization;
    public ChallengeDataCallback dataCallback;
    public TransactionClosedReceiver transactionClosedReceiver;
    public final ProgressDialogHelper progressDialogHelper = new ProgressDialogHelper();
    public boolean darkMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast accepts only an SdkUiCustomization or a missing extra. Any other Serializable
        // under this key throws ClassCastException.
        uiCustomization = (SdkUiCustomization) getIntent().getSerializableExtra("uiCustomization");
        final String sdkTransactionId = getIntent().getStringExtra("sdkTransactionId");
        // setupCancelButton tolerates a null callback here.
        dataCallback = ChallengeCallbackRegistry.get(sdkTransactionId);
        darkMode = isDarkMode();
        // The receiver gets this screen's transaction id and finish as its action.
        transactionClosedReceiver = new TransactionClosedReceiver(sdkTransactionId, this::finish);
        LocalBroadcastManager.getInstance(this).registerReceiver(transactionClosedReceiver,
                new IntentFilter("ru.lorvimex.tds.sdk.transaction.TRANSACTION_CLOSED_ACTION"));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass onCreate, so the content view and btnCancel exist by now.
        applyBackgroundCustomization();
        setupCancelButton();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it LocalBroadcastManager would keep
        // holding the receiver and this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transactionClosedReceiver);
        if (progressDialogHelper.progressDialog != null) {
            progressDialogHelper.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Comparing with the stored flag restricts restyling to a real night-mode change, not
        // every configuration change delivered here.
        if (darkMode != isDarkMode()) {
            darkMode = isDarkMode();
            applyBackgroundCustomization();
            onUiModeChanged(darkMode);
        }
    }

    public abstract void onUiModeChanged(boolean isDarkMode);

    public final boolean isDarkMode() {
        // Only UI_MODE_NIGHT_YES counts as dark; NO and UNDEFINED are treated as light.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Shows the progress view, in the progress bar colour, while the next CReq is under way.
     */
    public final void showProgress() {
        String color = null;
        if (uiCustomization != null) {
            final SdkProgressBarCustomization progress = uiCustomization.getProgressBarCustomization();
            // Takes the dark colour only in dark mode and when it is set, otherwise the light one,
            // which may be null. Assumes getProgressBarCustomization returns an object.
            color = isDarkMode() && progress.getColorDark() != null ? progress.getColorDark() : progress.getColor();
        }
        progressDialogHelper.showProgressDialog(this, null, color);
    }

    /**
     * The screen background: the dark colour in dark mode when set, else the light one; with
     * neither the theme's background shows through.
     */
    public final void applyBackgroundCustomization() {
        if (uiCustomization == null) {
            return;
        }
        final String background = isDarkMode() && !TextUtils.isEmpty(uiCustomization.getBackgroundColorDark())
                ? uiCustomization.getBackgroundColorDark() : uiCustomization.getBackgroundColor();
        // For example, with no background colours set, content becomes transparent.
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        findViewById(android.R.id.content).setBackgroundColor(TextUtils.isEmpty(background) ? Color.TRANSPARENT : Color.parseColor(background));
    }

    public final void applyToolbarCustomization() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final Button cancelButton = findViewById(R.id.btnCancel);
        // A layout without a toolbar skips all toolbar styling. When a toolbar is present,
        // btnCancel is assumed present too.
        if (toolbar == null || uiCustomization == null) {
            return;
        }
        final SdkToolbarCustomization customization = uiCustomization.getToolbarCustomization();
        toolbar.setTitle(customization.getHeaderText());
        final String background = isDarkMode() && !TextUtils.isEmpty(customization.getBackgroundColorDark())
                ? customization.getBackgroundColorDark() : customization.getBackgroundColor();
        if (background != null) {
            toolbar.setBackgroundColor(Color.parseColor(background));
        }
        // Unlike the background, the dark text colour is chosen whenever it is non-null, even if
        // empty. The same colour goes to both the title and the cancel button.
        final String textColor = isDarkMode() && customization.getTextColorDark() != null
                ? customization.getTextColorDark() : customization.getTextColor();
        if (textColor != null) {
            toolbar.setTitleTextColor(Color.parseColor(textColor));
            cancelButton.setTextColor(Color.parseColor(textColor));
        }
        // A size of zero or less keeps the layout's size.
        if (customization.getTextFontSize() > 0) {
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, customization.getTextFontSize());
        }
        if (!TextUtils.isEmpty(customization.getButtonText())) {
            cancelButton.setText(customization.getButtonText());
        }
    }

    /**
     * The toolbar's cancel ends the challenge and closes the screen.
     */
    public final void setupCancelButton() {
        final Button cancelButton = findViewById(R.id.btnCancel);
        if (cancelButton != null) {
            // The callback is told of the reset before the screen finishes.
            cancelButton.setOnClickListener(v -> {
                if (dataCallback != null) {
                    dataCallback.onChallengeReset();
                }
                finish();
            });
        }
    }
}
