package com.elsanex.lawtree;

import com.elsanex.lawtree.core.AppGlobals;

/**
 * 全局 Context：返回 AppGlobals 保存的运行中的 Application
 */
public class NimApplication {

    public static android.app.Application instance() {
        return AppGlobals.getApplication();
    }
}
