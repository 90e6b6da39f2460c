package ru.lorvimex.tds.sdk.model;

/**
 * The URLs of one logo (CRes psImage and issuerImage) at three screen densities.
 */
public class ImageUrls {
    /**
     * Public fields without setters; any of the three densities may be null.
     */
    public String medium;
    public String high;
    public String extraHigh;

    public String getMedium() {
        return medium;
    }

    public String getHigh() {
        return high;
    }

    public String getExtraHigh() {
        return extraHigh;
    }
}
