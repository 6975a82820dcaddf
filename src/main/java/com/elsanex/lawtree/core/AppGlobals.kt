/*
 * Keeps the running Application in a static slot.
 */
package com.elsanex.lawtree.core

import android.app.Application

/**
 * 全局对象：保存运行中的 Application，供 NimApplication.instance() 等取用
 */
class AppGlobals {
    companion object {
        @JvmStatic
        lateinit var application: Application
            private set

        fun init(application: Application) {
            // init must run before application is read, because reading an unset lateinit property
            // throws.
            this.application = application
        }
    }
}
