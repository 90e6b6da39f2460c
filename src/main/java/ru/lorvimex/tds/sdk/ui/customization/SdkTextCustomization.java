package ru.lorvimex.tds.sdk.ui.customization;

import android.graphics.Color;
import android.graphics.Typeface;

import com.evbeno.sdk.spec.Customization;
import com.evbeno.sdk.spec.InvalidInputException;

import java.io.Serializable;

/**
 * Customization methods for generic UI elements with text
 */
public class SdkTextCustomization implements Customization, Serializable {

    public String textFontName;
    public String textColor;
    public int textFontSize;
    /**
     * Width and margins default to 0, which means nothing was set.
     */
    public boolean italic = false;
    public int width = 0;
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;
    public String textColorDark;

    @Override
    public void setTextFontName(final String textFontName) throws InvalidInputException {
        this.textFontName = textFontName;
    }

    public void setTextStyle(boolean italic) throws InvalidInputException {
        this.italic = italic;
    }

    @Override
    public void setTextColor(final String textColor) throws InvalidInputException {
        validateHexColorCode(textColor);
        this.textColor = textColor;
    }

    public void setTextColorDark(String textColorDark) throws InvalidInputException {
        validateHexColorCode(textColorDark);
        this.textColorDark = textColorDark;
    }

    @Override
    public void setTextFontSize(final int textFontSize) throws InvalidInputException {
        this.textFontSize = textFontSize;
    }

    @Override
    public String getTextFontName() {
        return textFontName;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getTextStyle() {
        // Maps the boolean onto Typeface style constants; bold is never produced here.
        return italic ? Typeface.ITALIC : Typeface.NORMAL;
    }

    @Override
    public String getTextColor() {
        return textColor;
    }

    public String getTextColorDark() {
        return textColorDark;
    }

    @Override
    public int getTextFontSize() {
        return textFontSize;
    }

    /**
     * Method used by the UICustomization builder to check if a {@link SdkTextCustomization} has all its values empty or invalid.
     * <p>
     * {@link SdkTextCustomization#textFontName} value may contain an empty String.
     * {@link SdkTextCustomization#textColor} value may contain a null value.
     *
     * @return true if all values of the {@link Customization} instance is invalid values or blank
     */
    public boolean isTextCustomizationEmpty() {
        // Font size 1 or below counts as unset, and a name made only of whitespace counts as
        // empty. The dark color, italic style, width and margins are ignored, so setting only
        // those still gives true.
        return (textFontName == null || textFontName.trim().isEmpty()) &&
                textColor == null &&
                textFontSize <= 1;
    }

    /**
     * Every color setter routes through this method. Any parse failure, including a null argument
     * or an unknown name, is rethrown as InvalidInputException with the rejected value in the
     * message. Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and named colors like
     * "red".
     */
    public void validateHexColorCode(final String hexColorCode) throws InvalidInputException {
        try {
            Color.parseColor(hexColorCode);
        } catch (Exception e) {
            throw new InvalidInputException("Invalid color format: " + hexColorCode);
        }
    }

    /**
     * Internal method to retrieve width
     *
     * @return width of item
     */
    public int getWidth() {
        return width;
    }

    /**
     * Internal method to set at runtime
     *
     * @param width item
     */
    public void setWidth(final int width) throws InvalidInputException {
        this.width = width;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) throws InvalidInputException {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) throws InvalidInputException {
        this.topMargin = topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) throws InvalidInputException {
        this.rightMargin = rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) throws InvalidInputException {
        this.bottomMargin = bottomMargin;
    }

}
