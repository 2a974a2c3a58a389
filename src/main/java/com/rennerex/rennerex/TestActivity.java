/*
 * Shows a test screen with a FlagKeyboard view that gets the qwerty keyboard layout from resources
 * and a BasicOnKeyboardActionListener bound to this activity.
 */
package com.rennerex.rennerex;

import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

    private Keyboard mKeyboard;
    private FlagKeyboard mKeyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // The key layout is loaded from the XML resource before it is handed to the view below.
        mKeyboard = new Keyboard(this, R.xml.qwerty);

        mKeyboardView = findViewById(R.id.keyboard);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));

    }
}
