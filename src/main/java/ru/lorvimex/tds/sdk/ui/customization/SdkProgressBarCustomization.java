package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

/**
 * Colours of the progress indicator, for the light and the dark theme.
 */
public class SdkProgressBarCustomization implements Serializable {

    /**
     * colorDark is used only in dark mode and only when non-null; otherwise color applies in both
     * themes.
     */
    public String color;
    public String colorDark;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorDark() {
        return colorDark;
    }

    public void setColorDark(String colorDark) {
        this.colorDark = colorDark;
    }
}
