/*
 * Holds toolbar styling: header text, button text and light and dark background colors, on top of
 * the inherited text settings. Both color setters run the inherited hex check before storing, so a
 * rejected string leaves the earlier value in place; the text setters store whatever they get.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.ToolbarCustomization;

import java.io.Serializable;

/**
 * Toolbar customization class
 */
public class SdkToolbarCustomization extends SdkTextCustomization implements ToolbarCustomization, Serializable {

    public String headerText;
    public String buttonText;
    public String backgroundColor;
    public String backgroundColorDark;

    @Override
    public void setBackgroundColor(String backgroundColor) throws InvalidInputException {
        // Checking first means the field changes only after Color.parseColor accepts the string;
        // any parse failure surfaces as InvalidInputException.
        validateHexColorCode(backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    @Override
    public String getBackgroundColor() {
        // Returns null when never set, unlike the button getter, which substitutes an empty
        // string.
        return backgroundColor;
    }

    /**
     * @param backgroundColorDark sets background color of toolbar when dark theme is activated
     */
    public void setBackgroundColorDark(String backgroundColorDark) throws InvalidInputException {
        validateHexColorCode(backgroundColorDark);
        this.backgroundColorDark = backgroundColorDark;
    }

    /**
     * @return background color of toolbar when dark theme is activated
     */
    public String getBackgroundColorDark() {
        return this.backgroundColorDark;
    }

    @Override
    public void setHeaderText(String headerText) throws InvalidInputException {
        // No validation here, so null and empty text are both stored as given.
        this.headerText = headerText;
    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    @Override
    public void setButtonText(String buttonText) throws InvalidInputException {
        this.buttonText = buttonText;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }


}
