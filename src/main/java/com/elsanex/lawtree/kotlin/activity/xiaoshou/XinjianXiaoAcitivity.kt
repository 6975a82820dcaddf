/*
 * Builds the header of a new sales order: the order date (preset to today), a counterpart company
 * picked from an autocomplete list, a delivery date, and optional order and contract codes. The
 * company list comes from whichever of two serializable beans the launching intent carries, and is
 * copied into two parallel lists of names and ids. On submit the fields are checked, the typed
 * name is mapped back to its id, and everything is passed on to AddWuliaoActivity. When that
 * screen returns OK, this one posts a refresh event, reports OK to its own caller and closes.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean
import com.elsanex.lawtree.lawtreebean.MarketingManagementBean2

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.act_xinjian_xiao.*
import org.greenrobot.eventbus.EventBus

/**
 * 新建销售单
 */

class XinjianXiaoAcitivity : BaseActivity(), View.OnClickListener {


    private var bl = false
    /**
     * object1 wins when both are present; if it is null, object2 must carry companyOutList or the
     * non-null assertion throws.
     */
    private var object1: MarketingManagementBean? = null
    private var object2: MarketingManagementBean2? = null
    /**
     * nameList and idList are parallel: index i in both describes the same company, so they are
     * always appended together.
     */
    private var nameList = arrayListOf<String>()
    private var idList = arrayListOf<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_xinjian_xiao)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_xiadan_riqi, tv_jiaofu_riqi, tv_submit)
        tv_head.text = "新建销单"//标题

        object1 = intent.getSerializableExtra("object1") as MarketingManagementBean?
        object2 = intent.getSerializableExtra("object2") as MarketingManagementBean2?

        val calendar = Calendar.getInstance()
        // Order date defaults to today; the picker can replace it.
        tv_xiadan_riqi.text = CommonFormatterUtil.Date2String(calendar.time)//下单日期


        if (object1 != null) {
            for (it in object1?.companyOutList!!) {
                with(nameList) {
                    this?.add(it.compname)
                }
                with(idList) {
                    this?.add(it.id)
                }
            }
        } else {
            for (it in object2?.companyOutList!!) {
                with(nameList) {
                    this?.add(it?.compname!!)
                }
                with(idList) {
                    this?.add(it?.id!!)
                }
            }
        }
        // The adapter is backed by nameList, so the dropdown shows names only; ids are looked up
        // again on submit.
        val companyListAdapter = ArrayAdapter<String>(this, R.layout.simple_list_item3, nameList)
        et_wanglai.setAdapter(companyListAdapter)
        // Opening the full dropdown on touch lets the user choose without typing; returning false
        // lets the normal touch handling (focus, cursor) continue.
        et_wanglai.run { setOnTouchListener({ view, _ -> (view as AutoCompleteTextView).showDropDown(); false }) }

    }

    override fun onClick(v: View?) {
        // Holds the company id for submit; it stays empty when the typed text matches no name, and
        // that empty value is sent as outCompId.
        var str = ""
        when (v?.id) {
        // 下单时间
            R.id.tv_xiadan_riqi -> {
                initTimeOptionPicker(this, tv_xiadan_riqi)
            }
        // 返回键
            R.id.ly_left -> {
                finish()
            }
        // 交付日期
            R.id.tv_jiaofu_riqi -> {
                initTimeOptionPicker(this, tv_jiaofu_riqi)
            }
        // 提交
            R.id.tv_submit -> {
                if (tv_xiadan_riqi.text.isNullOrEmpty()) {
                    DialogKit.getOneDialog(this, "请选择下单日期")
                    return
                }
                if (et_wanglai.text.isNullOrEmpty()) {
                    DialogKit.getOneDialog(this, "请选择往来单位")
                    return
                }
                // Exact, case-sensitive match; the first match wins, so with two companies of the
                // same name the earlier id is used.
                for (i in nameList.indices) {
                    if (nameList[i] == et_wanglai.text.toString()) {
                        str = idList[i]
                        break
                    }
                }

                if (tv_jiaofu_riqi.text.isNullOrEmpty()) {
                    DialogKit.getOneDialog(this, "请选择交付日期")
                    return
                }
                // Equal dates pass; only a delivery date strictly earlier than the order date is
                // rejected.
                if (CommonFormatterUtil.string2long(tv_xiadan_riqi.text.toString()) > CommonFormatterUtil.string2long(tv_jiaofu_riqi.text.toString())) {
                    DialogKit.getOneDialog(this, "交付日期不能小于下单日期")
                    return
                }

                // Request code 99 is sent, but onActivityResult reacts to any OK result without
                // checking it.
                startActivityForResult(Intent(this, AddWuliaoActivity::class.java)
                        .putExtra("orderDate", tv_xiadan_riqi.text.toString())
                        .putExtra("outCompId", str)
                        .putExtra("performDate", tv_jiaofu_riqi.text.toString())
                        .putExtra("orderCode", et_order_code.text.toString())
                        .putExtra("bargainNo", et_hetong_code.text.toString()), 99)
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child leaves this screen open with its entered values intact.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post("刷新+SalesOrderActivity2")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun initTimeOptionPicker(context: Activity, textView: TextView): Unit {
        val selectedDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        // Sets the picker's upper bound to one year after today.
        endDate.set(selectedDate.get(Calendar.YEAR) + 1, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE))


        // Each tap builds and shows a new picker; the chosen day is written back to the tapped
        // TextView as yyyy-MM-dd.
        val pickerView = TimePickerView.Builder(context, TimePickerView.OnTimeSelectListener { date, _ ->
            // 选中事件回调
            textView.text = CommonFormatterUtil.Date2String(date, "yyyy-MM-dd")
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setRangDate(selectedDate.time, endDate.time)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build()
        pickerView.show()

    }

}
