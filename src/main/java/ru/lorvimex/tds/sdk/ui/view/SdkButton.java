/*
 * A button whose background switches between a pressed and a released drawable as touches begin
 * and end. A bitmap drawable is preferred over a paint drawable for each state. The background
 * stays unchanged while both drawables for a state are null. The colour helpers shift the red,
 * green and blue channels by a signed amount, clamped to 0..255, and keep alpha.
 */
package ru.lorvimex.tds.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public final class SdkButton extends AppCompatButton {
    /**
     * Set by the caller after construction; the touch listener reads them on each event.
     */
    public PaintDrawable releasedPaint;
    public PaintDrawable pressedPaint;
    public BitmapDrawable pressedBitmap;
    public BitmapDrawable releasedBitmap;

    public SdkButton(final Context context) {
        super(context);
        setupTouchListener();
    }

    public SdkButton(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public SdkButton(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTouchListener();
    }

    public void setupTouchListener() {
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (pressedBitmap != null)
                        setBackground(pressedBitmap);
                    else if (pressedPaint != null)
                        setBackground(pressedPaint);
                    break;
                // Lifting the finger, cancelling, or leaving the view all restore the released
                // background.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (releasedBitmap != null)
                        setBackground(releasedBitmap);
                    else if (releasedPaint != null)
                        setBackground(releasedPaint);
            }

            // Returning false leaves the event unconsumed, so normal press and click handling
            // still runs.
            return false;
        });
    }

    /**
     * Extracts one 8-bit channel at the given bit offset, adds diff and clamps. For example, color
     * 0xFF80F010, diff 0x20, offset 8: 0xF0 + 0x20 = 0x110, clamped to 0xFF, giving 0xFF00.
     */
    public int adjustChannel(int color, int diff, int componentOffset) {
        int component = (color >>> componentOffset) & 0xFF;
        int offsetComponent = component + diff;

        if (diff > 0 && offsetComponent > 0xFF) {
            offsetComponent = 0xFF;
        }
        if (diff < 0 && offsetComponent < 0) {
            offsetComponent = 0;
        }

        return offsetComponent << componentOffset;
    }

    /**
     * Alpha gets diff 0, so it is copied through. Tracing 0xFF80F010 with diff 0x20 gives red
     * 0xA0, green clamped to 0xFF and blue 0x30, so the result is 0xFFA0FF30.
     */
    public int adjustColor(int color, int diff) {
        return adjustChannel(color, diff, 0)
                | adjustChannel(color, diff, 8)
                | adjustChannel(color, diff, 16)
                | adjustChannel(color, 0, 24);
    }
    public final int dpToPx(float dp) {
        // The cast truncates toward zero, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
