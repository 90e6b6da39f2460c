package com.evbeno.sdk.spec;

/**
 * The Button Customization interface is used to customize
 * the UI Elements that present as a button on the screen.
 */
public interface ButtonCustomization
        extends Customization {

    /**
     * Sets the color of the button fill area if the button is visible.
     *
     * @param hexColorCode the color represented as 6 hex characters: RRGGBB
     *
     * @throws InvalidInputException
     *          thrown when <code>hexColorCode</code> is null, empty or an
     *          invalid 6 hex string
     */
    void setBackgroundColor(String hexColorCode) throws InvalidInputException;

    /**
     * Sets the corner radius in pixels for a round rectangle border.
     *
     * @param cornerRadius  corner radius
     *
     * @throws InvalidInputException
     *          thrown when <code>cornerRadius</code> is less than zero.
     */
    void setCornerRadius(int cornerRadius) throws InvalidInputException;

    /**
     * Gets the color of the button fill area in hexadecimal RGB color format.
     *
     * @return  button background color
     */
    String getBackgroundColor();

    /**
     * Gets the corner radius in pixels for a round rectangle border.
     *
     * @return  corner radius
     */
    int getCornerRadius();
}
