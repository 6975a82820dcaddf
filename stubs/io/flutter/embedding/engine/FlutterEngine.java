/*
 * Stand-in for Flutter's FlutterEngine (the Flutter embedding is not served): no Dart VM; it
 * hands out the surface that the activity is attached to.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;

public class FlutterEngine {
    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface();

    public FlutterEngine(Context context) {
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }
}
