/*
 * Opens a year-month-day picker dialog for one adapter row and writes the chosen date into
 * holder.tv_right_4 as yyyy-MM-dd.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.view.View

import com.bigkoo.pickerview.TimePickerView
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil

import java.util.Calendar
import java.util.Date

/**
 * TimePicker 点击事件
 */
class WuliaoAdapterDatePickerClick(private val adapter: AddWuliaoActivity.WuliaoAdapter, private
val holder: AddWuliaoActivity.WuliaoAdapter.ViewHolderContent) : View.OnClickListener {
    override fun onClick(view: View?) {
        val now = Calendar.getInstance()
        var endDate = Calendar.getInstance()
        // The end bound is the same month and day one year after today, so only dates from today
        // through that day can be picked.
        endDate[now.get(Calendar.YEAR) + 1, now.get(Calendar.MONTH)] = now.get(Calendar.DAY_OF_MONTH)

        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, which
        // matches Calendar.MONTH.
        var pvTime = TimePickerView.Builder(adapter.context) { date, v ->
            holder.tv_right_4.text = CommonFormatterUtil.Date2String(date, "yyyy-MM-dd")
        }.setType(TimePickerView.Type.YEAR_MONTH_DAY).setRangDate(Date(now.get(Calendar.YEAR) - 1900, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)), Date(endDate.get(Calendar.YEAR) - 1900, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)))
                .setLabel("年", "月", "日", "时", "分", "秒").isDialog(true).build()
        pvTime.show()
    }
}
