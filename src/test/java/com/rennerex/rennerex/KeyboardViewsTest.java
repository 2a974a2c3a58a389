/*
 * Checks two views under Robolectric: the flag keyboard inside TestActivity, whose key presses go
 * through its action listener into the focused field, and RennerexTextView, which puts flag emoji
 * in CustomTypefaceSpan when running below Android M. The keyboard test adds an EditText, focuses
 * it and drains the main looper with TestSupport.idle so that focus settles before any key is
 * sent. The text-view test lowers SDK_INT through reflection and restores it in finally, so that
 * later tests in the same JVM see the real value.
 */
package com.rennerex.rennerex;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Spanned;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeyboardViewsTest {

    @Test
    public void testActivityTypesItsKeysIntoTheFocusedField() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        EditText field = new EditText(activity);
        activity.addContentView(field, new android.view.ViewGroup.LayoutParams(-1, -2));
        field.requestFocus();
        TestSupport.idle();
        FlagKeyboard keyboard = activity.findViewById(R.id.keyboard);
        // The loaded keyboard layout must hold exactly 31 keys, so a change to the layout changes
        // this count.
        assertEquals(31, keyboard.getKeyboard().getKeys().size());

        // KeyboardView declares getOnKeyboardActionListener as protected, so the test reaches it
        // through reflection.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        keys.onKey('h', null);
        keys.onKey('i', null);
        // Typing 'h' and 'i' and then delete leaves "h", which shows that delete removes one
        // character before the cursor.
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        TestSupport.idle();
        assertEquals("h", field.getText().toString());
    }

    @Test
    public void belowAndroidMFlagsAreDrawnInTheEmojiFont() {
        RennerexTextView view = new RennerexTextView(RuntimeEnvironment.getApplication());
        int sdk = Build.VERSION.SDK_INT;
        // LOLLIPOP_MR1 is API 22, one level below Android M, so the view takes its emoji-font
        // branch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            // Null text must give an empty text and must not throw.
            view.setText((CharSequence) null);
            assertEquals(0, view.length());
            view.setText("I ❤ 🇩🇪🇫🇷");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Spanned text = (Spanned) view.getText();
        CustomTypefaceSpan[] spans = text.getSpans(0, text.length(), CustomTypefaceSpan.class);
        // "I ❤ " is four UTF-16 units because ❤ is one unit, so the first span starts at 4. Each
        // flag is two regional indicators of two units each, so two flags end at 4 + 8 = 12, with
        // one span per flag.
        assertEquals(2, spans.length);
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(12, text.getSpanEnd(spans[1]));
    }
}
