package com.rennerex.rennerex;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * Drives InstaIME as the system does for a focused text field: it creates the service, makes its
 * input view and starts input on an EditText's connection.
 */
final class ImeHost {

    final InstaIME ime;
    final EditText field;
    View inputView;

    private ImeHost(InstaIME ime, EditText field) {
        this.ime = ime;
        this.field = field;
    }

    static ImeHost start() throws Exception {
        InstaIME ime = Robolectric.setupService(InstaIME.class);
        ImeHost host = new ImeHost(ime, new EditText(ime));
        host.inputView = ime.onCreateInputView();
        ime.setInputView(host.inputView);
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = host.field.onCreateInputConnection(editorInfo);
        Method startInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        startInput.setAccessible(true);
        startInput.invoke(ime, connection, editorInfo, false);
        return host;
    }
}
