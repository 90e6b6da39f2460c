/*
 * Builds the native challenge screen. After the base onCreate, it sets the layout, finds the
 * submit, resend and whitelisting views, and reads whether the info indicator was asked for. It
 * then wires resend, styles the toolbar and fills the views. setupViews rereads every value from
 * the intent extras, so onUiModeChanged can rerun it after a theme flip together with the toolbar
 * and cancel setup. A missing extra hides its element. Styling happens only with a
 * uiCustomization, and each colour takes its dark variant in dark mode when set. Subclasses choose
 * which button type styles submit.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evbeno.sdk.spec.UiCustomization;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;
import ru.lorvimex.tds.sdk.ui.customization.SdkButtonCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkLabelCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextCustomization;
import ru.lorvimex.tds.sdk.ui.view.ExpandableSection;
import ru.lorvimex.tds.sdk.ui.view.SdkButton;

/**
 * The native challenge screen: logos, header, info text, the UI type's fragment, submit and
 * resend buttons, whitelisting and the why/expand info sections, all from the intent's extras.
 */
public abstract class BaseNativeChallengeActivity extends BaseChallengeActivity {

    public SdkButton submitButton;
    public SdkButton resendButton;
    public CheckBox whitelistingCheckBox;
    /**
     * Set once in onCreate; a rerun of setupViews reuses it.
     */
    public boolean showInfoTextIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_native_activity);
        submitButton = findViewById(R.id.btnSubmit);
        resendButton = findViewById(R.id.btnResend);
        whitelistingCheckBox = findViewById(R.id.whitelistingInfoText);
        // Case-insensitive, so y also turns the indicator on; null or any other value leaves it
        // off.
        showInfoTextIndicator = "Y".equalsIgnoreCase(getIntent().getStringExtra("challengeInfoTextIndicator"));
        // Resend shows progress, then asks dataCallback to send a request marked
        // ResendChallengeIndicator.YES with no entered data. The listener depends on dataCallback
        // having been found in the base onCreate.
        resendButton.setOnClickListener(view -> {
            showProgress();
            dataCallback.showChallengeContent(this, null, ResendChallengeIndicator.YES, false, null);
        });
        // Toolbar styling sits here because the views exist only after setContentView. The base
        // onPostCreate later adds the background and the cancel listener.
        applyToolbarCustomization();
        setupViews();
    }

    @Override
    public void onUiModeChanged(boolean isDarkMode) {
        applyToolbarCustomization();
        // Rewiring cancel replaces the listener, so repeated theme flips add no extra handlers.
        setupCancelButton();
        setupViews();
    }

    public final void setupViews() {
        final Intent intent = getIntent();
        showLogo(findViewById(R.id.ivIssuerLogo), intent.getStringExtra("issuerLogoPath"));
        showLogo(findViewById(R.id.ivPsLogo), intent.getStringExtra("psLogoPath"));

        final TextView header = findViewById(R.id.tvChallengeInfoHeader);
        header.setText(intent.getStringExtra("challengeInfoHeader"));
        final TextView infoText = findViewById(R.id.tvChallengeInfoText);
        infoText.setText(intent.getStringExtra("challengeInfoText"));
        // For example, extra Y with a customization whose isShowChallengeInfoTextIndicator is
        // false gives no icon; with no customization, the extra alone decides.
        final boolean indicatorShown = showInfoTextIndicator
                && (uiCustomization == null || uiCustomization.isShowChallengeInfoTextIndicator());
        // Resource id 0 removes the left drawable.
        infoText.setCompoundDrawablesWithIntrinsicBounds(indicatorShown ? R.drawable.info_indicator : 0, 0, 0, 0);

        submitButton.setText(intent.getStringExtra("submitAuthenticationLabel"));
        final String resendLabel = intent.getStringExtra("resendInformationLabel");
        // Visibility depends only on null, so an empty label still shows the button.
        resendButton.setVisibility(resendLabel != null ? View.VISIBLE : View.GONE);
        resendButton.setText(resendLabel);

        final String whitelistingText = intent.getStringExtra("whitelistingInfoText");
        whitelistingCheckBox.setVisibility(whitelistingText != null ? View.VISIBLE : View.GONE);
        whitelistingCheckBox.setText(whitelistingText);

        final ExpandableSection whyInfo = findViewById(R.id.whyInfoSection);
        showSection(whyInfo, intent.getStringExtra("whyInfoLabel"), intent.getStringExtra("whyInfoText"));
        final ExpandableSection expandInfo = findViewById(R.id.expandInfoSection);
        showSection(expandInfo, intent.getStringExtra("expandInfoLabel"), intent.getStringExtra("expandInfoText"));

        if (uiCustomization != null) {
            // The header gets the general label style first. Header-specific values then override
            // it only when that customization is non-empty, so unset header fields keep the label
            // values.
            final SdkLabelCustomization headerCustomization = uiCustomization.getChallengeInfoHeaderCustomization();
            styleTextView(header, uiCustomization.getLabelCustomization());
            if (!headerCustomization.isTextCustomizationEmpty()) {
                styleTextView(header, headerCustomization);
            }
            styleTextView(infoText, uiCustomization.getLabelCustomization());
            // The error colour replaces the info colour only while the indicator shows. For
            // example, indicator shown with an error colour set uses the error colour; otherwise
            // the info colour applies, or nothing if it is null.
            final String infoColor = indicatorShown && uiCustomization.getChallengeErrorInfoTextColor() != null
                    ? uiCustomization.getChallengeErrorInfoTextColor() : uiCustomization.getChallengeInfoTextColor();
            if (infoColor != null) {
                infoText.setTextColor(Color.parseColor(infoColor));
            }
            styleTextView(whitelistingCheckBox, uiCustomization.getLabelCustomization());
            whyInfo.applyCustomization(uiCustomization.getExpandableSectionCustomization(), isDarkMode());
            expandInfo.applyCustomization(uiCustomization.getExpandableSectionCustomization(), isDarkMode());
            // getButtonCustomization may give null for an unset type; styleButton returns early in
            // that case.
            styleButton(submitButton, uiCustomization.getButtonCustomization(submitButtonType()));
            styleButton(resendButton, uiCustomization.getButtonCustomization(UiCustomization.ButtonType.RESEND));
        }
    }

    /**
     * The button type whose customization styles the submit button.
     */
    public UiCustomization.ButtonType submitButtonType() {
        return UiCustomization.ButtonType.SUBMIT;
    }

    public final void showLogo(ImageView view, String path) {
        // A null path or a file that cannot be decoded leaves the bitmap null, which hides the
        // view.
        final Bitmap logo = path != null ? BitmapFactory.decodeFile(path) : null;
        view.setImageBitmap(logo);
        view.setVisibility(logo != null ? View.VISIBLE : View.GONE);
    }

    public final void showSection(ExpandableSection section, String label, String text) {
        // Visibility depends on the label alone; the body text may be null.
        section.setVisibility(label != null ? View.VISIBLE : View.GONE);
        section.setButtonText(label);
        section.setExpandableText(text);
    }

    /**
     * The label customization's colour (dark variant in dark mode), size and style as spans.
     */
    public final CharSequence buildStyledText(String text, SdkLabelCustomization customization) {
        if (text == null) {
            return null;
        }
        // Every span covers the whole text. The size span uses dip units, and the style span is
        // always added even when the style is the default.
        final SpannableString styled = new SpannableString(text);
        final int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        final String color = textColor(customization);
        if (color != null) {
            styled.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), flags);
        }
        if (customization.getTextFontSize() > 0) {
            styled.setSpan(new AbsoluteSizeSpan(customization.getTextFontSize(), true), 0, text.length(), flags);
        }
        if (!TextUtils.isEmpty(customization.getTextFontName())) {
            styled.setSpan(new TypefaceSpan(customization.getTextFontName()), 0, text.length(), flags);
        }
        styled.setSpan(new StyleSpan(customization.getTextStyle()), 0, text.length(), flags);
        return styled;
    }

    public final void styleTextView(TextView view, SdkTextCustomization customization) {
        final String color = textColor(customization);
        if (color != null) {
            view.setTextColor(Color.parseColor(color));
        }
        if (customization.getTextFontSize() > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, customization.getTextFontSize());
        }
        // Without a font name, the current typeface is kept but gets the customization's style;
        // with one, a family by that name is created in that style.
        view.setTypeface(TextUtils.isEmpty(customization.getTextFontName()) ? view.getTypeface()
                : Typeface.create(customization.getTextFontName(), customization.getTextStyle()), customization.getTextStyle());
    }

    public final void styleButton(SdkButton button, SdkButtonCustomization customization) {
        if (customization == null) {
            return;
        }
        final String background = isDarkMode() && customization.getBackgroundColorDark() != null
                ? customization.getBackgroundColorDark() : customization.getBackgroundColor();
        if (background != null) {
            final int color = Color.parseColor(background);
            // Background paints are replaced only when a colour resolves. The pressed paint is
            // adjustColor applied with -0x30, and both paints share the customization's corner
            // radius.
            button.releasedPaint = new PaintDrawable(color);
            button.releasedPaint.setCornerRadius(customization.getCornerRadius());
            button.pressedPaint = new PaintDrawable(button.adjustColor(color, -0x30));
            button.pressedPaint.setCornerRadius(customization.getCornerRadius());
            button.setBackground(button.releasedPaint);
        }
        if (customization.getHeight() > 0) {
            // Height is a dp value converted with dpToPx; zero or less keeps the layout height.
            button.setHeight(button.dpToPx(customization.getHeight()));
        }
        // Colour, size and font come from the same customization, used through its
        // SdkTextCustomization side.
        styleTextView(button, customization);
    }

    public final String textColor(SdkTextCustomization customization) {
        // The dark colour is used whenever it is non-null in dark mode; otherwise the light
        // colour, which may itself be null.
        return isDarkMode() && customization.getTextColorDark() != null ? customization.getTextColorDark() : customization.getTextColor();
    }
}
