/*
 * Each key from the QWERTY KeyboardView becomes an edit on the input method's current
 * InputConnection. Shift flips the state held by the shared Keyboard. Both the view's drawing and
 * the case of committed letters read that state. The flag-mode key hands control back to the IME.
 */
package com.rennerex.rennerex.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.rennerex.rennerex.InstaIME;

import java.util.Locale;

/**
 * Types the QWERTY keyboard's keys into the editor that the input method is connected to.
 */
public class InstaKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    /**
     * Code of the key that goes back to the flag panel, as res/xml/qwerty.xml gives it.
     */
    public static final int KEYCODE_FLAG_MODE = -100;

    private final InstaIME mIme;
    private final Keyboard mKeyboard;
    private final KeyboardView mKeyboardView;

    public InstaKeyboardActionListener(InstaIME ime, Context context, Keyboard keyboard, KeyboardView keyboardView) {
        mIme = ime;
        mKeyboard = keyboard;
        mKeyboardView = keyboardView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The connection is fetched on every key, so text goes to whichever editor is bound at
        // that moment.
        InputConnection ic = mIme.getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Removes one char before the cursor: "hiX" becomes "hi".
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Shift is a toggle, not one-shot: after shift, "i" and then "x" both commit in
                // uppercase until shift is pressed again.
                mKeyboard.setShifted(!mKeyboard.isShifted());
                // Redraws the key caps so their labels match the new case.
                mKeyboardView.invalidateAllKeys();
                break;
            case Keyboard.KEYCODE_DONE:
                // Sends down and then up, so the editor sees one complete Enter press.
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            case KEYCODE_FLAG_MODE:
                mIme.switchFromRegularToFlagMode();
                break;
            default:
                String text = String.valueOf((char) primaryCode);
                // Locale.ROOT keeps the case mapping the same whatever the device locale is.
                // newCursorPosition 1 leaves the cursor after the new text.
                ic.commitText(mKeyboard.isShifted() ? text.toUpperCase(Locale.ROOT) : text, 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
