/*
 * Turns key codes from a KeyboardView into KeyEvents and dispatches them to the target activity,
 * as if they were typed on a hardware keyboard. Delete, done and shift each map to one press of a
 * fixed key. Any other code is treated as a character and expanded through the virtual keyboard's
 * character map. Presses, releases, text and swipes are ignored.
 */
package com.rennerex.rennerex;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Passes each key press of a keyboard view on to an activity as key events.
 */
public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    private final Activity mTargetActivity;

    public BasicOnKeyboardActionListener(Activity targetActivity) {
        mTargetActivity = targetActivity;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                sendKey(KeyEvent.KEYCODE_DEL);
                break;
            case Keyboard.KEYCODE_DONE:
                sendKey(KeyEvent.KEYCODE_ENTER);
                break;
            case Keyboard.KEYCODE_SHIFT:
                sendKey(KeyEvent.KEYCODE_SHIFT_LEFT);
                break;
            default:
                // getEvents returns the whole down and up sequence, including any meta-key presses
                // the character needs, so an uppercase letter arrives with its shift events. It
                // returns null when the map has no way to type the character, and then nothing is
                // sent.
                KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
                        .getEvents(new char[]{(char) primaryCode});
                if (events != null) {
                    for (KeyEvent event : events) {
                        mTargetActivity.dispatchKeyEvent(event);
                    }
                }
        }
    }

    private void sendKey(int keyCode) {
        mTargetActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        mTargetActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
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
