/*
 * On submit, builds a fresh filter model from the activity's inputs, posts it on the default
 * EventBus, closes the popup, then empties the inputs. The spinner's selected label decides which
 * pair of model date fields receives the start and end text views' values, while the other text
 * fields are trimmed and copied. Clearing runs after posting, so the posted model already holds
 * its copied strings.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View

import com.elsanex.lawtree.kotlin.model.local.CaigouSXModel

import org.greenrobot.eventbus.EventBus

/**
 * Description: 提交侦听器
 */
class SubmitClickListener(private val owner: CaigouxuqiuPopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = CaigouSXModel()
        // The spinner must be non-null; any label other than the three below leaves every date
        // field at the model's defaults.
        when (owner.activity.spinner!!.selectedItem.toString()) {
            "下单日期" -> {
                model.startTime = owner.activity.tv_startTime!!.text.toString()
                model.endTime = owner.activity.tv_endTime!!.text.toString()
            }
            "交付日期" -> {
                model.startDeliveryDate = owner.activity.tv_startTime!!.text.toString()
                model.endDeliveryDate = owner.activity.tv_endTime!!.text.toString()
            }
            "建单日期" -> {
                model.createOrderStartDate = owner.activity.tv_startTime!!.text.toString()
                model.createOrderEndDate = owner.activity.tv_endTime!!.text.toString()
            }
        }
        // trim { it <= ' ' } drops leading and trailing spaces and control characters, so "  steel
        // \n" becomes "steel".
        model.materName = owner.activity.et_shop_name?.text.toString().trim { it <= ' ' }
        model.model = owner.activity.mt_model?.text.toString().trim { it <= ' ' }
        model.norms = owner.activity.mt_norms?.text.toString().trim { it <= ' ' }
        model.compName = owner.activity.compName?.text.toString().trim { it <= ' ' }
        model.materCode = owner.activity.et_shop_code?.text.toString().trim { it <= ' ' }
        model.orderCode = owner.activity.et_shop_order?.text.toString().trim { it <= ' ' }
        // The category comes from the category spinner's tag rather than its selected item.
        model.category = owner.activity.spinner_leibie?.tag.toString()
        EventBus.getDefault().post(model)
        owner.activity.windowHolder.popupWindow.dismiss()
        //清空输入框
        owner.activity.et_shop_name?.setText("")
        owner.activity.et_shop_order?.setText("")
        owner.activity.mt_norms?.setText("")
        owner.activity.mt_model?.setText("")
        owner.activity.compName?.setText("")
        owner.activity.et_shop_code?.setText("")
        // The time views are emptied too, so a later submission starts with no dates.
        owner.activity.tv_startTime?.text = ""
        owner.activity.tv_endTime?.text = ""
    }
}
