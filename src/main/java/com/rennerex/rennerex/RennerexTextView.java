/*
 * A text view that, when emoji emulation is enabled in Config and the emoji font loads, applies
 * that typeface as spans over runs of the text before displaying it. Otherwise the text passes
 * through unchanged.
 */
package com.rennerex.rennerex;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rennerex.rennerex.misc.Config;

import timber.log.Timber;

public class RennerexTextView extends AppCompatTextView {

    public RennerexTextView(Context context) {
        this(context, null, 0);
    }

    public RennerexTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RennerexTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!Config.shouldEmulateEmojiWithOneEmoji()) {
            super.setText(text, type);
        } else {
            Typeface tf = FontManager.getInstance().getFont("emojione-android.ttf");
            // Without the font there is nothing to apply, so the text is shown as given.
            if (tf == null) {
                super.setText(text, type);
                return;
            }

            int length = text != null ? text.length() : 0;
            if (length > 0) {
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                int from = -1;
                int to = -1;
                // Scans every two-char window: the first one UnicodeLetters accepts opens a span
                // at its start, the next accepted window closes it at its end, then both markers
                // reset. For example, if only the windows at 2 and 4 match, chars 2 to 6 get the
                // typeface; a lone match leaves no span.
                for (int i = 0; i < length; i++) {
                    if (from == -1 && ((i + 2) <= text.length()) && UnicodeLetters.isLetter(text.subSequence(i, i + 2))) {
                        from = i;
                        Timber.d("FROM : %d", from);
                    } else if (from != -1 && ((i + 2) <= text.length()) && UnicodeLetters.isLetter(text.subSequence(i, i + 2))) {
                        to = (i + 2);
                        Timber.d("TO : %d", to);
                    }

                    if (from != -1 && to != -1) {
                        Timber.d("SPANNABLE : %d to %d", from, to);
                        // SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either edge of the span
                        // take the typeface as well.
                        sb.setSpan(new CustomTypefaceSpan(tf), from, to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        from = -1;
                        to = -1;
                    }
                }

                super.setText(sb, type);

            } else {
                super.setText(text, type);
            }
        }
    }
}
