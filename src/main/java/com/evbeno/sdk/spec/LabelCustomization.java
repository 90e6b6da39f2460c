package com.evbeno.sdk.spec;

/**
 * The Label Customization interface is used to customize
 * the UI elements related to labels on the screen.
 */
public interface LabelCustomization
        extends Customization {

    /**
     * Sets the heading text color.
     *
     * @param headingColor rgb hex color
     *
     * @throws InvalidInputException thrown when <code>headingColor</code> is empty or invalid
     */
    void setHeadingTextColor(String headingColor) throws InvalidInputException;

    /**
     * Sets the heading text font-family.
     *
     * @param headingTextFontName font family
     * @throws InvalidInputException thrown when <code>headingTextFontName</code> is empty
     */
    void setHeadingTextFontName(String headingTextFontName) throws InvalidInputException;

    /**
     * Sets the heading text font size.
     *
     * @param headingTextFontSize font size
     * @throws InvalidInputException thrown when <code>headingTextFontSize</code> is 0 or less
     */
    void setHeadingTextFontSize(int headingTextFontSize) throws InvalidInputException;

    /**
     * Gets the color to use for 'heading' text. (rgb color hex)
     *
     * @return color hex value
     */
    String getHeadingTextColor();

    /**
     * Gets the font family name to use for 'heading' text.
     *
     * @return font family name
     */
    String getHeadingTextFontName();

    /**
     * Gets the font size to use for 'heading' text.
     *
     * @return font size
     */
    int getHeadingTextFontSize();

}
