package com.evbeno.sdk.spec;

/**
 * The Text Box Customization interface is used to customize
 * the UI elements related to text box entry fields on the screen.
 */
public interface TextBoxCustomization
        extends Customization {

    /**
     * Sets the width of the border in pts.
     *
     * @param borderWidth  border width
     * @throws InvalidInputException thrown when <code>borderWidth</code> is zero or less
     */
    void setBorderWidth(int borderWidth) throws InvalidInputException;

    /**
     * Gets the width of the border in pts.
     *
     * @return border width
     */
    int getBorderWidth();

    /**
     * Sets the color of the border.
     *
     * @param borderColor rgb hex color
     * @throws InvalidInputException thrown when <code>borderColor</code> is empty or invalid
     */
    void setBorderColor(String borderColor) throws InvalidInputException;

    /**
     * Gets the color of the border in hexadecimal RGB color format.
     *
     * @return border hex color
     */
    String getBorderColor();

    /**
     * Sets the corner radius in pixels for a round rectangle border.
     *
     * @param cornerRadius  corner radius
     * @throws InvalidInputException thrown when <code>cornerRadius</code> is less than zero
     */
    void setCornerRadius(int cornerRadius) throws InvalidInputException;


    /**
     * Gets the corner radius in pixels for a round rectangle border.
     *
     * @return corner radius
     */
    int getCornerRadius();
}
