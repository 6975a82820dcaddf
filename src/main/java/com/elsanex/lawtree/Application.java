/*
 * Sets up process-wide state when the app starts. The globals and the startup helper are
 * initialised on the main thread in onCreate, and then any further helper work the helper asks for
 * runs on a new thread.
 */
package com.elsanex.lawtree;

import android.content.Context;

import com.elsanex.lawtree.core.AppGlobals;

import kotlin.jvm.internal.Intrinsics;

public final class Application extends android.app.Application {
    // Runs the rest of the startup work on a worker thread when the helper asks for it.
    private final void startBackgroundInit() {
        if (com.elsanex.lawtree.startup.StartupHelper.Companion.shouldInitInBackground(this)) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Context applicationContext = Application.this.getApplicationContext();
                    // Fails fast with an exception if the context is null, so initInBackground
                    // never receives one.
                    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                    com.elsanex.lawtree.startup.StartupHelper.Companion.initInBackground(applicationContext);
                }
            }).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before StartupHelper.init and the background check, so both run after the globals
        // are set up.
        AppGlobals.Companion.init(this);
        com.elsanex.lawtree.startup.StartupHelper.Companion.init(this);
        startBackgroundInit();
    }
}
