package com.evbeno.sdk.spec;

/**
 * The Toolbar Customization interface is used to customize
 * the UI elements related to the header Text area presents
 * on the screen including the Cancel button text.
 */
public interface ToolbarCustomization
        extends Customization {

    /**
     * The color of the toolbar fill area.
     *
     * @param backgroundColor rgb hex color
     *
     * @throws InvalidInputException thrown when <code>backgroundColor</code>
     *              is empty or invalid
     */
    void setBackgroundColor(String backgroundColor) throws InvalidInputException;

    /**
     * Sets the text.
     *
     * @param headerText header text
     * @throws InvalidInputException thrown when <code>headerText</code> is empty
     */
    void setHeaderText(String headerText) throws InvalidInputException;

    /**
     * Gets the color of the toolbar fill area in hexadecimal RGB color format.
     *
     * @return toolbar fill area color
     */
    String getBackgroundColor();

    /**
     * Gets the header text.
     *
     * @return header text
     */
    String getHeaderText();


    /**
     * Sets the cancel button text.
     *
     * @param buttonText    button text
     * @throws InvalidInputException thrown when <code>buttonText</code> is empty
     */
    void setButtonText(String buttonText) throws InvalidInputException;


    /**
     * Gets the cancel button text.
     *
     * @return button text
     */
    String getButtonText();

}
