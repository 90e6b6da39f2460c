package ru.lorvimex.tds.sdk.ui.customization;

/**
 * ExpandableSection customization
 */
public class SdkExpandableSectionCustomization extends SdkLabelCustomization {

}
