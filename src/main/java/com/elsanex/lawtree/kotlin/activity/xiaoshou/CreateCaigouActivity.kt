/*
 * Collects the header of a new purchase order (order date, delivery date, order code and
 * counterparty) and hands it to CaigouWuliaoActivity. initLoad fills three parallel counterparty
 * lists from an OrderBean intent extra and feeds the names to an auto-complete
 * field. onClick opens date pickers, validates the fields and maps the typed name back to its ids
 * before starting the next screen with request code 99. When that screen returns RESULT_OK, this
 * activity returns RESULT_OK too and closes.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.activity.caigou.CaigouWuliaoActivity
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreebean.OrderBean

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CreateCaigouActivity : BaseActivity(), View.OnClickListener{

    /**
     * nameList, idList and outidList are parallel. Index i in each describes the same
     * counterparty, because all three are appended in one loop and read back at the same index on
     * submit.
     */
    private val nameList: MutableList<String>? = ArrayList()
    private val idList: MutableList<String>? = ArrayList()
    private val outidList: MutableList<String>? = ArrayList()
    /**
     * object1 takes precedence: object2 is read only when object1 is null.
     */
    private var object1: OrderBean? = null
    private var object2: OrderBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_create_caigou)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()
        val  lyLeft =  findViewById<View>(R.id.ly_left)

        val  tvOrderDate= findViewById<View>(R.id.tv_xiadan_riqi)

        val  tvPerformDate= findViewById<View>(R.id.tv_jiaofu_riqi)

        val  submit=findViewById<View>(R.id.tv_submit)
        ViewUtil.setViewsOnClickListenter(this,lyLeft,tvOrderDate,tvPerformDate,submit)

        val title =  findViewById<TextView>(R.id.tv_head)

        title.text="新建采购"

       object1 = intent.getSerializableExtra("object1") as OrderBean?

       object2 = intent.getSerializableExtra("object2") as OrderBean?

        val orderDate=findViewById<TextView>(R.id.tv_xiadan_riqi)

        val calendar= Calendar.getInstance()
        // The order date is pre-filled with today's date in Date2String's default format, so a
        // user who never opens the picker still passes the empty-date check.
        orderDate.text = CommonFormatterUtil.Date2String(calendar.time)


        if (object1 != null){

            for (item in object1?.companyOutList!!){

                nameList?.add(item.compname!!)

                idList?.add(item.id!!)

                // A missing outcompid becomes "0" rather than being skipped, which keeps this list
                // the same length as nameList and idList.
                outidList?.add(item.outcompid ?: "0")

            }


        }else{

            // This branch runs only when object1 is null, so the counterparties come from object2.
            for (item in object2?.companyOutList!!){
                nameList?.add(item.compname!!)

                idList?.add(item.id!!)

                outidList?.add(item.outcompid ?: "0")

            }

        }

        val edtwanglai=findViewById<AutoCompleteTextView>(R.id.et_wanglai)
        // The adapter is backed by nameList, so suggestions are exactly the counterparty names
        // collected above.
        val aa= ArrayAdapter(this,R.layout.simple_list_item3, nameList)

        edtwanglai.setAdapter(aa)

        val dit=findViewById<AutoCompleteTextView>(R.id.et_wanglai)

        // Show all suggestions as soon as the field is touched
        dit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                (v as AutoCompleteTextView).showDropDown()
                // Returning false lets the touch continue to the field's normal handling, such as
                // focus and cursor placement, after the dropdown opens.
                return false
            }
        })
    }

    /**
     * Shows a year-month-day dialog whose pick is written to textView as yyyy-MM-dd. The allowed
     * range starts today, and the end year is one more than the current year.
     */
    private fun initTimeOptionPicker(act: Activity, textView: TextView) {
        val beginDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.set(beginDate.get(Calendar.YEAR)+1,beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH))

        val pvTime =  TimePickerView.Builder(act, TimePickerView.OnTimeSelectListener { date, v ->
            textView.text= CommonFormatterUtil.Date2String(date,"yyyy-MM-dd")
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setRangDate(Date(beginDate.get(Calendar.YEAR) - 1900,beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH)),
                        Date(endDate.get(Calendar.YEAR) - 1900,beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isDialog(true)
                .build()

        pvTime.show()
    }

    /**
     * The request code is not checked, so any RESULT_OK from a started screen closes this one and
     * reports OK to its caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?) {

        when(v?.id){
            R.id.ly_left->finish()
            R.id.tv_xiadan_riqi->{
                // Both date fields share the picker; only the target TextView differs.
                initTimeOptionPicker(this,findViewById(R.id.tv_xiadan_riqi))
            }

            R.id.tv_jiaofu_riqi->{
                initTimeOptionPicker(this,findViewById(R.id.tv_jiaofu_riqi))
            }

            R.id.tv_submit->{
                val orderDate = findViewById<TextView>(R.id.tv_xiadan_riqi).text
                        if (orderDate.isNullOrEmpty()){
                            DialogKit.getOneDialog(this,"请选择下单日期")
                            return
                        }

                // These remain empty when the typed text matches no name, and submission still
                // goes ahead with empty ids.
                var wanglaiId = ""
                var wanglaiOutId = ""

                val wanglai = findViewById<AutoCompleteTextView>(R.id.et_wanglai).text

                        if (wanglai.isNullOrEmpty()){
                            DialogKit.getOneDialog(this,"请选择往来单位")
                            return
                        }else{

                             // The exact text is compared in list order and the loop stops at the
                             // first hit, so duplicate names always resolve to the earliest entry.
                             for (i in 0 until nameList!!.size){

                                 if (nameList!![i] == findViewById<AutoCompleteTextView>(R.id.et_wanglai).text.toString()){
                                     wanglaiId = idList!![i]
                                     wanglaiOutId = outidList!![i]
                                     break
                                 }
                             }
                        }

                val jiaofuDate = findViewById<TextView>(R.id.tv_jiaofu_riqi).text

                if (jiaofuDate.isNullOrEmpty()){
                    DialogKit.getOneDialog(this,"请选择交付日期")
                    return
                }

                // Both dates go through string2long. Equal dates pass, and only an order date
                // later than the delivery date is rejected.
                if (CommonFormatterUtil.string2long(findViewById<TextView>(R.id.tv_xiadan_riqi).text.toString()) > CommonFormatterUtil.string2long(findViewById<TextView>(R.id.tv_jiaofu_riqi).text.toString())){
                    DialogKit.getOneDialog(this,"交付日期不能小于下单日期")
                    return
                }
                        val intent=Intent(this, CaigouWuliaoActivity::class.java)

                        intent.putExtra("orderDate",findViewById<TextView>(R.id.tv_xiadan_riqi).text.toString())

                        // outCompId carries the list's id, while relOutCompId below carries its
                        // outcompid, or "0" if that was missing.
                        intent.putExtra("outCompId",wanglaiId)

                        intent.putExtra("performDate",findViewById<TextView>(R.id.tv_jiaofu_riqi).text.toString())

                        intent.putExtra("orderCode",findViewById<EditText>(R.id.et_order_code).text.toString())

                        intent.putExtra("outCompName",findViewById<AutoCompleteTextView>(R.id.et_wanglai).text.toString())

                        intent.putExtra("relOutCompId",wanglaiOutId)
                            // Request code 99. The result comes back through onActivityResult,
                            // which closes this screen on RESULT_OK.
                            startActivityForResult(intent,99)



            }

        }

    }
}
