package com.evbeno.sdk.spec;

/**
 * The Customization interface is used by the 3DS Requestor app to customize
 * the UI Elements related to the challenge screen through
 * individual UI Element keys and its associated values.
 */
public interface Customization {

    /**
     * Sets the text font name for the {@linkplain Customization} type.
     *
     * @param fontName  font family name
     *
     * @throws InvalidInputException thrown when <code>fontName</code> is empty
     */
    void setTextFontName(String fontName) throws InvalidInputException;

    /**
     * Sets the hexadecimal text color.
     *
     * @param color rgb color in hex format.  RRGGBB
     *
     * @throws InvalidInputException thrown when <code>color</code> is empty or invalid format
     */
    void setTextColor(String color) throws InvalidInputException;

    /**
     * Sets the text font size of the {@linkplain Customization} type.
     *
     * @param fontSize size of the font
     *
     * @throws InvalidInputException thrown when <code>fontSize</code> is 0 or less
     */
    void setTextFontSize(int fontSize) throws InvalidInputException;

    /**
     * Gets the font family name.
     *
     * @return font family name, empty if not set
     */
    String getTextFontName();

    /**
     * Gets the hexadecimal color.
     *
     * @return hex RGB color, nil if not set
     */
    String getTextColor();

    /**
     * Gets the font size for the type.
     *
     * @return  font size, 0 is not set
     */
    int getTextFontSize();
}
