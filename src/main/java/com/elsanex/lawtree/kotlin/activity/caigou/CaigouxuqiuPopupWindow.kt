/*
 * Binds a filter popup's views onto fields of CaigouxuqiuActivity, so the activity and the
 * listeners share one set of references. initView looks up the views, sets labels and fills the
 * date-type spinner. initData clears the activity's start and end dates. initEvent wires the start
 * time, end time and query views to listeners. initWindow adds dismiss and touch handling. Each
 * listener receives this popup rather than the activity.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.content.Context
import android.widget.ArrayAdapter

import com.elsanex.lawtree.R
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow

import java.util.Arrays
import java.util.LinkedList

class CaigouxuqiuPopupWindow(

        val activity : CaigouxuqiuActivity,
        context: Context, widht: Int, height: Int, animStyle: Int)
    : CommonPopupWindow(context, widht, height, animStyle){

    override fun initView() {
        var view = this.contentView

        // Views are found in the popup's content view, not the activity's layout. Later code uses
        // ?. on these fields, so a missing view causes no crash.
        activity.tv_endTime = view.findViewById(R.id.tv_endTime)
        activity.tv_startTime = view.findViewById(R.id.tv_startTime)
        activity.et_shop_name = view.findViewById(R.id.et_shop_name)
        activity.et_shop_order = view.findViewById(R.id.et_shop_order)

        activity.mt_model = view.findViewById(R.id.mt_model)
        activity.mt_norms = view.findViewById(R.id.mt_norms)

        activity.tv_query = view.findViewById(R.id.tv_query)

        activity.select_code = view.findViewById(R.id.select_code)
        activity.select_time = view.findViewById(R.id.select_time)

        activity.plancode = view.findViewById(R.id.planCode_tv)
        activity.compName = view.findViewById(R.id.compName)
        activity.et_shop_code = view.findViewById(R.id.et_shop_code)
        activity.spinner =view.findViewById(R.id.spinner)
        activity.spinner_leibie =view.findViewById(R.id.spinner_leibie)
        // Relabels the search field for the production plan number and the time selector for the
        // order date.
        activity.select_code?.text =  "生产计划号"
        activity.et_shop_order?.hint =  "请输入生产计划号"
        activity.select_time?.text =  "下单日期"

        // The LinkedList copy gives the adapter a list that can change. The three entries are the
        // date types the spinner offers.
        var dateSource = LinkedList(Arrays.asList("交付日期","下单日期","建单日期"))
        val adapter = ArrayAdapter<String>(activity, R.layout.spinner_item, dateSource)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        activity.spinner?.adapter = adapter
        activity.spinner?.onItemSelectedListener =SpinnerSelectListener(this)
    }

    override fun initData() {
        // Clearing both dates keeps earlier date picks out of a new filter.
        activity.startDate =null
        activity.endDate =null
    }

    override fun initEvent() {
        activity.tv_startTime?.setOnClickListener(StartTimeClickListener(this))
        activity.tv_endTime?.setOnClickListener(EndTimeClickListener(this))
        activity.tv_query?.setOnClickListener(SubmitClickListener(this))
    }

    override fun initWindow() {
        super.initWindow()
        // Dismiss and touch handling are added after the base window setup from super.
        popupWindow.setOnDismissListener(PopupDismissListener(this))
        popupWindow.setTouchInterceptor(HideKeyboardOnTouchListener(this))
    }
}
