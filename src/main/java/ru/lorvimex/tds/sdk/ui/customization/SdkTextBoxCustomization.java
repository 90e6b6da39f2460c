package ru.lorvimex.tds.sdk.ui.customization;

import android.text.InputType;

import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.TextBoxCustomization;

import java.io.Serializable;

/**
 * Textbox Customization Class
 */
public class SdkTextBoxCustomization extends SdkTextCustomization implements TextBoxCustomization, Serializable {

    /**
     * Zero is the default and means no explicit height was set.
     */
    public int height = 0;
    public String borderColor;
    public String borderColorDark;
    public String backgroundColor;
    public String backgroundColorDark;
    public String cursorColor;
    public String cursorColorDark;
    public int cornerRadius;
    public int borderWidth;
    /**
     * When true, the line under the textbox is not drawn.
     */
    public boolean disableLine;
    public int inputType;
    public String errorTextColor;

    /**
     * The input type starts as plain text and the underline is drawn by default; callers override
     * these through setInputType and setDisableLine.
     */
    public SdkTextBoxCustomization() {
        disableLine = false;
        inputType = InputType.TYPE_CLASS_TEXT;
    }

    /**
     * @return String representing the error text color in the native UI
     */
    public String getErrorTextColor() {
        return errorTextColor;
    }

    /**
     * @param errorTextColor that represents the error text color in Native UI
     */
    public void setErrorTextColor(String errorTextColor) {
        // This setter does not declare InvalidInputException, so a bad color still throws here
        // only if that exception is unchecked.
        validateHexColorCode(errorTextColor);
        this.errorTextColor = errorTextColor;
    }

    /**
     * @param inputType is used to mask the Inputtext.
     * @throws InvalidInputException if invalid value
     * @see SdkTextBoxCustomization#getInputType()
     */
    public void setInputType(int inputType) throws InvalidInputException {
        // Any int is accepted without checking; it is expected to hold InputType flags, for
        // example TYPE_CLASS_NUMBER combined with a variation to mask an OTP.
        this.inputType = inputType;
    }

    /**
     * Returns an integer value represented by the OTP masking constant
     *
     * @return int representing the OTP masking technique
     */
    public int getInputType() {
        return this.inputType;
    }

    @Override
    public void setBorderWidth(final int borderWidth) throws InvalidInputException {
        this.borderWidth = borderWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) throws InvalidInputException {
        this.height = height;
    }

    /**
     * @return Defines the width of Text Box border as integer
     */
    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * @return Defines the color code for Text Box border as string
     */
    @Override
    public String getBorderColor() {
        // Border color and cursor color return an empty string instead of null; the background
        // color and the dark variants return null when unset.
        return borderColor == null ? "" : borderColor;
    }


    /**
     * @param borderColor defines the border color for Textbox {@link TextBoxCustomization}
     */
    @Override
    public void setBorderColor(final String borderColor) throws InvalidInputException {
        // Parsing is done first, so an invalid value throws and the stored border color stays as
        // it was.
        validateHexColorCode(borderColor);
        this.borderColor = borderColor;
    }

    /**
     * @param borderColorDark sets border color string to use in dark themes
     */
    public void setBorderColorDark(String borderColorDark) throws InvalidInputException {
        validateHexColorCode(borderColorDark);
        this.borderColorDark = borderColorDark;
    }

    /**
     * @return String defining border color in dark themes
     */
    public String getBorderColorDark() {
        return this.borderColorDark;
    }

    /**
     * @return color of text input cursor when focused as Hex value string
     */
    public String getCursorColor() {
        return cursorColor == null ? "" : cursorColor;
    }

    /**
     * @param cursorColor that defines cursor color when focused in Native UI
     */
    public void setCursorColor(String cursorColor) throws InvalidInputException {
        validateHexColorCode(cursorColor);
        this.cursorColor = cursorColor;
    }

    /**
     * @return color of text input cursor when focused in dark theme as String
     */
    public String getCursorColorDark() {
        return cursorColorDark;
    }

    /**
     * @param cursorColorDark cursor color to be shown on dark themes
     */
    public void setCursorColorDark(String cursorColorDark) throws InvalidInputException {
        validateHexColorCode(cursorColorDark);
        this.cursorColorDark = cursorColorDark;
    }

    /**
     * Set Background Color
     *
     * @param backgroundColor Hexadecimal Code in RGB format as String for Textbox {@link TextBoxCustomization}
     */
    public void setBackgroundColor(String backgroundColor) throws InvalidInputException {
        validateHexColorCode(backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    /**
     * @param backgroundColorDark sets background color of textbox to use in dark themes
     */
    public void setBackgroundColorDark(String backgroundColorDark) throws InvalidInputException {
        validateHexColorCode(backgroundColorDark);
        this.backgroundColorDark = backgroundColorDark;
    }

    /**
     * Get Background Color
     *
     * @return Hexadecimal Code in RGB format as String for TextBox {@link TextBoxCustomization}
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @return representing background color of textbox when dark theme is being used
     */
    public String getBackgroundColorDark() {
        return backgroundColorDark;
    }

    /**
     * @param cornerRadius Defines Corner Radius for Textbox {@link TextBoxCustomization}
     */
    @Override
    public void setCornerRadius(final int cornerRadius) throws InvalidInputException {
        this.cornerRadius = cornerRadius;
    }

    /**
     * @return Corner Radius for Textbox {@link TextBoxCustomization}
     */
    @Override
    public int getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Returns a boolean value based on how the developer wants to draw the line below
     * the textbox.
     *
     * @return boolean indicating state
     */
    public boolean getDisableLine() {
        return this.disableLine;
    }

    /**
     * Sets a boolean value to be stored based on how the developer wants to draw the line below
     * the textbox.
     *
     * @param disableLine True will not draw the line,
     *                    and False will draw the line
     */
    public void setDisableLine(boolean disableLine) {
        this.disableLine = disableLine;
    }


}
