/*
 * A collapsible label: every constructor runs initViews, which inflates the section layout into
 * this frame and starts it collapsed with the body text hidden. A tap anywhere on the frame shows
 * or hides the body and rotates the arrow to match. The setters and applyCustomization act on the
 * three view fields that initViews looks up, so they can be called any time after construction.
 * Customization styles the button label and the body text the same way.
 */
package ru.lorvimex.tds.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.ui.customization.SdkLabelCustomization;

public final class ExpandableSection extends FrameLayout {
    /**
     * Assigned by initViews from the inflated layout during construction and not reassigned
     * afterwards.
     */
    public ImageView arrowIcon;
    public TextView buttonText;
    public TextView expandableText;

    public ExpandableSection(@NonNull final Context context) {
        super(context);
        initViews(context);
    }

    public ExpandableSection(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs
    ) {
        super(context, attrs);
        initViews(context);
    }

    public ExpandableSection(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ExpandableSection(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void setButtonText(final String buttonText) {
        this.buttonText.setText(buttonText);
    }

    public void setExpandableText(final String expandableText) {
        this.expandableText.setText(expandableText);
    }

    public void applyCustomization(
            final SdkLabelCustomization sdkLabelCustomization,
            final boolean isAppearanceNight
    ) {
        // The dark colour is used only when night mode is on and it is non-null; otherwise the
        // light colour is tried, even in night mode. If both are null the existing colours stay.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (isAppearanceNight && sdkLabelCustomization.getTextColorDark() != null) {
            buttonText.setTextColor(Color.parseColor(sdkLabelCustomization.getTextColorDark()));
            expandableText.setTextColor(Color.parseColor(sdkLabelCustomization.getTextColorDark()));
        } else if (sdkLabelCustomization.getTextColor() != null) {
            buttonText.setTextColor(Color.parseColor(sdkLabelCustomization.getTextColor()));
            expandableText.setTextColor(Color.parseColor(sdkLabelCustomization.getTextColor()));
        }
        // The size is applied in sp units; zero or a negative value leaves the size from the
        // layout in place.
        if (sdkLabelCustomization.getTextFontSize() > 0) {
            buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sdkLabelCustomization.getTextFontSize());
            expandableText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sdkLabelCustomization.getTextFontSize());
        }
        if (sdkLabelCustomization.getTextFontName() != null) {
            // The family name is combined with the customization's style value to build each
            // typeface.
            buttonText.setTypeface(Typeface.create(sdkLabelCustomization.getTextFontName(), sdkLabelCustomization.getTextStyle()));
            expandableText.setTypeface(Typeface.create(sdkLabelCustomization.getTextFontName(), sdkLabelCustomization.getTextStyle()));
        }
    }

    public final void initViews(final Context context) {
        // Inflating with this as the root attaches the layout's children to this frame and returns
        // this frame, so the lookups below search those children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.expandable_section, this);

        buttonText = view.findViewById(R.id.tvExpandButtonText);
        arrowIcon = view.findViewById(R.id.ivExpandButtonArrow);
        expandableText = view.findViewById(R.id.tvExpandSectionText);
        // Hidden at start to match the collapsed arrow at rotation 0; the click listener reads
        // this visibility as its state.
        expandableText.setVisibility(GONE);
        setupToggle();
    }

    public final void setupToggle() {
        // Makes the whole frame react to taps, not just its children.
        setClickable(true);
        setOnClickListener(v -> {
            // The body's visibility is the expanded flag, so a tap during the arrow's animation
            // turns the arrow back in step with the text. Visibility toggles instantly while the
            // arrow animates.
            if (expandableText.getVisibility() == GONE) {
                arrowIcon.animate()
                        .rotation(180F)
                        .start();
                expandableText.setVisibility(View.VISIBLE);
            } else {
                arrowIcon.animate()
                        .rotation(0F)
                        .start();
                expandableText.setVisibility(GONE);
            }
        });
    }
}
