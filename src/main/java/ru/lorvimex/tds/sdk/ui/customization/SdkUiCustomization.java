/*
 * Holds the styling settings for the challenge screens: the toolbar, text labels, a text box, a
 * progress bar, challenge-info labels and header, an expandable section, buttons keyed by type
 * name, and a few loose colour and text values. The constructor creates each held customization
 * object and seeds defaults. Most setters then merge a caller's object into the held one instead
 * of replacing it, copying a field only when the incoming value counts as set (a non-empty string,
 * a non-null dark value or a non-zero number). Button settings sit in a map keyed by the type's
 * name, so the enum and string overloads share entries. The interface-typed overloads cast to the
 * concrete types and delegate to the matching concrete overload.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import android.graphics.Color;
import android.text.TextUtils;

import com.evbeno.sdk.spec.ButtonCustomization;
import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.LabelCustomization;
import com.evbeno.sdk.spec.TextBoxCustomization;
import com.evbeno.sdk.spec.ToolbarCustomization;
import com.evbeno.sdk.spec.UiCustomization;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * The class implementing the UiCustomization interface.
 *
 * <p>
 * This class includes all the UI customization methods and holds the default values for the customizable elements.
 */
public class SdkUiCustomization implements UiCustomization, Serializable {

    /**
     * Held toolbar settings; the reference is final, so setToolbarCustomization changes this
     * object in place, and code that already fetched it through the getter sees the merged values.
     */
    public final SdkToolbarCustomization toolbarCustomization;

    /**
     * Main label settings, seeded in the constructor with text size 14 and heading size 22, then
     * merged into by setLabelCustomization.
     */
    public final SdkLabelCustomization labelCustomization;

    /**
     * Created blank with no defaults here, so its fields keep whatever a new SdkLabelCustomization
     * starts with until setChallengeInfoLabelCustomization merges values in.
     */
    public final SdkLabelCustomization challengeInfoLabelCustomization;

    /**
     * Also created blank; only setChallengeInfoHeaderCustomization merges into it.
     */
    public final SdkLabelCustomization challengeInfoHeaderCustomization;

    /**
     * Text box settings, defaulted in the constructor to font size 22, corner radius 8 and border
     * width 2, then merged by setTextBoxCustomization.
     */
    public final SdkTextBoxCustomization textBoxCustomization;

    /**
     * Created blank; only its light and dark colour are ever merged into it, by
     * setProgressBarCustomization.
     */
    public final SdkProgressBarCustomization progressBarCustomization;

    /**
     * Four margins in the order left, top, right, bottom, all starting at 0; the array reference
     * is final but setChallengeInfoBlockMargins overwrites its slots.
     */
    public final Integer[] challengeInfoBlockMargins;

    /**
     * Plain text with no check; null until setChallengeInfoText is called.
     */
    public String challengeInfoText;

    /**
     * Written only after Color.parseColor accepts the value, so it is either null or a string that
     * parsed.
     */
    public String challengeInfoTextColor;

    /**
     * Written only by the two-argument setChallengeInfoTextColor, and only after both colours
     * parse.
     */
    public String challengeErrorInfoTextColor;

    /**
     * Expandable section settings, defaulted like the main label except for a text size of 13
     * instead of 14.
     */
    public final SdkExpandableSectionCustomization expandableSectionCustomization;

    /**
     * Defaults to true, so the indicator shows unless a caller turns it off.
     */
    public boolean showChallengeInfoTextIndicator = true;

    /**
     * Button settings keyed by type name, using ButtonType.name() for enum callers; null until the
     * first button merge, which the constructor performs, so after construction it holds the five
     * defaulted entries.
     */
    public Map<String, SdkButtonCustomization> buttonCustomizationMap;

    /**
     * Creates every held object and seeds defaults; the button defaults are not stored directly
     * but routed through setButtonCustomization, so they pass through the same merge rules as
     * caller input.
     */
    public SdkUiCustomization() {
        super();

        toolbarCustomization = new SdkToolbarCustomization();
        toolbarCustomization.setTextColor("#000000");

        textBoxCustomization = new SdkTextBoxCustomization();
        textBoxCustomization.setTextFontSize(22);
        // The empty font name goes straight to the held object; the merge methods skip empty
        // names, so this value stays until a non-empty name is merged.
        textBoxCustomization.setTextFontName("");
        textBoxCustomization.setCornerRadius(8);
        textBoxCustomization.setBorderWidth(2);
        textBoxCustomization.setBorderColor("#565A76");

        labelCustomization = new SdkLabelCustomization();
        labelCustomization.setTextColor("#000000");
        labelCustomization.setTextFontSize(14);
        labelCustomization.setTextFontName("");
        labelCustomization.setHeadingTextColor("#000000");
        labelCustomization.setHeadingTextFontSize(22);
        labelCustomization.setHeadingTextFontName("");

        challengeInfoLabelCustomization = new SdkLabelCustomization();

        challengeInfoHeaderCustomization = new SdkLabelCustomization();

        progressBarCustomization = new SdkProgressBarCustomization();

        // One zero slot per side; setChallengeInfoBlockMargins writes indexes 0 to 3 and relies on
        // this length of 4.
        challengeInfoBlockMargins = new Integer[]{0, 0, 0, 0};

        expandableSectionCustomization = new SdkExpandableSectionCustomization();
        expandableSectionCustomization.setTextColor("#000000");
        expandableSectionCustomization.setTextFontSize(13);
        expandableSectionCustomization.setTextFontName("");
        expandableSectionCustomization.setHeadingTextColor("#000000");
        expandableSectionCustomization.setHeadingTextFontSize(22);
        expandableSectionCustomization.setHeadingTextFontName("");

        // Each of the five listed types gets a fresh object with defaults, which is then merged
        // into the map under that type's name.
        for (ButtonType type : new ButtonType[] {ButtonType.SUBMIT,
                ButtonType.CONTINUE, ButtonType.NEXT, ButtonType.CANCEL,
                ButtonType.RESEND}) {
            // Values shared by the five types; the CANCEL branch below overrides some of them.
            SdkButtonCustomization buttonCustomization = new SdkButtonCustomization();
            // Default text color
            buttonCustomization.setTextColor("#FFFFFF");
            // Default text Font
            buttonCustomization.setTextFontSize(16);
            // This empty name is skipped by the merge in setButtonCustomization because
            // TextUtils.isEmpty is true for it, so the stored entry keeps the font name its new
            // object starts with.
            buttonCustomization.setTextFontName("");
            buttonCustomization.setCornerRadius(8);
            // SUBMIT and CONTINUE share one background branch, NEXT and RESEND share another, and
            // only CANCEL falls through to the else branch.
            if (type == ButtonType.SUBMIT || type == ButtonType.CONTINUE) {
                // Default background color for "submit" and "continue" buttons
                buttonCustomization.setBackgroundColor("#4684C2");
                buttonCustomization.setBackgroundColor("#EF8200");
            } else if (type == ButtonType.NEXT || type == ButtonType.RESEND) {
                buttonCustomization.setBackgroundColor("#7F7F7F");
                buttonCustomization.setBackgroundColor("#007987");
            } else {
                // The remaining type, CANCEL, is styled differently from the filled buttons. It
                // gets a transparent background, black text at size 14 and a corner radius of 3,
                // overriding the values set above.
                buttonCustomization.setBackgroundColor("#00000000");
                buttonCustomization.setTextColor("#000000");
                buttonCustomization.setTextFontSize(14);
                buttonCustomization.setTextFontName("");
                buttonCustomization.setCornerRadius(3);
            }
            // Merges into the map instead of storing this object; the map entry is a separate
            // object that receives only the set fields, e.g. the corner radius of 8 is non-zero
            // and copied, while the empty font name is not.
            this.setButtonCustomization(buttonCustomization, type);
        }
    }

    /**
     * Converts the enum to its name so enum and string callers reach the same map key; a null type
     * or a null customization is ignored without error.
     */
    public void setButtonCustomization(SdkButtonCustomization buttonCustomization, ButtonType buttonType)
            throws InvalidInputException {
        if (buttonType != null && buttonCustomization != null) {
            this.setButtonCustomization(buttonCustomization, buttonType.name());
        }
    }

    /**
     * Interface entry point; the cast throws ClassCastException for any other ButtonCustomization
     * implementation, while null passes the cast and is then ignored by the overload it calls.
     */
    @Override
    public void setButtonCustomization(ButtonCustomization buttonCustomization, ButtonType buttonType)
            throws InvalidInputException {
        this.setButtonCustomization((SdkButtonCustomization) buttonCustomization, buttonType);
    }

    /**
     * Merges the given settings into the entry for buttonType, creating an empty entry first if
     * the key is new; passing an object with only a text colour set changes just that colour and
     * keeps the rest, and a field cannot be cleared to 0 or an empty string this way.
     */
    public void setButtonCustomization(SdkButtonCustomization buttonCustomization, String buttonType)
            throws InvalidInputException {
        if (buttonType != null && buttonCustomization != null) {
            // The map is created on first use; getButtonCustomization returns null while it is
            // still missing.
            if (buttonCustomizationMap == null) {
                buttonCustomizationMap = new HashMap<>();
            }
            SdkButtonCustomization selectedButtonCustomization;
            // A key that maps to null yields null here and the merge below is skipped; for a new
            // key the empty entry is stored before it is filled, so it is in the map even if no
            // field ends up copied.
            if (buttonCustomizationMap.containsKey(buttonType)) {
                selectedButtonCustomization = buttonCustomizationMap.get(buttonType);
            } else {
                selectedButtonCustomization = new SdkButtonCustomization();
                buttonCustomizationMap.put(buttonType, selectedButtonCustomization);
            }
            if (selectedButtonCustomization != null) {
                if (!TextUtils.isEmpty(buttonCustomization.getTextColor())) {
                    selectedButtonCustomization.setTextColor(buttonCustomization.getTextColor());
                }
                if (!TextUtils.isEmpty(buttonCustomization.getTextColorDark())) {
                    selectedButtonCustomization.setTextColorDark(buttonCustomization.getTextColorDark());
                }
                if (!TextUtils.isEmpty(buttonCustomization.getTextFontName())) {
                    selectedButtonCustomization.setTextFontName(buttonCustomization.getTextFontName());
                }
                // Zero means unset, so a font size of 0 never reaches the entry; the same zero
                // rule applies to height, corner radius, width and each margin below.
                if (buttonCustomization.getTextFontSize() != 0) {
                    selectedButtonCustomization.setTextFontSize(buttonCustomization.getTextFontSize());
                }
                // Italic is copied unconditionally, so merging an object that was never made
                // italic turns off an italic style set earlier.
                selectedButtonCustomization.setTextStyle(buttonCustomization.isItalic());
                if (buttonCustomization.getHeight() != 0) {
                    selectedButtonCustomization.setHeight(buttonCustomization.getHeight());
                }
                if (!TextUtils.isEmpty(buttonCustomization.getBackgroundColor())) {
                    selectedButtonCustomization.setBackgroundColor(buttonCustomization.getBackgroundColor());
                }
                if (!TextUtils.isEmpty(buttonCustomization.getBackgroundColorDark())) {
                    selectedButtonCustomization.setBackgroundColorDark(buttonCustomization.getBackgroundColorDark());
                }
                // A resource id above 0 wins over a bitmap; the bitmap is read from the incoming
                // drawable only when no id is set, and when neither is set the stored background
                // stays as it was.
                if (buttonCustomization.getBackgroundDrawableRes() > 0) {
                    selectedButtonCustomization.setBackgroundDrawableRes(buttonCustomization.getBackgroundDrawableRes());
                } else if (buttonCustomization.getBackgroundDrawable() != null) {
                    selectedButtonCustomization.setBackgroundDrawable(buttonCustomization.getBackgroundDrawable().getBitmap());
                }
                // Same precedence for the dark-mode background: resource id first, then the bitmap
                // of the dark drawable.
                if (buttonCustomization.getBackgroundDrawableDarkRes() > 0) {
                    selectedButtonCustomization.setBackgroundDrawableDarkRes(buttonCustomization.getBackgroundDrawableDarkRes());
                } else if (buttonCustomization.getBackgroundDrawableDark() != null) {
                    selectedButtonCustomization.setBackgroundDrawableDark(buttonCustomization.getBackgroundDrawableDark().getBitmap());
                }
                if (buttonCustomization.getCornerRadius() != 0) {
                    selectedButtonCustomization.setCornerRadius(buttonCustomization.getCornerRadius());
                }
                if (buttonCustomization.getWidth() != 0) {
                    selectedButtonCustomization.setWidth(buttonCustomization.getWidth());
                }
                if (buttonCustomization.getLeftMargin() != 0) {
                    selectedButtonCustomization.setLeftMargin(buttonCustomization.getLeftMargin());
                }
                if (buttonCustomization.getTopMargin() != 0) {
                    selectedButtonCustomization.setTopMargin(buttonCustomization.getTopMargin());
                }
                if (buttonCustomization.getRightMargin() != 0) {
                    selectedButtonCustomization.setRightMargin(buttonCustomization.getRightMargin());
                }
                if (buttonCustomization.getBottomMargin() != 0) {
                    selectedButtonCustomization.setBottomMargin(buttonCustomization.getBottomMargin());
                }
            }
        }
    }

    @Override
    public void setButtonCustomization(ButtonCustomization buttonCustomization, String buttonType) throws InvalidInputException {
        this.setButtonCustomization((SdkButtonCustomization) buttonCustomization, buttonType);
    }

    /**
     * Interface overload; the argument must be an SdkToolbarCustomization or the cast throws
     * ClassCastException.
     */
    @Override
    public void setToolbarCustomization(ToolbarCustomization toolbarCustomization) throws InvalidInputException {
        this.setToolbarCustomization((SdkToolbarCustomization) toolbarCustomization);
    }

    /**
     * Merges toolbar fields into the held object and ignores a null argument; the dark background
     * is checked only for null, so an empty dark value is still copied, while the other strings
     * must be non-empty.
     */
    public void setToolbarCustomization(SdkToolbarCustomization toolbarCustomization) throws InvalidInputException {
        if (toolbarCustomization != null) {
            if (!TextUtils.isEmpty(toolbarCustomization.getBackgroundColor())) {
                this.toolbarCustomization.setBackgroundColor(toolbarCustomization.getBackgroundColor());
            }
            if (toolbarCustomization.getBackgroundColorDark() != null) {
                this.toolbarCustomization.setBackgroundColorDark(toolbarCustomization.getBackgroundColorDark());
            }
            // Button text and header text are replaced only by non-empty strings, so the held
            // texts cannot be cleared through this method.
            if (!TextUtils.isEmpty(toolbarCustomization.getButtonText())) {
                this.toolbarCustomization.setButtonText(toolbarCustomization.getButtonText());
            }
            if (!TextUtils.isEmpty(toolbarCustomization.getHeaderText())) {
                this.toolbarCustomization.setHeaderText(toolbarCustomization.getHeaderText());
            }
            if (!TextUtils.isEmpty(toolbarCustomization.getTextColor())) {
                this.toolbarCustomization.setTextColor(toolbarCustomization.getTextColor());
            }
            if (!TextUtils.isEmpty(toolbarCustomization.getTextFontName())) {
                this.toolbarCustomization.setTextFontName(toolbarCustomization.getTextFontName());
            }
            if (toolbarCustomization.getTextFontSize() != 0) {
                this.toolbarCustomization.setTextFontSize(toolbarCustomization.getTextFontSize());
            }
        }
    }

    /**
     * Interface overload; the cast requires an SdkLabelCustomization.
     */
    @Override
    public void setLabelCustomization(LabelCustomization labelCustomization) throws InvalidInputException {
        this.setLabelCustomization((SdkLabelCustomization) labelCustomization);
    }

    /**
     * Merges into the main label settings; the heading dark colour is copied whenever it is
     * non-null, whereas the text dark colour must be non-empty, and numeric fields must be
     * non-zero.
     */
    public void setLabelCustomization(SdkLabelCustomization labelCustomization) throws InvalidInputException {
        if (labelCustomization != null) {
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextColor())) {
                this.labelCustomization.setHeadingTextColor(labelCustomization.getHeadingTextColor());
            }
            if (labelCustomization.getHeadingTextColorDark() != null) {
                this.labelCustomization.setHeadingTextColorDark(labelCustomization.getHeadingTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextFontName())) {
                this.labelCustomization.setHeadingTextFontName(labelCustomization.getHeadingTextFontName());
            }
            if (labelCustomization.getHeadingTextFontSize() != 0) {
                this.labelCustomization.setHeadingTextFontSize(labelCustomization.getHeadingTextFontSize());
            }
            // Copied whatever its value, so each merge sets the italic flag from the incoming
            // object.
            this.labelCustomization.setTextStyle(labelCustomization.isItalic());
            if (!TextUtils.isEmpty(labelCustomization.getTextColor())) {
                this.labelCustomization.setTextColor(labelCustomization.getTextColor());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextColorDark())) {
                this.labelCustomization.setTextColorDark(labelCustomization.getTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextFontName())) {
                this.labelCustomization.setTextFontName(labelCustomization.getTextFontName());
            }
            if (labelCustomization.getTextFontSize() != 0) {
                this.labelCustomization.setTextFontSize(labelCustomization.getTextFontSize());
            }

            // Width and the four margins below follow the zero-means-unset rule, so a margin
            // cannot be set back to 0 here.
            if (labelCustomization.getWidth() != 0) {
                this.labelCustomization.setWidth(labelCustomization.getWidth());
            }

            if (labelCustomization.getLeftMargin() != 0) {
                this.labelCustomization.setLeftMargin(labelCustomization.getLeftMargin());
            }

            if (labelCustomization.getTopMargin() != 0) {
                this.labelCustomization.setTopMargin(labelCustomization.getTopMargin());
            }

            if (labelCustomization.getRightMargin() != 0) {
                this.labelCustomization.setRightMargin(labelCustomization.getRightMargin());
            }

            if (labelCustomization.getBottomMargin() != 0) {
                this.labelCustomization.setBottomMargin(labelCustomization.getBottomMargin());
            }
        }
    }

    /**
     * Overwrites all four margins directly, unlike the merging setters, so 0 here does reset a
     * side; e.g. (16, 0, 16, 8) gives left 16, top 0, right 16 and bottom 8.
     */
    public void setChallengeInfoBlockMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        challengeInfoBlockMargins[0] = leftMargin;
        challengeInfoBlockMargins[1] = topMargin;
        challengeInfoBlockMargins[2] = rightMargin;
        challengeInfoBlockMargins[3] = bottomMargin;
    }

    /**
     * Interface overload; the argument must be an SdkTextBoxCustomization or the cast throws.
     */
    @Override
    public void setTextBoxCustomization(TextBoxCustomization textBoxCustomization) throws InvalidInputException {
        this.setTextBoxCustomization((SdkTextBoxCustomization) textBoxCustomization);
    }

    /**
     * Merges text box settings; the dark colours pass when non-null, the light colours and font
     * name must be non-empty, and sizes must be non-zero.
     */
    public void setTextBoxCustomization(SdkTextBoxCustomization textBoxCustomization) throws InvalidInputException {
        if (textBoxCustomization != null) {
            if (!TextUtils.isEmpty(textBoxCustomization.getBorderColor())) {
                this.textBoxCustomization.setBorderColor(textBoxCustomization.getBorderColor());
            }
            if (textBoxCustomization.getBorderColorDark() != null) {
                this.textBoxCustomization.setBorderColorDark(textBoxCustomization.getBorderColorDark());
            }
            if (!TextUtils.isEmpty(textBoxCustomization.getCursorColor())) {
                this.textBoxCustomization.setCursorColor(textBoxCustomization.getCursorColor());
            }
            if (textBoxCustomization.getCursorColorDark() != null) {
                this.textBoxCustomization.setCursorColorDark(textBoxCustomization.getCursorColorDark());
            }
            if (textBoxCustomization.getBorderWidth() != 0) {
                this.textBoxCustomization.setBorderWidth(textBoxCustomization.getBorderWidth());
            }
            if (textBoxCustomization.getCornerRadius() != 0) {
                this.textBoxCustomization.setCornerRadius(textBoxCustomization.getCornerRadius());
            }
            if (textBoxCustomization.getHeight() != 0) {
                this.textBoxCustomization.setHeight(textBoxCustomization.getHeight());
            }

            // Input type is copied whatever its value, so every merge replaces it, including with
            // the incoming object's initial value.
            this.textBoxCustomization.setInputType(textBoxCustomization.getInputType());

            if (!TextUtils.isEmpty(textBoxCustomization.getErrorTextColor())) {
                this.textBoxCustomization.setErrorTextColor(textBoxCustomization.getErrorTextColor());
            }
            if (!TextUtils.isEmpty(textBoxCustomization.getTextColor())) {
                this.textBoxCustomization.setTextColor(textBoxCustomization.getTextColor());
            }
            if (textBoxCustomization.getTextColorDark() != null) {
                this.textBoxCustomization.setTextColorDark(textBoxCustomization.getTextColorDark());
            }
            if (!TextUtils.isEmpty(textBoxCustomization.getBackgroundColor())) {
                this.textBoxCustomization.setBackgroundColor(textBoxCustomization.getBackgroundColor());
            }
            if (textBoxCustomization.getBackgroundColorDark() != null) {
                this.textBoxCustomization.setBackgroundColorDark(textBoxCustomization.getBackgroundColorDark());
            }
            if (!TextUtils.isEmpty(textBoxCustomization.getTextFontName())) {
                this.textBoxCustomization.setTextFontName(textBoxCustomization.getTextFontName());
            }
            if (textBoxCustomization.getTextFontSize() != 0) {
                this.textBoxCustomization.setTextFontSize(textBoxCustomization.getTextFontSize());
            }
            // Only a true value is copied, so once the line is disabled a later merge cannot turn
            // it back on.
            if (textBoxCustomization.getDisableLine()) {
                this.textBoxCustomization.setDisableLine(textBoxCustomization.getDisableLine());
            }

            // Width and margins use the zero-means-unset rule, as in the label merges.
            if (textBoxCustomization.getWidth() != 0) {
                this.textBoxCustomization.setWidth(textBoxCustomization.getWidth());
            }

            if (textBoxCustomization.getLeftMargin() != 0) {
                this.textBoxCustomization.setLeftMargin(textBoxCustomization.getLeftMargin());
            }

            if (textBoxCustomization.getTopMargin() != 0) {
                this.textBoxCustomization.setTopMargin(textBoxCustomization.getTopMargin());
            }

            if (textBoxCustomization.getRightMargin() != 0) {
                this.textBoxCustomization.setRightMargin(textBoxCustomization.getRightMargin());
            }

            if (textBoxCustomization.getBottomMargin() != 0) {
                this.textBoxCustomization.setBottomMargin(textBoxCustomization.getBottomMargin());
            }
        }
    }

    /**
     * Merges the two colours when non-empty; the argument is dereferenced at once, so it must not
     * be null.
     */
    public void setProgressBarCustomization(SdkProgressBarCustomization progressBarCustomization) {
        if (!TextUtils.isEmpty(progressBarCustomization.getColor())) {
            this.progressBarCustomization.setColor(progressBarCustomization.getColor());
        }
        if (!TextUtils.isEmpty(progressBarCustomization.getColorDark())) {
            this.progressBarCustomization.setColorDark(progressBarCustomization.getColorDark());
        }
    }

    /**
     * Returns null for a null type; otherwise looks up the enum's name, the same key the setters
     * use.
     */
    @Override
    public SdkButtonCustomization getButtonCustomization(ButtonType buttonType) {
        if (buttonType != null) {
            return this.getButtonCustomization(buttonType.name());
        } else {
            return null;
        }
    }

    /**
     * HashMap lookup by exact, case-sensitive name such as SUBMIT; returns null for an unknown
     * key, or when the map has not been created.
     */
    @Override
    public SdkButtonCustomization getButtonCustomization(String buttonType) throws InvalidInputException {
        if (buttonCustomizationMap != null) {
            return buttonCustomizationMap.get(buttonType);
        } else {
            return null;
        }
    }

    /**
     * Returns the held object itself, so changes made through it take effect directly without the
     * merge rules.
     */
    @Override
    public SdkToolbarCustomization getToolbarCustomization() {
        return toolbarCustomization;
    }

    @Override
    public SdkLabelCustomization getLabelCustomization() {
        return labelCustomization;
    }

    /**
     * Returns the held object itself, blank unless a merge has filled it.
     */
    public SdkLabelCustomization getChallengeInfoLabelCustomization() {
        return challengeInfoLabelCustomization;
    }

    /**
     * Returns the held header object itself; the only merge into it is
     * setChallengeInfoHeaderCustomization.
     */
    public SdkLabelCustomization getChallengeInfoHeaderCustomization() {
        return challengeInfoHeaderCustomization;
    }

    /**
     * Returns the held object itself, so changes made through it skip the non-empty and non-zero
     * checks of the merge.
     */
    @Override
    public SdkTextBoxCustomization getTextBoxCustomization() {
        return textBoxCustomization;
    }

    public SdkProgressBarCustomization getProgressBarCustomization() {
        return progressBarCustomization;
    }

    /**
     * Returns the same array the setter writes, so callers see later margin changes and can also
     * change the slots directly.
     */
    public Integer[] getChallengeInfoBlockMargins() {
        return challengeInfoBlockMargins;
    }

    public SdkExpandableSectionCustomization getExpandableSectionCustomization() {
        return expandableSectionCustomization;
    }

    /**
     * Plain colour strings with no validation, unlike challengeInfoTextColor; null until set.
     */
    public String backgroundColor;

    public String backgroundColorDark;

    /**
     * Stores the value as given, including null or empty; nothing in this body throws the declared
     * exception.
     */
    public void setBackgroundColor(String backgroundColor) throws InvalidInputException {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColorDark(String backgroundColorDark) throws InvalidInputException {
        this.backgroundColorDark = backgroundColorDark;
    }

    public String getBackgroundColorDark() {
        return backgroundColorDark;
    }

    public void setChallengeInfoText(String challengeInfoText) {
        this.challengeInfoText = challengeInfoText;
    }

    public String getChallengeInfoText() {
        return challengeInfoText;
    }

    /**
     * Validates with Color.parseColor and turns any failure into InvalidInputException before
     * assigning, so a bad value leaves the previous colour in place.
     */
    public void setChallengeInfoTextColor(String color) throws InvalidInputException {
        try {
            Color.parseColor(color);
        } catch (Exception e) {
            throw new InvalidInputException("Invalid color format: " + color);
        }
        this.challengeInfoTextColor = color;
    }

    /**
     * Both colours are validated before either field is written, so a bad error colour also stops
     * the main colour from updating; e.g. ("#000000", "bad") throws and leaves both fields as they
     * were.
     */
    public void setChallengeInfoTextColor(String color, String errorColor) throws InvalidInputException {
        try {
            Color.parseColor(color);
        } catch (Exception e) {
            throw new InvalidInputException("Invalid color format: " + color);
        }
        try {
            Color.parseColor(errorColor);
        } catch (Exception e) {
            throw new InvalidInputException("Invalid color format: " + errorColor);
        }
        this.challengeInfoTextColor = color;
        this.challengeErrorInfoTextColor = errorColor;
    }

    public String getChallengeInfoTextColor() {
        return challengeInfoTextColor;
    }

    public String getChallengeErrorInfoTextColor() {
        return challengeErrorInfoTextColor;
    }

    /**
     * Stores the flag as given; it starts as true.
     */
    public void setShowChallengeInfoTextIndicator(boolean showChallengeInfoTextIndicator) {
        this.showChallengeInfoTextIndicator = showChallengeInfoTextIndicator;
    }

    public boolean isShowChallengeInfoTextIndicator() {
        return showChallengeInfoTextIndicator;
    }

    /**
     * Interface-typed overload; any argument that is not an SdkExpandableSectionCustomization
     * makes the cast throw ClassCastException.
     */
    public void setExpandableSectionCustomization(LabelCustomization labelCustomization) throws InvalidInputException {
        this.setExpandableSectionCustomization((SdkExpandableSectionCustomization) labelCustomization);
    }

    /**
     * Merges into the expandable section settings with the same per-field rules as
     * setLabelCustomization, including a heading dark colour copied when non-null and a text dark
     * colour only when non-empty.
     */
    public void setExpandableSectionCustomization(SdkExpandableSectionCustomization labelCustomization) throws InvalidInputException {
        if (labelCustomization != null) {
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextColor())) {
                this.expandableSectionCustomization.setHeadingTextColor(labelCustomization.getHeadingTextColor());
            }
            if (labelCustomization.getHeadingTextColorDark() != null) {
                this.expandableSectionCustomization.setHeadingTextColorDark(labelCustomization.getHeadingTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextFontName())) {
                this.expandableSectionCustomization.setHeadingTextFontName(labelCustomization.getHeadingTextFontName());
            }
            if (labelCustomization.getHeadingTextFontSize() != 0) {
                this.expandableSectionCustomization.setHeadingTextFontSize(labelCustomization.getHeadingTextFontSize());
            }
            // Copied whatever its value, so this merge always sets the section's italic flag.
            this.expandableSectionCustomization.setTextStyle(labelCustomization.isItalic());
            if (!TextUtils.isEmpty(labelCustomization.getTextColor())) {
                this.expandableSectionCustomization.setTextColor(labelCustomization.getTextColor());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextColorDark())) {
                this.expandableSectionCustomization.setTextColorDark(labelCustomization.getTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextFontName())) {
                this.expandableSectionCustomization.setTextFontName(labelCustomization.getTextFontName());
            }
            if (labelCustomization.getTextFontSize() != 0) {
                this.expandableSectionCustomization.setTextFontSize(labelCustomization.getTextFontSize());
            }

            if (labelCustomization.getWidth() != 0) {
                this.expandableSectionCustomization.setWidth(labelCustomization.getWidth());
            }

            if (labelCustomization.getLeftMargin() != 0) {
                this.expandableSectionCustomization.setLeftMargin(labelCustomization.getLeftMargin());
            }

            if (labelCustomization.getTopMargin() != 0) {
                this.expandableSectionCustomization.setTopMargin(labelCustomization.getTopMargin());
            }

            if (labelCustomization.getRightMargin() != 0) {
                this.expandableSectionCustomization.setRightMargin(labelCustomization.getRightMargin());
            }

            if (labelCustomization.getBottomMargin() != 0) {
                this.expandableSectionCustomization.setBottomMargin(labelCustomization.getBottomMargin());
            }
        }
    }

    /**
     * Interface-typed overload; the cast requires an SdkLabelCustomization.
     */
    public void setChallengeInfoLabelCustomization(LabelCustomization labelCustomization) throws InvalidInputException {
        this.setChallengeInfoLabelCustomization((SdkLabelCustomization) labelCustomization);
    }

    /**
     * Merges into the challenge-info label, which starts blank, so the values merged here are the
     * only ones it gets beyond its initial state.
     */
    public void setChallengeInfoLabelCustomization(SdkLabelCustomization labelCustomization) throws InvalidInputException {
        if (labelCustomization != null) {
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextColor())) {
                this.challengeInfoLabelCustomization.setHeadingTextColor(labelCustomization.getHeadingTextColor());
            }
            if (labelCustomization.getHeadingTextColorDark() != null) {
                this.challengeInfoLabelCustomization.setHeadingTextColorDark(labelCustomization.getHeadingTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextFontName())) {
                this.challengeInfoLabelCustomization.setHeadingTextFontName(labelCustomization.getHeadingTextFontName());
            }
            if (labelCustomization.getHeadingTextFontSize() != 0) {
                this.challengeInfoLabelCustomization.setHeadingTextFontSize(labelCustomization.getHeadingTextFontSize());
            }
            // Copied whatever its value, like the other label merges.
            this.challengeInfoLabelCustomization.setTextStyle(labelCustomization.isItalic());
            if (!TextUtils.isEmpty(labelCustomization.getTextColor())) {
                this.challengeInfoLabelCustomization.setTextColor(labelCustomization.getTextColor());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextColorDark())) {
                this.challengeInfoLabelCustomization.setTextColorDark(labelCustomization.getTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextFontName())) {
                this.challengeInfoLabelCustomization.setTextFontName(labelCustomization.getTextFontName());
            }
            if (labelCustomization.getTextFontSize() != 0) {
                this.challengeInfoLabelCustomization.setTextFontSize(labelCustomization.getTextFontSize());
            }

            if (labelCustomization.getWidth() != 0) {
                this.challengeInfoLabelCustomization.setWidth(labelCustomization.getWidth());
            }

            if (labelCustomization.getLeftMargin() != 0) {
                this.challengeInfoLabelCustomization.setLeftMargin(labelCustomization.getLeftMargin());
            }

            if (labelCustomization.getTopMargin() != 0) {
                this.challengeInfoLabelCustomization.setTopMargin(labelCustomization.getTopMargin());
            }

            if (labelCustomization.getRightMargin() != 0) {
                this.challengeInfoLabelCustomization.setRightMargin(labelCustomization.getRightMargin());
            }

            if (labelCustomization.getBottomMargin() != 0) {
                this.challengeInfoLabelCustomization.setBottomMargin(labelCustomization.getBottomMargin());
            }
        }
    }

    /**
     * Follows the same merge rules as the other label methods and starts from a blank object; it
     * has only this concrete-typed form.
     */
    public void setChallengeInfoHeaderCustomization(SdkLabelCustomization labelCustomization) throws InvalidInputException {
        if (labelCustomization != null) {
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextColor())) {
                this.challengeInfoHeaderCustomization.setHeadingTextColor(labelCustomization.getHeadingTextColor());
            }
            if (labelCustomization.getHeadingTextColorDark() != null) {
                this.challengeInfoHeaderCustomization.setHeadingTextColorDark(labelCustomization.getHeadingTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextFontName())) {
                this.challengeInfoHeaderCustomization.setHeadingTextFontName(labelCustomization.getHeadingTextFontName());
            }
            if (labelCustomization.getHeadingTextFontSize() != 0) {
                this.challengeInfoHeaderCustomization.setHeadingTextFontSize(labelCustomization.getHeadingTextFontSize());
            }
            // Copied whatever its value, so each merge sets the header's italic flag.
            this.challengeInfoHeaderCustomization.setTextStyle(labelCustomization.isItalic());
            if (!TextUtils.isEmpty(labelCustomization.getTextColor())) {
                this.challengeInfoHeaderCustomization.setTextColor(labelCustomization.getTextColor());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextColorDark())) {
                this.challengeInfoHeaderCustomization.setTextColorDark(labelCustomization.getTextColorDark());
            }
            if (!TextUtils.isEmpty(labelCustomization.getTextFontName())) {
                this.challengeInfoHeaderCustomization.setTextFontName(labelCustomization.getTextFontName());
            }
            if (labelCustomization.getTextFontSize() != 0) {
                this.challengeInfoHeaderCustomization.setTextFontSize(labelCustomization.getTextFontSize());
            }
            // Width and margins below are copied only when non-zero.
            if (labelCustomization.getWidth() != 0) {
                this.challengeInfoHeaderCustomization.setWidth(labelCustomization.getWidth());
            }

            if (labelCustomization.getLeftMargin() != 0) {
                this.challengeInfoHeaderCustomization.setLeftMargin(labelCustomization.getLeftMargin());
            }

            if (labelCustomization.getTopMargin() != 0) {
                this.challengeInfoHeaderCustomization.setTopMargin(labelCustomization.getTopMargin());
            }

            if (labelCustomization.getRightMargin() != 0) {
                this.challengeInfoHeaderCustomization.setRightMargin(labelCustomization.getRightMargin());
            }

            if (labelCustomization.getBottomMargin() != 0) {
                this.challengeInfoHeaderCustomization.setBottomMargin(labelCustomization.getBottomMargin());
            }
        }
    }
}
