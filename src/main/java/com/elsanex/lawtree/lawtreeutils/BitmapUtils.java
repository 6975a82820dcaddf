package com.elsanex.lawtree.lawtreeutils;

/**
 * 图片工具（列表里只作为字段类型出现）
 */
public class BitmapUtils {
}
