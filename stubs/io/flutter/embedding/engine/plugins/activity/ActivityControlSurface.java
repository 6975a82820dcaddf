/*
 * Stand-in for Flutter's ActivityControlSurface (the Flutter embedding is not served): it keeps
 * the activity that the engine's plugins work with.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public class ActivityControlSurface {
    private Activity activity;

    public void attachToActivity(Activity activity) {
        this.activity = activity;
    }
}
