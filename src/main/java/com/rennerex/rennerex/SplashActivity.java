/*
 * Shows a splash screen for one second, then opens MainActivity. The delayed runnable calls
 * nextStep, which starts the next activity only if the weak reference still returns this activity.
 */
package com.rennerex.rennerex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    private WeakReference<AppCompatActivity> activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler posts to the creating thread's looper, so activityRef is already set when
        // the runnable runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextStep();
            }
        }, 1000);
        activityRef = new WeakReference<AppCompatActivity>(this);
    }

    private void nextStep() {
        if (activityRef != null && activityRef.get() != null) {
            startActivity(new Intent(activityRef.get(), MainActivity.class));
        }
    }
}
