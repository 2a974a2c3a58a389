package com.rennerex.rennerex;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives InstaIME as the system does for a focused text field: it creates the service, makes its
 * input view, starts input on the connection of an EditText that has the focus in an app, and
 * shows the keyboard's window.
 */
final class ImeHost {

    final InstaIME ime;
    final EditText field;

    private ImeHost(InstaIME ime, EditText field) {
        this.ime = ime;
        this.field = field;
    }

    static ImeHost start() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(app);
        app.setContentView(field);
        field.requestFocus();
        InstaIME ime = Robolectric.setupService(InstaIME.class);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ImeHost host = new ImeHost(ime, field);
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = host.field.onCreateInputConnection(editorInfo);
        Method startInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        startInput.setAccessible(true);
        startInput.invoke(ime, connection, editorInfo, false);
        ime.showWindow(true);
        TestSupport.idle();
        return host;
    }

    /**
     * The input view the service shows now.
     */
    View inputView() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return ReflectionHelpers.getField(ime, "mInputView");
    }
}
