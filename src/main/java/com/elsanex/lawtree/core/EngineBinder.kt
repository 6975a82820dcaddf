/*
 * Stores a Flutter engine in the process-wide FlutterEngineCache under one fixed key.
 */
package com.elsanex.lawtree.core

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

/**
 * 绑定 Flutter 引擎：以 ENGINE_ID 缓存当前页面的引擎，供原生部分取用
 */
class EngineBinder {
    companion object {
        const val ENGINE_ID = "main_engine"

        fun register(activity: Activity, engine: FlutterEngine) {
            // Other code can fetch the engine by ENGINE_ID. A second register with the same key
            // replaces the earlier engine.
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine)
        }
    }
}
