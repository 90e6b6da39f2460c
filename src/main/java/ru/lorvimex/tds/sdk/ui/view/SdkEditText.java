/*
 * An edit field whose text can only be read on the main thread. Calls from any other thread get a
 * fresh empty editable, so they see empty text and any edits to it never reach the field. On API
 * 29 and up, the cursor colour can be set by tinting a cursor drawable resource.
 */
package ru.lorvimex.tds.sdk.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;

import ru.lorvimex.tds.sdk.R;

public final class SdkEditText extends AppCompatEditText {

    public SdkEditText(final Context context) {
        super(context);
    }

    public SdkEditText(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkEditText(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    public Editable getText() {
        // Looper.myLooper() is null on a thread without a looper, so such threads also take the
        // empty branch.
        if (Looper.myLooper() == Looper.getMainLooper()) return super.getText();

        return new SpannableStringBuilder();
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public void setCursorColor(@ColorInt final int color) {
        setTextCursorDrawable(R.drawable.cursor);
        // mutate keeps the tint from affecting other users of the same drawable, and SRC mode puts
        // the given colour in place of the drawable's own colour.
        getTextCursorDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC);
    }
}
