/*
 * Supplies a dialog click listener that posts the tag of the view given at construction to the
 * default EventBus.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View

import com.elsanex.lawtree.kotlin.util.kit.DialogKit

import org.greenrobot.eventbus.EventBus

/**
 * Description: 点击后发送所绑定视图的tag
 */
class BindItem4PostTagListener(private val v: View) : DialogKit.OnDialogClickListener {
    /**
     * The clicked view and number are ignored; the tag is read at click time, so later tag changes
     * are sent.
     */
    override fun onClick(number: String, view: View) {
        EventBus.getDefault().post(this.v.tag)
    }
}
