/*
 * Shows the record passed in the intent's "model" extra and lets the user enter et_shuliang and
 * et_huansuan, split the quantity across area/location rows, and submit it. initLoad fills the
 * header and wires two TextWatchers that keep et_shuliang and et_huansuan in step through the
 * record's weight. It also loads the operator spinner and the area/location tables that the row
 * adapter needs. When a watcher produces a fractional value for a listed unit, it stores the
 * pending value and views in shared fields and sets isShow, and the next soft-keyboard hide shows
 * a rounding choice. Submitting needs a fixed order: ly_left validates and sends a request whose
 * success clears isChange, and only then does tv_zhixing build the row and header JSON, post it,
 * and finish on success.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.adapter.Myadapter2
import com.elsanex.lawtree.cp.bean.Area
import com.elsanex.lawtree.cp.bean.CompanyUser
import com.elsanex.lawtree.cp.bean.KeyValue
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.cp.util.CommUtil
import com.elsanex.lawtree.kotlin.RuKuTypeArr
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.AreaAdapter2
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.GongxuRuKuListModel
import com.elsanex.lawtree.kotlin.model.api.KuqukuweiListModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.CheckUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback
import com.elsanex.lawtree.lawtreeutils.Constants
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.uikit.common.util.string.StringUtil
import com.zhy.http.okhttp.OkHttpUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.act_gongxu_ruku_detail.*

import okhttp3.ResponseBody

class GongXuRuKuDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * view2, viewLeft and viewRight hold the views handed over by the last OnDialogClickListener5
     * callback, from either initHuansuan's watchers or the row adapter's listener3; keyBoardHide
     * restyles them after the rounding choice.
     */
    var view2: View? = null
    var viewLeft: View? = null
    var viewRight: View? = null
    /**
     * isLeft records which side produced the pending value: true from the et_shuliang watcher,
     * false from the et_huansuan one. It decides the option order in the rounding dialog and which
     * unit label supplies the divisor.
     */
    var isLeft = true
    /**
     * isShow is set by the callbacks and cleared only when a rounding option is clicked, so every
     * keyboard hide shows the dialog again until the user picks one.
     */
    var isShow = false
    /**
     * string is the computed value offered as one rounding option; string2 is the weight passed by
     * the same callback.
     */
    var string: String? = null
    var string2: String? = null
    var actualNumIos = ""
    var biaobaoNumIos = ""
    var areaAdapter: AreaAdapter2? = null
    /**
     * Row data handed to AreaAdapter2 by setAdapter; initLoad may add a first row to it before the
     * adapter exists.
     */
    var list : MutableList<Area> = ArrayList()
    /**
     * first lists the areas plus a trailing placeholder, and second[i] lists the locations of
     * first[i], each with its own trailing placeholder; both are filled by
     * repertoryOutAndIngetInfosByArea before setAdapter hands them to the adapter.
     */
    var first: Array<KeyValue?> = arrayOfNulls<KeyValue>(0)
    var second: ArrayList<Array<KeyValue?>> = ArrayList<Array<KeyValue?>>()
    /**
     * Starts true, is set by any edit seen by either watcher and is cleared only when the ly_left
     * request succeeds; tv_zhixing refuses to submit while it is true.
     */
    var isChange = true

    /**
     * initLoad runs before the keyboard listener is registered; the listener does nothing until a
     * callback has queued a rounding choice through isShow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_gongxu_ruku_detail)
        initLoad()

        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {

            }

            // Hiding the keyboard is what triggers the rounding prompt, so a pending value is
            // offered once the user stops typing.
            override fun keyBoardHide(height: Int) {
                if (isShow) {
                    // A fresh RadioGroup is inflated for each prompt. With isLeft true the integer
                    // option comes first and the computed value second; otherwise the labels swap,
                    // but the branch below tests the id rb_zhengshu, not the label.
                    val radioGroup: RadioGroup = LayoutInflater.from(this@GongXuRuKuDetailActivity).inflate(R.layout.group_radio, null) as RadioGroup
                    val radioButton1 = radioGroup.findViewById<RadioButton>(R.id.rb_zhengshu)
                    val radioButton2 = radioGroup.findViewById<RadioButton>(R.id.rb_liangwei)
                    if (isLeft) {
                        radioButton1.text = "整数"
                        radioButton2.text = string
                    } else {
                        radioButton1.text = string
                        radioButton2.text = "整数"
                    }
                    DialogKit.getRadioGroupDialog(this@GongXuRuKuDetailActivity, radioGroup, "是否进行四舍五入", object : DialogKit.OnDialogClickListener8 {
                        override fun onClick(p1: RadioGroup, p2: RadioButton) {
                            // Choosing rb_zhengshu only restyles view2 with circle3; any other
                            // choice uses circle4 and then rescales the field.
                            val v = p1.checkedRadioButtonId
                            if (v == R.id.rb_zhengshu) {
                                view2?.setBackgroundResource(R.drawable.circle3)
                                viewLeft?.setBackgroundColor(Color.WHITE)
                                viewRight?.setBackgroundColor(Color.WHITE)
                            } else {
                                view2?.setBackgroundResource(R.drawable.circle4)
                                viewLeft?.setBackgroundColor(Color.WHITE)
                                viewRight?.setBackgroundColor(Color.WHITE)
                                // The divisor is always read from the unit label on the side named
                                // by isLeft, so string2 is replaced in both branches. Example:
                                // input 10 and a label that parses as 4 give 2.5, formatted as
                                // "2.500000" before DoubleUtil.replace.
                                var value = string2
                                if (isLeft) {
                                    val tvS = findViewById<TextView>(R.id.tv_shuliang_danwei)
                                    value = tvS.text.toString()
                                } else {
                                    val tvH = findViewById<TextView>(R.id.tv_huansuan_danwei)
                                    value = tvH.text.toString()
                                }
                                // The field to rewrite is the EditText that DialogKit attached as
                                // the clicked button's tag. Non-numeric input or label text throws
                                // inside the try and is swallowed, which leaves the field as it
                                // was.
                                val edt = p2.tag as EditText
                                try {
                                    val format = DecimalFormat("0.000000")
                                    val input = edt.text.toString()
                                    val output = DoubleUtil.replace(format.format(input.toDouble() / value!!.toDouble()))
                                    edt.setText(output)
                                } catch (e: Exception) {
                                }

                            }
                            // Clearing isShow here, after either choice, stops the next keyboard
                            // hide from prompting again.
                            isShow = false

                        }
                    })
                }
            }
        })
    }

    override fun initLoad() {
        super.initLoad()
        // ly_left validates, tv_add adds a row and tv_zhixing submits; all of them are handled in
        // onClick.
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_add, tv_zhixing, tv_affirm, iv_back)
        tv_head.setText("工序入库")
        // The intent must carry a TempModel under "model"; every later step, including the !!
        // reads in onClick, depends on this field.
        model = intent.getSerializableExtra("model") as GongxuRuKuListModel.DataModel.TempModel
        tv_plan_code.setText("生产计划号：${model?.planCode}")
        tv_order_procedureName.setText(model?.procedureName)
        tv_xuqiu_liang.setText("需求量：" + DoubleUtil.replace(model?.taskNum))
        tv_wancheng_liang.setText("已完成量：" + DoubleUtil.replace(model?.actualNum))
        tv_ruku_liang.setText("已入库量：" + model?.finishNum)
        tv_name.setText(model?.materName)
        tv_code.setText("物料编号：${model?.materCode}")
        tv_size.setText("规格尺寸：${model?.norms}")
        tv_model.setText("型号：${model?.model}")
        tv_bom.setText("BOM版本：" + (model?.verName ?: ""))
        // Sends this record's materId, verId and procedureId as soon as the screen is filled.
        repertoryOutAndIngetProcedureMaterTrans(model)

        // Switch states are read once here for visibility; the watchers and onClick read them
        // again on each use, so the layout reflects only the state at load.
        if (SwitchUtil.isBiaoBaoOpen(NimApplication.instance())) {
            ly_biaobao.visibility = View.VISIBLE
        } else {
            ly_biaobao.visibility = View.GONE
        }
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            ly_huansuan.visibility = View.VISIBLE
        } else {
            ly_huansuan.visibility = View.INVISIBLE
        }

        // The callback only stores its arguments in the shared fields; nothing appears until the
        // keyboard hides and keyBoardHide sees isShow.
        model?.let { initHuansuan(it, object : DialogKit.OnDialogClickListener5 {
            override fun onClick(view2: String, p1: View, p2: View, p3: View, p4: String, isLeft: Boolean) {
                this@GongXuRuKuDetailActivity.isLeft = isLeft
                isShow = true
                this@GongXuRuKuDetailActivity.string = view2
                this@GongXuRuKuDetailActivity.view2 = p1
                this@GongXuRuKuDetailActivity.viewLeft = p2
                this@GongXuRuKuDetailActivity.viewRight = p3
                this@GongXuRuKuDetailActivity.string2 = p4

            }

        }) }
        // Loads the company's users into spin_scry. The placeholder "请选择" with value "-1" goes
        // into the extra last slot and is selected: 3 users give an array of 4 with the
        // placeholder at index 3. If parsing throws, the spinner keeps no adapter.
        OkHttpUtils
                .get()
                .url(Constants.baseUrl + "userapp/getCompanyUser")
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .build()
                .execute(object: UserCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        try {
                            val model = JSON.parseObject<CompanyUser>(response, CompanyUser::class.java)
                            val arr = arrayOfNulls<KeyValue>(model.data.size+1 )
                            for (index in model.data.indices) {
                                arr[index] = KeyValue(model.data[index].userName, model.data[index].uuid)
                            }
                            arr[arr.size - 1] = KeyValue("请选择", "-1")

                            val adapter = Myadapter2(applicationContext, R.layout.cp_simple_spinner_item,
                                    arr)
                            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            spin_scry.adapter = adapter
                            spin_scry.setSelection(arr.size - 1,true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
        // With the biaobao switch on, tv_add is hidden, so the row list holds only the row that
        // may be built here from et_shuliang.
        if (!SwitchUtil.isBiaoBaoOpen(this)) {
            ly_biaobao.visibility = View.GONE
        } else {
            actualNumIos = et_shuliang.text.toString()
            biaobaoNumIos = et_biaobao.text.toString()
            tv_add.visibility = View.INVISIBLE
            // areaAdapter is still null at this point, so notifyDataSetChanged does nothing; the
            // row still appears because setAdapter later receives this same list. huansuan is
            // et_shuliang combined with weight through ArithUtil.mul.
            if (CommUtil.getDouble(et_shuliang.text.toString()) != 0.0) {
                val area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                area.huansuan = "" + ArithUtil.mul(et_shuliang.text.toString().toDouble(), model!!.weight!!.toDouble())
                area.boom = tv_bom.text.toString()
                list.add(area)
                areaAdapter?.notifyDataSetChanged()
            }
        }
        // Area data must arrive before any rows exist, because setAdapter is only called from this
        // request's onNext.
        repertoryOutAndIngetInfosByArea()
    }

    private fun repertoryOutAndIngetProcedureMaterTrans( m: GongxuRuKuListModel.DataModel.TempModel?) {
        val map = HashMap<String, Any>()
        // Missing ids are sent as empty strings rather than left out of the map.
        map["materId"] = m?.materId?:""
        map["verId"] = m?.verId?:""
        map["procedureId"] = m?.procedureId?:""
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndIngetProcedureMaterTrans(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RepertoryOutAndIngetProcedureMaterTransObserver(this))
    }


    var manager : LinearLayoutManager?= null

    /**
     * Hides the keyboard for the view that has focus; with no focused view or no window token it
     * does nothing.
     */
    fun hintKeyBoard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // 拿到InputMethodManager
        if (imm.isActive && currentFocus != null) {
            // 如果开启
            if (currentFocus.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) // 关闭软键盘
            }
        }
    }

    /**
     * Focus is cleared and the watchers kept in each field's tag are removed first, so calling
     * this again does not stack listeners.
     */
    fun initHuansuan(tempModel: GongxuRuKuListModel.DataModel.TempModel, clickListener: DialogKit.OnDialogClickListener5?) {
        et_shuliang.clearFocus()
        et_huansuan.clearFocus()

        if (et_shuliang.tag is TextWatcher) {
            et_shuliang.removeTextChangedListener(et_shuliang.tag as TextWatcher)
        }
        if (et_huansuan.tag is TextWatcher) {
            et_huansuan.removeTextChangedListener(et_huansuan.tag as TextWatcher)
        }
        // flag is shared by both watchers and stops them feeding each other: 0 is idle, 1 means
        // et_shuliang is writing et_huansuan, and 2 means the reverse. When the first watcher sets
        // 1 and writes et_huansuan, the second sees 1, resets it to 0 and returns without writing
        // back; the mirror case works the same way with 2.
        var flag = 0
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                isChange = true
                // 输入实际入库量，判断是否有单位，执行四舍五入
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    // et_huansuan is derived only while the switch is on and isHuanSNotEdit holds
                    // for the weight; otherwise typing only sets isChange.
                    if (SwitchUtil.isHuanSNotEdit(tempModel.weight)) {
                        if (flag == 0 || flag == 1) {
                            flag = 1 // 锁住换算量的修改
                            // 修改换算量
                            var isMatch = false // 判断是否有匹配的单位
                            // weightUnit2 is a stored JSON unit list. A match with
                            // tv_huansuan_danwei's text decides whether a fractional result is
                            // offered for rounding. An empty stored string makes Gson return null,
                            // so nothing matches.
                            val gson = Gson()
                            val model = gson.fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java)
                            if (model != null) {
                                for (i in model.status!!.indices) {
                                    if (model.status!![i].dicname == tv_huansuan_danwei.text.toString()) {
                                        isMatch = true
                                        break
                                    }
                                }
                            }
                            // Example: 2.5 entered with a product of 10 formats as "10.000000"
                            // before DoubleUtil.replace. A matched unit whose result still
                            // contains a dot goes to the callback; otherwise the result is written
                            // straight into et_huansuan.
                            if (CheckUtil.check(et_shuliang.text.toString()) && CheckUtil.check(s.toString())) { // 输入合法数字
                                val dFormat = DecimalFormat("0.000000") // 保留6位小数
                                val values = dFormat.format(ArithUtil.mul(et_shuliang.text.toString().toDouble(), tempModel.weight!!.toDouble()))
                                val value = DoubleUtil.replace(values)
                                if (isMatch && value != null && value.contains(".")) { // 存在匹配的单位且有小数，进行四舍五入
                                    // In this branch et_huansuan is not written, so flag stays 1
                                    // and the next change to et_huansuan is used only to reset it
                                    // to 0.
                                    clickListener?.onClick(value, et_huansuan, et_shuliang, et_huansuan, tempModel.weight!!, true)
                                } else {
                                    et_huansuan.setText(value)
                                }
                            } else {
                                flag = 0
                            }
                        } else if (flag == 2) {
                            // 恢复flag
                            flag = 0
                        }
                    }

                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        }
        // watcher2 is installed only under the same two conditions. When the switch is on but the
        // weight fails isHuanSNotEdit, et_huansuan is disabled; with the switch off its enabled
        // state is left alone.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                et_huansuan.isEnabled = true
                val watcher2 = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        // 输入换算量，判断是否有单位，执行四舍五入
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            if (flag == 0 || flag == 2) {
                                flag = 2
                                // 修改实际入库量
                                var isMatch = false // 判断是否有匹配的单位
                                val gson = Gson()
                                val model = gson.fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java)
                                if (model != null) {
                                    for (i in model.status!!.indices) {
                                        if (model.status!![i].dicname == tv_shuliang_danwei.text.toString()) {
                                            isMatch = true
                                            break
                                        }
                                    }
                                }
                                // Example: et_huansuan 10 divided by weight "4" gives 2.5,
                                // formatted "2.500000" before DoubleUtil.replace. An empty field
                                // is skipped and resets flag, and here the unit match uses
                                // tv_shuliang_danwei.
                                if (!(et_huansuan.text == null || et_huansuan.text.length == 0) && et_huansuan.text.toString().toDoubleOrNull() != null) { // 输入不为空
                                    val dFormat = DecimalFormat("0.000000") // 保留6位小数
                                    val values = dFormat.format(ArithUtil.div(et_huansuan.text.toString().toDouble(), tempModel.weight!!.toDouble()))
                                    val value = DoubleUtil.replace(values)
                                    if (isMatch && value != null && value.contains(".")) { // 存在匹配的单位且有小数，进行四舍五入
                                        // The callback gets et_shuliang as its target and isLeft
                                        // false, so keyBoardHide lists the computed value first
                                        // and divides by the number in tv_huansuan_danwei.
                                        clickListener?.onClick(value, et_shuliang, et_shuliang, et_huansuan, tempModel.weight!!, false)
                                    } else {
                                        et_shuliang.setText(value)
                                    }
                                } else {
                                    flag = 0
                                }
                            }else if (flag==1){
                                    // 恢复flag
                                flag = 0
                            }
                        }
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }
                }
                et_huansuan.addTextChangedListener(watcher2)
                // The watcher is kept in the tag so the next initHuansuan call can remove it.
                et_huansuan.tag = watcher2
            } else {
                et_huansuan.isEnabled = false
            }

        }
        // et_shuliang's watcher is always installed, after watcher2, and kept in its tag for the
        // same reason.
        et_shuliang.addTextChangedListener(textWatcher)
        et_shuliang.tag = textWatcher
    }

    /**
     * Builds a new adapter over list, first and second each time it is called. Its listener3
     * stores the same pending state as initHuansuan's callback, so row fields share the single
     * keyboard-hide rounding prompt.
     */
    private fun setAdapter(list : MutableList<Area>) {
        manager = LinearLayoutManager(this)
        orderRecyclerView.layoutManager = manager
        areaAdapter = AreaAdapter2()
        areaAdapter?.list = list
        areaAdapter?.first = first
        areaAdapter?.second = second
        areaAdapter!!.listener3 = object : DialogKit.OnDialogClickListener5 {
            override fun onClick(view2: String, p1: View, p2: View, p3: View, p4: String, isLeft: Boolean) {
                this@GongXuRuKuDetailActivity.isLeft = isLeft
                isShow = true
                this@GongXuRuKuDetailActivity.string = view2
                this@GongXuRuKuDetailActivity.view2 = p1
                viewLeft = p2
                viewRight = p3
                string2 = p4

            }

        }
        orderRecyclerView.adapter = areaAdapter
    }

    /**
     * Set in initLoad from the intent; the !! uses below assume it was set.
     */
    var model: GongxuRuKuListModel.DataModel.TempModel? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> this.finish()
            R.id.tv_add -> {
                // New rows start with zero amounts and the record's default area, location, weight
                // and unit. areaAdapter!! requires the area lookup to have finished.
                val area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                area.actualStockInNumTF = "0"
                area.huansuan = "0"
                area.boom = tv_bom.text.toString()
                areaAdapter!!.list.add(area)
                areaAdapter?.notifyDataSetChanged()

            }
            R.id.ly_left->{
                // Checks run in this order: quantity present and positive; then, when et_huansuan
                // is derived, et_huansuan present and positive; then the biaobao checks. The first
                // failure shows a dialog and stops.
                hintKeyBoard()
                if (et_shuliang.text == null || et_shuliang.text.length == 0) {
                    DialogKit.getOneDialog(this, "请输入实际入库量")
                    return
                }
                if (CommUtil.getDouble(et_shuliang.text.toString()) <= 0) {
                    DialogKit.getOneDialog(this, "实际入库量必须>0")
                    return
                }
                val huansuan = CommUtil.getDouble(et_huansuan.text.toString())
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()) && SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                    if (StringUtil.isEmpty(et_huansuan.text.toString())) {
                        DialogKit.getOneDialog(this, "请输入换算量")
                        return
                    }
                    if (huansuan <= 0) {
                        DialogKit.getOneDialog(this, "换算量必须>0")
                        return
                    }
                }
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    val actualStockInNumTF =  CommUtil.getDouble(et_biaobao.text.toString())
                    if (actualStockInNumTF<=0){
                        DialogKit.getOneDialog(this, "标包数量必须大于0")
                        return
                    }
                    // Example: a quantity of 5000 with et_biaobao 4 gives 1250, which is over
                    // 1000, so it is rejected.
                    if (CommUtil.getDouble(et_shuliang.text.toString()) / actualStockInNumTF > 1000) {
                        DialogKit.getOneDialog(this, "入库标包总数不能大于1000条")
                        return
                    }
                }
                // A successful response clears isChange, which tv_zhixing requires before it will
                // submit.
                repertoryOutAndIngetProcedureMater(model, CommUtil.getDouble(et_shuliang.text.toString()),huansuan)

            }
            // 直接入库
            R.id.tv_zhixing -> {
                // Any edit, or a pack-size change, made since the last successful ly_left request
                // blocks submission.
                if (isChange || (SwitchUtil.isBiaoBaoOpen(this) && biaobaoNumIos != et_biaobao.text.toString())) {
                    DialogKit.getOneDialog(this@GongXuRuKuDetailActivity, "实际入库量或标包数量有变动，请执行入库")
                        return
                }
                // With biaobao on, rows use the key totalNum and go to
                // repertoryOutAndInaddRepertory; otherwise the same data uses number and goes to
                // the NoPack call.
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    var dArea = BigDecimal("0") // 已填数量总和
                    var dTransArea = BigDecimal("0") // 已填换算量总和
                    // 封装list
                    val list  = ArrayList<JSONObject>()
                    try {
                        // Rows are read from the RecyclerView's child views, not from the adapter's
                        // list; the scroll view around it lays out every row, so all are collected.
                        for (i in 0 until orderRecyclerView.childCount) {
                            val jsonObject = JSONObject()
                            val itemView = orderRecyclerView.getChildAt(i) as SwipeLayout
                            val spinLeft = itemView.findViewById<Spinner>(R.id.spin_first)
                            val spinRight = itemView.findViewById<Spinner>(R.id.spin_second)
                            val etArea = itemView.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                            val etTransArea = itemView.findViewById<AutoCompleteTextView>(R.id.et_huansuan)
                            // A spinner with no selection yields null and this cast throws;
                            // non-numeric row text throws in BigDecimal. Both end in the catch
                            // with the location prompt. The placeholder entry casts without error
                            // and sends "-1".
                            val itemLeft = spinLeft.selectedItem as KeyValue
                            jsonObject.put("materId", model?.materId!!)
                            jsonObject.put("totalNum", if (etArea.text.toString().isEmpty()) "0" else etArea.text.toString())
                            jsonObject.put("areaId", itemLeft.value)
                            val itemRight = spinRight.selectedItem as KeyValue
                            jsonObject.put("locationId", itemRight.value)
                            jsonObject.put("verId", model?.verId!!)
                            jsonObject.put("memo", "")
                            dArea += BigDecimal(if (etArea.text.toString().isEmpty()) "0" else etArea.text.toString()) // 累加已填的数量
                            val text = etTransArea.text
                            val tempTransArea = if (text == null || text.isEmpty()) "0" else etTransArea.text.toString()
                            // transNum is the row's et_huansuan text only when that value is
                            // derived; otherwise "0" is sent and the row adds nothing to
                            // dTransArea.
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) { // 开启换算
                                // 拼接数量信息
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) { // 不允许编辑（需要换算）
                                    jsonObject.put("transNum", tempTransArea)
                                    dTransArea += BigDecimal(tempTransArea) // 累加已填的换算量
                                } else { // 不用换算
                                    jsonObject.put("transNum", "0")
                                }
                            } else { // 不开启换算
                                jsonObject.put("transNum", "0")
                            }
                            list.add(jsonObject)
                        }
                    } catch (e: Exception) {
                        DialogKit.getOneDialog(this, "请选择库区库位")
                        return
                    }
                    // compareTo ignores scale, so rows 1.5 and 1.00 sum to 2.50 and match an
                    // entered 2.5. A zero sum is rejected even when the entered quantity is also
                    // zero.
                    if (dArea.compareTo(BigDecimal("0")) == 0 || dArea.compareTo(BigDecimal(if (et_shuliang.text.toString().isEmpty()) "0" else et_shuliang.text.toString())) != 0) { // 已填数量总和与实入数量不相等
                        DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")
                        return
                    }
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) { // 开启换算
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) { // 不允许编辑（需要换算）
                            // The same rule holds for the derived total: the rows must be non-zero
                            // and sum exactly to et_huansuan.
                            if (dTransArea.compareTo(BigDecimal("0")) == 0 || dTransArea.compareTo(BigDecimal(et_huansuan.text.toString())) != 0) { // 已填换算量总和与应填换算量不相等
                                DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                return
                            }
                        }
                    }
                    // ===============================   重点   ===================================
                    val arrJson = JSON.toJSONString(list)
                    // The header goes out as a one-element array in materArray, while packdatas
                    // carries the row array. businessOperator is spin_scry's selected value, which
                    // is "-1" if the placeholder was left or the user list never loaded.
                    val jsonObject = JSONObject()
                    jsonObject.put("materId", model!!.materId)
                    jsonObject.put("verId", model!!.verId)
                    jsonObject.put("number", et_shuliang.text.toString())
                    jsonObject.put("memo", et_beizhu.text.toString())
                    val item = spin_scry.selectedItem as? KeyValue
                    jsonObject.put("businessOperator", item?.value ?: "-1")
                    jsonObject.put("businessCode", model!!.planCode)
                    jsonObject.put("planId", model!!.planId)
                    jsonObject.put("businessTargetId", "")
                    jsonObject.put("businessTarget", "")
                    jsonObject.put("unitPrice", "")

                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            jsonObject.put("transNum", et_huansuan.text.toString())
                        } else {
                            jsonObject.put("transNum", "0")
                        }
                    } else {
                        jsonObject.put("transNum", "0")
                    }

                    val listName = ArrayList<JSONObject>()
                    listName.add(jsonObject)
                    val arr = JSONObject.toJSONString(listName)
                    repertoryOutAndInaddRepertory(arrJson, arr)

                    // Returning here keeps the non-biaobao path below from also running.
                    return

                }
                // Same collection and checks as the branch above, except that each row uses the
                // key number.
                var dArea = BigDecimal("0") // 已填数量总和
                var dTransArea = BigDecimal("0") // 已填换算量总和
                // 封装list
                var list  = ArrayList<JSONObject>()
                try {
                    for (i in 0 until orderRecyclerView.childCount) {
                        val jsonObject = JSONObject()
                        val itemView = orderRecyclerView.getChildAt(i) as SwipeLayout
                        val spinLeft = itemView.findViewById<Spinner>(R.id.spin_first)
                        val spinRight = itemView.findViewById<Spinner>(R.id.spin_second)
                        val etArea = itemView.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                        val etTransArea = itemView.findViewById<AutoCompleteTextView>(R.id.et_huansuan)
                        val itemLeft = spinLeft.selectedItem as KeyValue
                        jsonObject.put("materId", model?.materId!!)
                        jsonObject.put("number", if (etArea.text.toString().isEmpty()) "0" else etArea.text.toString())
                        jsonObject.put("areaId", itemLeft.value)
                        val itemRight = spinRight.selectedItem as KeyValue
                        jsonObject.put("locationId", itemRight.value)
                        jsonObject.put("verId", model?.verId!!)
                        jsonObject.put("memo", "")
                        dArea += BigDecimal(if (etArea.text.toString().isEmpty()) "0" else etArea.text.toString()) // 累加已填的数量
                        val text = etTransArea.text
                        val tempTransArea = if (text == null || text.isEmpty()) "0" else etTransArea.text.toString()
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) { // 开启换算
                            // 拼接数量信息
                            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) { // 不允许编辑（需要换算）
                                jsonObject.put("transNum", tempTransArea)
                                dTransArea += BigDecimal(tempTransArea) // 累加已填的换算量
                            } else { // 不用换算
                                jsonObject.put("transNum", "0")
                            }
                        } else { // 不开启换算
                            jsonObject.put("transNum", "0")
                        }
                        list.add(jsonObject)
                    }
                } catch (e: Exception) {
                    DialogKit.getOneDialog(this, "请选择库区库位")
                    return
                }
                if (dArea.compareTo(BigDecimal("0")) == 0 || dArea.compareTo(BigDecimal(if (et_shuliang.text.toString().isEmpty()) "0" else et_shuliang.text.toString())) != 0) { // 已填数量总和与实入数量不相等
                    DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")
                    return
                }
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) { // 开启换算
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) { // 不允许编辑（需要换算）
                        if (dTransArea.compareTo(BigDecimal("0")) == 0 || dTransArea.compareTo(BigDecimal(et_huansuan.text.toString())) != 0) { // 已填换算量总和与应填换算量不相等
                            DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                            return
                        }
                    }
                }
                // ===============================   重点   ===================================
                val arrJson = JSON.toJSONString(list)
                val jsonObject = JSONObject()
                jsonObject.put("materId", model!!.materId)
                jsonObject.put("verId", model!!.verId)
                jsonObject.put("number",et_shuliang.text.toString())
                val item = spin_scry.selectedItem as? KeyValue
                jsonObject.put("businessOperator",  item?.value ?: "-1")
                jsonObject.put("memo", et_beizhu.text.toString())
                jsonObject.put("businessTargetId", "")
                jsonObject.put("businessTarget", "")
                jsonObject.put("businessCode", model!!.planCode)
                jsonObject.put("planId", model!!.planId)
                jsonObject.put("unitPrice", "")
                // Header transNum follows the same switch rule as the rows: et_huansuan text when
                // derived, otherwise "0".
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        jsonObject.put("transNum", et_huansuan.text.toString())
                    } else {
                        jsonObject.put("transNum", "0")
                    }
                } else {
                    jsonObject.put("transNum", "0")
                }

                val listName = java.util.ArrayList<JSONObject>()
                listName.add(jsonObject)
                val arr = JSONObject.toJSONString(listName)
                repertoryOutAndInaddRepertoryNoPack(arrJson, arr)


            }
        }
    }

    /**
     * Both submit calls build the same map and differ only in endpoint. compId and operator come
     * from stored user data; RepertoryOutObserver shows the outcome and, on success, refreshes the list and closes the screen.
     */
    private fun repertoryOutAndInaddRepertory(packdatas:String ,materArray: String) {
        val map = HashMap<String, Any>()
        map["businessType"] = RuKuTypeArr.GongxuRuku.i
        map["packdatas"] = packdatas
        map["materArray"] = materArray
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        map["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        map["uuId"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RepertoryOutObserver(this, this, "正在提交"))
    }
    /**
     * Same map as repertoryOutAndInaddRepertory, sent to the NoPack endpoint.
     */
    private fun repertoryOutAndInaddRepertoryNoPack(packdatas:String ,materArray: String) {
        val map = HashMap<String, Any>()
        map["businessType"] = RuKuTypeArr.GongxuRuku.i
        map["materArray"] = materArray
        map["packdatas"] = packdatas
        map["compId"] = GetUserInfo.getData(this,"compId","").toString()
        map["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        map["uuId"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertoryNoPack(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RepertoryOutObserver(this, this, "正在提交"))
    }

    /**
     * Builds the area spinner data. Example: two areas, the first with 2 locations, give first of
     * size 3 with "请选择" at index 2, and second[0] of size 3 where j runs 0..2 inclusive and j == 2
     * holds the placeholder.
     */
    private fun repertoryOutAndIngetInfosByArea() {
        val map = HashMap<String, Any>()
        map["compId"] = GetUserInfo.getData(this,"compId","") as String
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndIngetInfosByArea(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<ResponseBody> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(p0: Disposable) {

                    }

                    override fun onNext(t: ResponseBody) {
                        // The body is read once with string() and then parsed by Gson.
                        val string = t.string()
                        val model = Gson().fromJson(string, KuqukuweiListModel::class.java)
                        first = arrayOfNulls<KeyValue>(model.data!!.size + 1)
                        for (i in 0 until model.data!!.size) {
                            first[i] = KeyValue(model.data!![i].areaName, "" + model.data!![i].id!!)
                            val arrTemp = arrayOfNulls<KeyValue>(model.data!![i].localInfoList!!.size+1)
                            for (j in 0..model.data!![i].localInfoList!!.size) {
                                if (j == model.data!![i].localInfoList!!.size) {
                                    arrTemp[j] = KeyValue("请选择", "-1")
                                } else
                                    arrTemp[j] = KeyValue(model.data!![i].localInfoList!!.get(j).locationName, model.data!![i].localInfoList!!.get(j).id.toString())
                            }
                            // second is only appended to, so second[i] lines up with first[i] only
                            // while this runs once; the trailing placeholder in first has no
                            // matching second entry.
                            second.add(arrTemp)
                        }
                        first[first.size-1] = KeyValue("请选择", "-1")
                        // The adapter is created only now, so first and second are complete before
                        // any row renders.
                        setAdapter(list)
                    }

                    override fun onError(p0: Throwable) {
                        p0.printStackTrace()
                        first = arrayOf<KeyValue?>(KeyValue("请选择", "-1"))
                        setAdapter(list)
                    }
                })
    }

    /**
     * Sends the record's code, name, procedureName and version as a one-element JSON array with
     * compId and the user id; a successful response clears isChange and so unlocks tv_zhixing.
     */
    private fun repertoryOutAndIngetProcedureMater(a:GongxuRuKuListModel.DataModel.TempModel?,actualStockInNumTF_:Double, shijiHuansuan:Double) {
        // 封装name
        var listName  = ArrayList<JSONObject>()
        val jsonObject = JSONObject()
        jsonObject.put("materCode",a!!.materCode)
        jsonObject.put("materName",a.materName)
        jsonObject.put("procedureName",a.procedureName)
        jsonObject.put("verName", a.verName)
        jsonObject.put("verId", a.verId)
        listName.add(jsonObject)
        val jsonStr = JSONObject.toJSONString(listName)
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndIngetProcedureMater(GetUserInfo.getData(this,"compId","").toString(), jsonStr, GetUserInfo.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { isChange = false }
                .subscribe(RepertoryOutAndIngetProcedureMaterObserver(this, actualStockInNumTF_, shijiHuansuan))
    }


}
