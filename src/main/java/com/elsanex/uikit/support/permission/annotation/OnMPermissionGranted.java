/*
 * Marks a no-argument activity method that MPermission runs when every permission of the request
 * with code value is granted.
 */
package com.elsanex.uikit.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求结果回调：MPermission 调用标注了请求码的方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionGranted {
    int value();
}
