/*
 * Stand-in for Flutter's FlutterEngine (the Flutter embedding is not served): no Dart VM; it
 * keeps the activity that is attached to it.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;

public class FlutterEngine {
    private final Context context;
    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface();

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    public void destroy() {
        activityControlSurface.detachFromActivity();
    }
}
