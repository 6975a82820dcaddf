/*
 * Hosts the Flutter UI and, once the base activity has created its engine, registers two binders
 * against that engine in turn.
 */
package com.elsanex.lawtree;

import android.os.Bundle;

import com.elsanex.lawtree.core.EngineBinder;
import com.elsanex.lawtree.plugin.PluginBinder;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends FlutterActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // super.onCreate must run first so the engine exists, and a null engine throws a
        // NullPointerException here instead of reaching the binder.
        FlutterEngine flutterEngine = getFlutterEngine();
        if (flutterEngine == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        EngineBinder.Companion.register(this, flutterEngine);
        // The engine is fetched again rather than reused, with the same null check before the
        // plugin binder.
        FlutterEngine flutterEngine2 = getFlutterEngine();
        if (flutterEngine2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PluginBinder.Companion.register(this, flutterEngine2);
    }
}
