package ru.lorvimex.tds.sdk.ui.customization;

import android.graphics.Bitmap;

import com.evbeno.sdk.spec.ButtonCustomization;
import com.evbeno.sdk.spec.InvalidInputException;

import java.io.Serializable;

import ru.lorvimex.tds.sdk.model.SerializableBitmap;

/**
 * Customization methods for Button UI elements
 */
public class SdkButtonCustomization extends SdkTextCustomization implements ButtonCustomization, Serializable {

    public String backgroundColor;
    public String backgroundColorDark;
    public int cornerRadius;

    public SerializableBitmap backgroundDrawable;
    public SerializableBitmap backgroundDrawableDark;
    public int backgroundDrawableRes;
    public int backgroundDrawableDarkRes;

    /**
     * Zero is the default and means no explicit height was set.
     */
    public int height = 0;

    /**
     * @return Button's background color Hexadecimal Code in RGB format as String
     */
    @Override
    public String getBackgroundColor() {
        // Null is returned as an empty string so callers never get null here, unlike
        // getBackgroundColorDark, which can return null.
        return backgroundColor == null ? "" : backgroundColor;
    }

    /**
     * @param backgroundColor Hexadecimal Code in RGB format as String for Button Background
     * @throws InvalidInputException If invalid color representation
     */
    @Override
    public void setBackgroundColor(final String backgroundColor) throws InvalidInputException {
        // Validation runs before the assignment, so a rejected color leaves the previous value in
        // place.
        validateHexColorCode(backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    /**
     * @return Button's background color Hexadecimal Code in RGB format
     * on dark theme as String
     */
    public String getBackgroundColorDark() {
        return backgroundColorDark;
    }

    public void setBackgroundColorDark(final String backgroundColorDark) throws InvalidInputException {
        validateHexColorCode(backgroundColorDark);
        this.backgroundColorDark = backgroundColorDark;
    }

    /**
     * @return the Button corner radius as integer
     */
    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * @param cornerRadius Sets Corner Radius for Button
     */
    @Override
    public void setCornerRadius(final int cornerRadius) throws InvalidInputException {
        this.cornerRadius = cornerRadius;
    }

    /**
     * @return boolean indicating if all the values of a {@link SdkButtonCustomization} are empty
     */
    public boolean isEmpty() {
        // Only the background color and corner radius are checked; the dark variants, height,
        // drawables and inherited text fields do not make this false. A negative radius counts as
        // empty, just like zero.
        return backgroundColor == null && cornerRadius <= 0;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) throws InvalidInputException {
        this.height = height;
    }

    /**
     * Sets a custom button background via Serializable bitmap
     *
     * @param bitmap That should be set as a button background
     * @throws InvalidInputException If Invalid Input
     */
    public void setBackgroundDrawable(Bitmap bitmap)
            throws InvalidInputException {
        // A new wrapper is built on every call, replacing any earlier bitmap; the wrapper makes
        // the background survive serialization of this object, which a plain Bitmap field would
        // not.
        backgroundDrawable = new SerializableBitmap(bitmap);
    }


    /**
     * Sets a custom button background via Serializable bitmap
     *
     * @param bitmap That should be set as a button background
     * @throws InvalidInputException If Invalid Input
     */
    public void setBackgroundDrawableDark(Bitmap bitmap)
            throws InvalidInputException {
        backgroundDrawableDark = new SerializableBitmap(bitmap);
    }

    /**
     * Sets a custom button background via drawable res id
     *
     * @param bgDrawableId resource to fetch a drawable from
     */
    public void setBackgroundDrawableRes(int bgDrawableId)
            throws InvalidInputException {
        // A resource id of zero is the int default and stands for "not set"; this field is kept
        // separately from backgroundDrawable and does not clear it.
        backgroundDrawableRes = bgDrawableId;
    }

    /**
     * Sets a custom button background via drawable res id
     *
     * @param bgDrawableId resource to fetch a drawable from
     */
    public void setBackgroundDrawableDarkRes(int bgDrawableId)
            throws InvalidInputException {
        backgroundDrawableDarkRes = bgDrawableId;
    }

    /**
     * Fetches serializable bitmap previously set as a background
     *
     * @return SerializableBitmap
     */
    public SerializableBitmap getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public SerializableBitmap getBackgroundDrawableDark() {
        return backgroundDrawableDark;
    }

    /**
     * Fetches drawable res id previously set as a background
     *
     * @return drawable res id
     */
    public int getBackgroundDrawableRes() {
        return backgroundDrawableRes;
    }

    public int getBackgroundDrawableDarkRes() {
        return backgroundDrawableDarkRes;
    }

}
