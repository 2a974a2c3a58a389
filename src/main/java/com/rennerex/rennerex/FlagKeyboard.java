/*
 * A KeyboardView subclass that only adds the constructor used when inflating it from layout XML.
 */
package com.rennerex.rennerex;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class FlagKeyboard extends KeyboardView {

    public FlagKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
