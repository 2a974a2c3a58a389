/*
 * Runs the app as a user launch would and records what it shows. The launch intent is resolved
 * from the package manager and the splash activity is built. The main looper is then advanced one
 * second so the splash can start its follow-up, and that activity is built and drawn. show prints
 * every visible text in the view tree and renders the view into a PNG under target, and a dialog
 * that is still showing is captured as a second image. The keyboard branch measures the input view
 * itself, because no window lays it out.
 */
package com.rennerex.rennerex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, and shows its screen: the launcher activity, then the
 * activity that the splash asks for. With -Dkeyboard=true it starts the flag keyboard instead.
 * Not part of the test run; the README gives the commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a system property, so only -Dkeyboard=true selects this branch.
        if (Boolean.getBoolean("keyboard")) {
            View keyboard = ImeHost.start().inputView();
            // The width is forced to 1080 pixels and the height is left unspecified, so the
            // keyboard reports its own height, which then sizes the layout. Without measure and
            // layout the view would be 0 by 0, and createBitmap in show would throw.
            keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            keyboard.layout(0, 0, 1080, keyboard.getMeasuredHeight());
            show(keyboard, "keyboard");
            return;
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        // getNextStartedActivity returns null until the splash has fired, as MainActivityTest also
        // checks, so the looper must advance first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity next = start(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        show(next.getWindow().getDecorView(), "app");
        // ShadowDialog keeps the most recently created dialog, and isShowing skips one that was
        // already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow().getDecorView(), "app-dialog");
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component is loaded by name, so whichever activity the
        // launch or splash names is built. The cast is unchecked because Class.forName returns
        // Class<?>.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Started " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(View view, String name) throws Exception {
        printTexts(view);
        // ARGB_8888 keeps transparency. The view is drawn at its laid-out size, so its width and
        // height must be nonzero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Returning early for invisible or gone views also skips their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, and the others are indented two spaces under the "Started"
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
