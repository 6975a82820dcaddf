/*
 * Startup steps that take the Application. init calls HttpKit.init and registers lifecycle
 * callbacks that keep AppManager's activity stack in step with created and destroyed activities.
 * shouldInitInBackground compares the current process name with the package name, and
 * initInBackground creates the download directory.
 */
package com.elsanex.lawtree.startup

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import com.elsanex.lawtree.lawtreeutils.Constant
import com.solnorel.AppManager
import com.solnorel.HttpKit
import java.io.File

/**
 * 启动初始化：网络框架与页面栈在任何页面之前完成，文件目录在后台线程创建
 */
class StartupHelper {
    companion object {
        fun init(application: Application) {
            HttpKit.init(application)
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                // Only activities created after this registration are reported, so an activity
                // created before init never enters AppManager's stack.
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    AppManager.getAppManager().addActivity(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    AppManager.getAppManager().removeActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }

        /** 只在主进程做后台初始化（取不到进程名时按主进程处理） */
        fun shouldInitInBackground(application: Application): Boolean =
            (currentProcessName(application) ?: application.packageName) == application.packageName

        private fun currentProcessName(context: Context): String? {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Finds this process's entry by pid. The result is null if the service, the process
            // list or a matching entry is missing, and the caller then treats the process as the
            // main one.
            return am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }

        /** 创建下载目录 */
        fun initInBackground(context: Context) {
            // Falls back to internal files when getExternalFilesDir returns null. mkdirs only
            // returns false if the directory already exists or cannot be made; it does not throw.
            File(context.getExternalFilesDir(null) ?: context.filesDir,
                Constant.SD_PATH + File.separator + Constant.DOWNLOAD).mkdirs()
        }
    }
}
