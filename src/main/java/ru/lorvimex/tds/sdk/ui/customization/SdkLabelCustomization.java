package ru.lorvimex.tds.sdk.ui.customization;

import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.LabelCustomization;

import java.io.Serializable;

/**
 * Class that encapsulates the various UI Customization methods of Label UI elements
 */
public class SdkLabelCustomization extends SdkTextCustomization implements LabelCustomization, Serializable {

    public String headingTextColor;
    public String headingTextColorDark;
    public String headingTextFontName;
    public int headingTextFontSize;

    @Override
    public String getHeadingTextColor() {
        return headingTextColor;
    }

    @Override
    public void setHeadingTextColor(final String headingTextColor) throws InvalidInputException {
        // A rejected color throws before the assignment, leaving the old value unchanged.
        validateHexColorCode(headingTextColor);
        this.headingTextColor = headingTextColor;
    }

    /**
     * @return String representing heading text color on dark theme
     */
    public String getHeadingTextColorDark() {
        return headingTextColorDark;
    }

    /**
     * @param headingTextColorDark Heading text color to be shown on dark themes
     */
    public void setHeadingTextColorDark(String headingTextColorDark) throws InvalidInputException {
        validateHexColorCode(headingTextColorDark);
        this.headingTextColorDark = headingTextColorDark;
    }

    /**
     * @return String representing Heading Text Font Name
     */
    @Override
    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    @Override
    public void setHeadingTextFontName(final String headingTextFontName) throws InvalidInputException {
        this.headingTextFontName = headingTextFontName;
    }

    /**
     * @return Integer representing Heading Text Font Size
     */
    @Override
    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    @Override
    public void setHeadingTextFontSize(final int headingTextFontSize) throws InvalidInputException {
        this.headingTextFontSize = headingTextFontSize;
    }

    /**
     * Validate the {@link SdkLabelCustomization}
     * <p>
     * Checks if the values for {@link SdkLabelCustomization#headingTextFontSize}, {@link SdkLabelCustomization#headingTextFontName}
     * and {@link SdkLabelCustomization#headingTextColor} are null or invalid
     *
     * @return true if the SdkLabelCustomization instance has all the values as null or Invalid values
     */
    public boolean isHeadingTextCustomizationEmpty() {
        // Font size 1 or below counts as unset, so a size of exactly 1 is treated as empty. A name
        // made only of whitespace is also empty. The dark heading color is not checked, so a
        // customization with only headingTextColorDark set still reports empty.
        return (headingTextFontName == null || headingTextFontName.trim().isEmpty()) &&
                headingTextColor == null &&
                headingTextFontSize <= 1;
    }

}
