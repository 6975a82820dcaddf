/*
 * Attaches an Activity to a Flutter engine's activity control surface, so plugins on that engine
 * can reach the Activity.
 */
package com.elsanex.lawtree.plugin

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine

/**
 * 注册插件：把宿主页面交给引擎，插件经由引擎取得当前 Activity
 */
class PluginBinder {
    companion object {
        fun register(activity: Activity, engine: FlutterEngine) {
            engine.activityControlSurface.attachToActivity(activity)
        }
    }
}
