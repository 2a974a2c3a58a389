/*
 * Screen with two buttons, each handing the user to a system UI; it keeps no state of its own.
 */
package com.rennerex.rennerex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells how to turn on the flag keyboard: first in the system's input-method settings, then in
 * the keyboard picker.
 */
public class KeyboardCoachActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_coach);

        findViewById(R.id.open_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input methods are enabled in this system settings list.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        findViewById(R.id.open_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker lists only enabled input methods, so the keyboard appears there only
                // after the settings step.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }
        });
    }
}
