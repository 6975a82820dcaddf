/*
 * Opens a day-level date picker as a dialog, limited to dates from today to the same day next
 * year. The picked date is written into the holder's tv_right_4 as yyyy-MM-dd.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View
import com.bigkoo.pickerview.TimePickerView
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import java.util.Calendar
import java.util.Date

class WuliaoAdapterDateClickListener(private val adapter: CaigouWuliaoActivity.WuliaoAdapter, private val holder: CaigouWuliaoActivity.WuliaoAdapter.ViewHolderContent):View.OnClickListener{
    override fun onClick(v: View?) {
        val starCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // Only the year changes, so the end bound keeps today's month and day.
        endCalendar.set(starCalendar.get(Calendar.YEAR)+1, starCalendar.get(Calendar.MONTH), starCalendar.get(Calendar.DAY_OF_MONTH))
        // The range Dates take years since 1900 and a zero-based month, which matches Calendar's
        // month numbering, hence the minus 1900.
        TimePickerView.Builder(adapter.context, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // When WuliaoAdapterModelWatcher watches this field, the new text then flows into
                // the model's deliveryDate.
                holder.tv_right_4.text = CommonFormatterUtil.Date2String(date, "yyyy-MM-dd")
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setRangDate(Date(starCalendar.get(Calendar.YEAR) - 1900, starCalendar.get(Calendar.MONTH), starCalendar.get(Calendar.DAY_OF_MONTH)), Date(endCalendar.get(Calendar.YEAR) - 1900, starCalendar.get(Calendar.MONTH), starCalendar.get(Calendar.DAY_OF_MONTH)))//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)//是否显示为对话框样式
                .build().show()
    }
}
