/*
 * Supplies the server base URL, taken from the host string resource and read through the
 * application instance.
 */
package com.elsanex.lawtree.lawtreeutils;

import com.elsanex.lawtree.NimApplication;
import com.elsanex.lawtree.R;

/**
 * 类描述：一些基本常量
 */
public class Constants {

    private static final String baseUrlOfDebug1 = "http://192.168.233.14:8090/";

    private static final String baseUrlOfOnline = "http://www.service-host.example:91/";
    // 根据不同动态配置文件读取url
    private static final String baseUrlOfDebug = NimApplication.instance().getResources().getString(R.string.host);
    public static final String baseUrl = baseUrlOfDebug;

}
