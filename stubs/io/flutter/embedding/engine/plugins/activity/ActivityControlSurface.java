/*
 * Stand-in for Flutter's ActivityControlSurface (the Flutter embedding is not served): the engine
 * runs no Dart and has no plugins, so there is nothing to give the attached activity to.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public class ActivityControlSurface {
    public void attachToActivity(Activity activity) {
    }
}
