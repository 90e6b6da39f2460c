package com.evbeno.sdk.spec;

/**
 * The UI Customization interface holds the customizations of the challenge
 * screens: buttons, toolbar, labels and text boxes.
 */
public interface UiCustomization {

    /**
     * Button types that can be customized.
     */
    enum ButtonType {
        /**
         * Native challenge screens style their submit button through submitButtonType(), which
         * returns SUBMIT unless a subclass overrides it to pick another type.
         */
        SUBMIT,
        CONTINUE,
        NEXT,
        CANCEL,
        /**
         * Styles the resend button on native challenge screens, whenever the screen shows it.
         */
        RESEND
    }

    /**
     * Sets the customization of a button type.
     *
     * @param buttonCustomization   button customization
     * @param buttonType            button type
     * @throws InvalidInputException thrown when an input is invalid
     */
    void setButtonCustomization(ButtonCustomization buttonCustomization, ButtonType buttonType)
            throws InvalidInputException;

    /**
     * Sets the customization of a button type given by name.
     *
     * @param buttonCustomization   button customization
     * @param buttonType            button type name
     * @throws InvalidInputException thrown when an input is invalid
     */
    void setButtonCustomization(ButtonCustomization buttonCustomization, String buttonType)
            throws InvalidInputException;

    /**
     * Sets the toolbar customization.
     *
     * @param toolbarCustomization  toolbar customization
     * @throws InvalidInputException thrown when an input is invalid
     */
    void setToolbarCustomization(ToolbarCustomization toolbarCustomization) throws InvalidInputException;

    /**
     * Sets the label customization.
     *
     * @param labelCustomization    label customization
     * @throws InvalidInputException thrown when an input is invalid
     */
    void setLabelCustomization(LabelCustomization labelCustomization) throws InvalidInputException;

    /**
     * Sets the text box customization.
     *
     * @param textBoxCustomization  text box customization
     * @throws InvalidInputException thrown when an input is invalid
     */
    void setTextBoxCustomization(TextBoxCustomization textBoxCustomization) throws InvalidInputException;

    /**
     * Gets the customization of a button type.
     *
     * @param buttonType    button type
     * @return button customization
     */
    ButtonCustomization getButtonCustomization(ButtonType buttonType);

    /**
     * Gets the customization of a button type given by name.
     *
     * @param buttonType    button type name
     * @return button customization
     * @throws InvalidInputException thrown when an input is invalid
     */
    ButtonCustomization getButtonCustomization(String buttonType) throws InvalidInputException;

    /**
     * Gets the toolbar customization.
     *
     * @return toolbar customization
     */
    ToolbarCustomization getToolbarCustomization();

    /**
     * Gets the label customization.
     *
     * @return label customization
     */
    LabelCustomization getLabelCustomization();

    /**
     * Gets the text box customization.
     *
     * @return text box customization
     */
    TextBoxCustomization getTextBoxCustomization();
}
