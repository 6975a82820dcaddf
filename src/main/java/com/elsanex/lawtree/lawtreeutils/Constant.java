/*
 * Holds shared string keys and defaults: keys for the saved account, password, user info and
 * remember-account flag, the common preference file name, page size and storage path parts.
 */
package com.elsanex.lawtree.lawtreeutils;

/**
 * 类描述：一些基本常量
 */
public class Constant {

    //下载目录
    public static final String DOWNLOAD = "download";

    public static final String USER_ACCOUNT="user_account";
    public static final String USER_PASSWORD="user_password";
    public static final String USER_INFO="user_info";



    public static final int PER_PAGE=10;             //默认每页数据量

    //文件路径常量
    public static final String SD_PATH="qysd";//SD卡根目录
    /**
     * Prefix that turns a local path into a file URI.
     */
    public static final String SD_CARD_HEADER_PATH="file://";//SD卡头文件路径

    public static final String IS_SAVE_USER_ACCOUNT="is_memory";  //是否记录账号
    public static final String COMMON_FILE="common";   //公共sp文件

}
