/*
 * Shows a free-text challenge and styles its input box and info label from the UI customization.
 * onCreate gives the label to a text fragment and wires the submit button either to send the box's
 * text plus the whitelisting answer or, when the box is missing, to reset the challenge. Styling
 * runs in onStart and again on every dark-mode change, and the dark-mode change also reapplies the
 * toolbar, the cancel button and the other views. styleTextBox uses dark-mode values when they are
 * set and falls back to the light ones. It also refills the box with the last entry when the
 * info-text indicator is on.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;
import ru.lorvimex.tds.sdk.transaction.Transaction;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextBoxCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextCustomization;
import ru.lorvimex.tds.sdk.ui.view.SdkEditText;

import unnamed.BaseNativeChallengeActivity;
import unnamed.ChallengeTextFragment;

/**
 * Displays text challenge content.
 */
public class TextChallengeActivity extends BaseNativeChallengeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final CharSequence infoLabel;
        if (uiCustomization != null) {
            // The label is styled only when a customization exists; otherwise the raw extra is
            // used.
            infoLabel = buildStyledText(intent.getStringExtra("challengeInfoLabel"), uiCustomization.getLabelCustomization());
        } else {
            infoLabel = intent.getStringExtra("challengeInfoLabel");
        }

        final Fragment challengeTextFragment = new ChallengeTextFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("challengeInfoLabel", infoLabel);
        challengeTextFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.challengeFragmentContainer, challengeTextFragment).commit();

        submitButton.setOnClickListener(view -> {
            // Found at click time. A missing box or a null Editable resets the challenge instead
            // of submitting.
            final SdkEditText textBox = findViewById(R.id.etChallengeData);
            if (textBox != null && textBox.getText() != null) {
                showProgress();
                // An empty box sends an empty string, not null.
                final String value = textBox.getText().toString();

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

    @Override
    public void onStart() {
        super.onStart();
        // Both helpers find their views by id and do nothing when the views are absent.
        styleTextBox();
        styleChallengeInfoLabel();
    }

    @Override
    public void onUiModeChanged(boolean isDarkMode) {
        // Every customized part is reapplied so that its colors follow the new mode.
        applyToolbarCustomization();
        setupCancelButton();
        setupViews();
        styleTextBox();
        styleChallengeInfoLabel();
    }

    /**
     * Applies the text-box customization in this order: border tint, cursor color, underline
     * removal, background, height and margins, input type and text style. It then restores the
     * last entry and sets a focus listener. Each call replaces the focus listener set by the
     * previous call.
     */
    public final void styleTextBox() {
        final SdkEditText textBox = findViewById(R.id.etChallengeData);
        if (textBox != null) {
            if (uiCustomization != null && uiCustomization.getTextBoxCustomization() != null) {
                final SdkTextBoxCustomization sdkTextBoxCustomization = uiCustomization.getTextBoxCustomization();

                // Border Color
                if (isDarkMode() && sdkTextBoxCustomization.getBorderColorDark() != null
                        && !TextUtils.isEmpty(sdkTextBoxCustomization.getBorderColorDark())) {
                    // In dark mode a non-empty dark border wins. Otherwise a non-empty light
                    // border is used, and with neither set the tint is left untouched.
                    textBox.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sdkTextBoxCustomization.getBorderColorDark())));
                } else if (sdkTextBoxCustomization.getBorderColor() != null
                        && !TextUtils.isEmpty(sdkTextBoxCustomization.getBorderColor())) {
                    textBox.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sdkTextBoxCustomization.getBorderColor())));
                }

                // Cursor Color
                if (isDarkMode() && sdkTextBoxCustomization.getCursorColorDark() != null
                        && !TextUtils.isEmpty(sdkTextBoxCustomization.getCursorColorDark())) {
                    // setCursorColor is called only on API 29 (Android 10) and above, so older
                    // versions keep the default cursor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        textBox.setCursorColor(Color.parseColor(sdkTextBoxCustomization.getCursorColorDark()));
                    }
                } else if (sdkTextBoxCustomization.getCursorColor() != null
                        && !TextUtils.isEmpty(sdkTextBoxCustomization.getCursorColor())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        textBox.setCursorColor(Color.parseColor(sdkTextBoxCustomization.getCursorColor()));
                    }
                }

                // Disable Line
                if (sdkTextBoxCustomization.getDisableLine()) {
                    // Both calls clear the background, which removes the underline. A background
                    // color set just below can still add a new background afterwards.
                    textBox.setBackgroundDrawable(null);
                    textBox.setBackground(null);
                }

                // Background Color
                if (isDarkMode() && sdkTextBoxCustomization.getBackgroundColorDark() != null
                        && !TextUtils.isEmpty(sdkTextBoxCustomization.getBackgroundColorDark())) {
                    // The tint is cleared first so the border tint applied above does not color
                    // the new background.
                    textBox.setBackgroundTintList(null);
                    // A positive corner radius needs a drawable. A gradient with the same color at
                    // both stops gives a solid fill with rounded corners, and with no radius a
                    // plain color is set.
                    if (sdkTextBoxCustomization.getCornerRadius() > 0) {
                        final int[] colors = {Color.parseColor(sdkTextBoxCustomization.getBackgroundColorDark()), Color.parseColor(sdkTextBoxCustomization.getBackgroundColorDark())};
                        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        // GradientDrawable takes the radius in pixels, and the value is used
                        // without density scaling, unlike the height.
                        gradientDrawable.setCornerRadius(sdkTextBoxCustomization.getCornerRadius());
                        textBox.setBackground(gradientDrawable);
                    } else {
                        textBox.setBackgroundColor(Color.parseColor(sdkTextBoxCustomization.getBackgroundColorDark()));
                    }
                } else if (sdkTextBoxCustomization.getBackgroundColor() != null
                        && !TextUtils.isEmpty(sdkTextBoxCustomization.getBackgroundColor())) {
                    textBox.setBackgroundTintList(null);
                    if (sdkTextBoxCustomization.getCornerRadius() > 0) {
                        final int[] colors = {Color.parseColor(sdkTextBoxCustomization.getBackgroundColor()), Color.parseColor(sdkTextBoxCustomization.getBackgroundColor())};
                        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        gradientDrawable.setCornerRadius(sdkTextBoxCustomization.getCornerRadius());
                        textBox.setBackground(gradientDrawable);
                    } else {
                        textBox.setBackgroundColor(Color.parseColor(sdkTextBoxCustomization.getBackgroundColor()));
                    }
                }

                // Height
                if (sdkTextBoxCustomization.getHeight() != 0) {
                    final float density = getResources().getDisplayMetrics().density;
                    // The height is treated as dp and converted to pixels with rounding. For
                    // example, 50 at density 2.75 is 137.5, plus 0.5 is 138.0, which gives 138.
                    textBox.setHeight((int) (sdkTextBoxCustomization.getHeight() * density + 0.5f));
                }

                // The cast requires the parent's layout params to support margins.
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textBox.getLayoutParams();

                // Width applies only when positive, and each margin only when non-zero, so a zero
                // leaves the layout's own value. Values are used as raw pixels.
                if (params != null && sdkTextBoxCustomization.getWidth() > 0) {
                    params.width = sdkTextBoxCustomization.getWidth();
                }
                if (params != null && sdkTextBoxCustomization.getLeftMargin() != 0) {
                    params.leftMargin = sdkTextBoxCustomization.getLeftMargin();
                }
                if (params != null && sdkTextBoxCustomization.getRightMargin() != 0) {
                    params.rightMargin = sdkTextBoxCustomization.getRightMargin();
                }
                if (params != null && sdkTextBoxCustomization.getTopMargin() != 0) {
                    params.topMargin = sdkTextBoxCustomization.getTopMargin();
                }
                if (params != null && sdkTextBoxCustomization.getBottomMargin() != 0) {
                    params.bottomMargin = sdkTextBoxCustomization.getBottomMargin();
                }
                // requestLayout makes the changed layout params take effect.
                textBox.requestLayout();
                textBox.setInputType(sdkTextBoxCustomization.getInputType());
                styleTextView(textBox, sdkTextBoxCustomization);
            }

            // When the info-text indicator is on and a shared earlier entry exists, the box is
            // refilled with that entry and shown in the error text color, if one is set.
            if (showInfoTextIndicator && Transaction.lastDataEntry != null) {
                textBox.setText(Transaction.lastDataEntry);
                if (uiCustomization != null && uiCustomization.getTextBoxCustomization() != null &&
                        uiCustomization.getTextBoxCustomization().getErrorTextColor() != null) {
                    textBox.setTextColor(Color.parseColor(uiCustomization.getTextBoxCustomization().getErrorTextColor()));
                }
            }

            // On gaining focus, text still equal to the stored entry is cleared so the user starts
            // again. On every focus change the normal text color, if set, replaces the error
            // color.
            textBox.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus && textBox.getText() != null && textBox.getText().toString().equals(Transaction.lastDataEntry)) {
                            textBox.setText("");
                        }
                        if (uiCustomization != null && uiCustomization.getTextBoxCustomization() != null && uiCustomization.getTextBoxCustomization().getTextColor() != null) {
                            textBox.setTextColor(Color.parseColor(uiCustomization.getTextBoxCustomization().getTextColor()));
                        }
                    }
            );
        }
    }

    /**
     * Applies the label customization: a positive width and any non-zero margins, then resets the
     * text and styles it. Nothing changes when the label view or its customization is absent.
     */
    public final void styleChallengeInfoLabel() {
        final TextView infoLabel = findViewById(R.id.tvChallengeInfoLabel);
        if (infoLabel != null && uiCustomization != null && uiCustomization.getChallengeInfoLabelCustomization() != null) {
            final SdkTextCustomization sdkTextCustomization = uiCustomization.getChallengeInfoLabelCustomization();
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoLabel.getLayoutParams();
            if (params != null) {
                if (sdkTextCustomization.getWidth() > 0) {
                    params.width = sdkTextCustomization.getWidth();
                }
                if (sdkTextCustomization.getLeftMargin() != 0) {
                    params.leftMargin = sdkTextCustomization.getLeftMargin();
                }
                if (sdkTextCustomization.getRightMargin() != 0) {
                    params.rightMargin = sdkTextCustomization.getRightMargin();
                }
                if (sdkTextCustomization.getTopMargin() != 0) {
                    params.topMargin = sdkTextCustomization.getTopMargin();
                }
                if (sdkTextCustomization.getBottomMargin() != 0) {
                    params.bottomMargin = sdkTextCustomization.getBottomMargin();
                }
            }
            // The plain intent string replaces whatever the label showed, and styleTextView then
            // styles it.
            infoLabel.setText(getIntent().getStringExtra("challengeInfoLabel"));
            styleTextView(infoLabel, sdkTextCustomization);
        }
    }
}
