/*
 * Base for Kotlin screens. It locks each screen to portrait right after the platform onCreate.
 */
package com.elsanex.lawtree.kotlin.activity.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Kotlin 页面基类：子类在 onCreate 中 setContentView 之后调用 initLoad()
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This only takes effect for subclasses that call super.onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** 初始化页面：子类读取参数、绑定视图与监听 */
    open fun initLoad() {
    }
}
