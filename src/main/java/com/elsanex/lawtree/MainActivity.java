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
        EngineBinder.Companion engineBinder = EngineBinder.Companion;
        FlutterEngine flutterEngine = getFlutterEngine();
        // The engine is required for binding; a missing engine throws here rather than registering
        // nothing.
        if (flutterEngine == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(flutterEngine, "this.flutterEngine!!");
        // Engine bindings are registered before plugins, on the same engine instance.
        engineBinder.register(this, flutterEngine);
        PluginBinder.Companion binder = PluginBinder.Companion;
        // The engine is fetched and null-checked again rather than reusing the earlier reference.
        FlutterEngine flutterEngine2 = getFlutterEngine();
        if (flutterEngine2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(flutterEngine2, "this.flutterEngine!!");
        binder.register(this, flutterEngine2);
    }
}
