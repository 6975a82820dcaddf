/*
 * Records a stock-in for the single material passed in the launch intent, spread over rows of area
 * and location, and posts it to the server. initLoad fills the header from that model and starts
 * two requests: one fills spinner_wanglai with companies, the other fills the row spinners with
 * areas and their locations. Two text watchers keep et_shuliang and et_huansuan in step through
 * model.weight. tv_affirm rebuilds the shared list of Area rows and clears isChange, and any later
 * edit sets isChange again. tv_zhixing submits only while isChange is false, then checks the row
 * sums against the header and posts to one of two endpoints whose observers finish the activity on
 * status 200.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.bean.Area
import com.elsanex.lawtree.cp.bean.KeyValue
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.cp.util.CommUtil
import com.elsanex.lawtree.kotlin.RuKuTypeArr
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.AreaAdapter2
import com.elsanex.lawtree.kotlin.model.api.CompanyListModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.KuqukuweiListModel
import com.elsanex.lawtree.kotlin.model.api.ShenChanRuKuListModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.CheckUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.uikit.common.util.string.StringUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.DecimalFormat

import okhttp3.ResponseBody

/**
* 采购入库详情
* */
class CaiGouRuKuDetailActivity : BaseActivity(),View.OnClickListener {

    /**
     * Set only by the OnDialogClickListener5 callbacks from initHuansuan and the row adapter;
     * being lateinit, reading them before any callback has fired throws.
     */
    lateinit var viewLeft: View
    lateinit var viewRight: View
    /**
     * isLeft as last reported by a callback: the et_shuliang watcher passes true and the
     * et_huansuan watcher passes false.
     */
    var isLeft = true

    /**
     * From initHuansuan's callbacks, string receives the computed value, view2 the field it
     * belongs to and string2 model.weight; the adapter's listener writes the same fields.
     */
    lateinit var string: String
    lateinit var view2: View
    lateinit var string2: String
    /**
     * Becomes true whenever a callback fires, and the keyboard-hide listener in onCreate sets it
     * back to false.
     */
    var isShow = false
    /**
     * Set by every text change seen by the two watchers and cleared at the end of tv_affirm; while
     * it is true, tv_zhixing shows a dialog instead of submitting.
     */
    var isChange = false
    // model
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null

    /**
     * Created in setAdapter and attached to orderRecyclerView.
     */
    var manager: LinearLayoutManager? = null
    // 上次确定时的实际入库量
    var actualNumIos = ""
    // 上次确定时的标包数量
    var biaobaoNumIos = ""
    // list
    var list: MutableList<Area> = ArrayList()
    /**
     * Area choices for the row spinners, built by repertoryOutAndIngetInfosByArea with one
     * trailing entry whose value is "-1"; second holds one location array per area, at the same
     * index as that area in first.
     */
    var first = arrayOf<KeyValue>()
    var second = java.util.ArrayList<Array<KeyValue>>()
    // adapter
    var areaAdapter: AreaAdapter2? = null

    // spinner
    val dataset = ArrayList<CompanyListModel.TempModel>()

    /**
     * onCreate only inflates the layout, runs initLoad and registers the keyboard listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_caigou_ruku_detail)
        initLoad()
        // Only the hide event is handled: it clears isShow so the next watcher callback must set
        // it again.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                isShow = false
            }
        })
    }

    /**
     * Runs once per creation and fills the header before any row exists; the row list becomes
     * visible only after the area request returns and setAdapter runs.
     */
    override fun initLoad() {
        super.initLoad()
        // One listener, this activity's onClick, serves the back area and the three action
        // buttons.
        ViewUtil.setViewsOnClickListenter(this, findViewById(R.id.ly_left),
                findViewById(R.id.tv_add),findViewById(R.id.tv_zhixing),
                findViewById(R.id.tv_affirm))
        findViewById<TextView>(R.id.tv_head).text = "采购入库"
        // The launching intent must carry a "model" extra of this type; the cast to a non-null
        // type throws if it is absent.
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel
        findViewById<TextView>(R.id.tv_name).text = model?.materName
        findViewById<TextView>(R.id.tv_code).text = "物料编号："+model?.materCode
        findViewById<TextView>(R.id.tv_size).text = "规格尺寸："+model?.norms
        findViewById<TextView>(R.id.tv_model).text = "型号："+model?.model
        // verName falls back to an empty string, while the two unit labels below fall back to a
        // fixed placeholder text.
        findViewById<TextView>(R.id.tv_bom).text = "BOM版本："+(model?.verName?:"")
        findViewById<TextView>(R.id.tv_shuliang_danwei).text = (model?.dicName ?: "暂无").toString()
        findViewById<TextView>(R.id.tv_huansuan_danwei).text = (model?.weightUinitName ?: "暂无").toString()
        // Asynchronous; dataset stays empty until the response arrives, and tv_zhixing indexes
        // dataset by the spinner position.
        companyOutForAppselCompanyOut()
        // 标包
        if (SwitchUtil.isBiaoBaoOpen(NimApplication.instance())) {
            findViewById<LinearLayout>(R.id.ly_biaobao).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_biaobao).visibility = View.GONE
        }
        // 换算
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            findViewById<LinearLayout>(R.id.ly_huansuan).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_huansuan).visibility = View.INVISIBLE
        }
        // 换算量
        if (model != null) {
            model?.let { model ->
                initHuansuan(model, object : DialogKit.OnDialogClickListener5 {
                    // The callback does not write into the target field; it only records the
                    // computed value, the views and the direction in the activity fields.
                    override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft: Boolean) {
                        this@CaiGouRuKuDetailActivity.isLeft = isLeft
                        isShow = true
                        string = number
                        view2 = view
                        viewLeft = viewleft
                        viewRight = viewright
                        string2 = number2
                    }
                })
            }
        }
        // The biaobao switch is checked again here against this activity as context; with it on,
        // tv_add is hidden and rows come only from the tv_affirm split.
        if (!SwitchUtil.isBiaoBaoOpen(this)) {
            findViewById<LinearLayout>(R.id.ly_biaobao).visibility = View.GONE
        } else {
            // Snapshot of et_shuliang and et_biaobao at start-up, in the same fields tv_affirm
            // later updates.
            actualNumIos = findViewById<EditText>(R.id.et_shuliang).text.toString()
            biaobaoNumIos = findViewById<EditText>(R.id.et_biaobao).text.toString()
            findViewById<TextView>(R.id.tv_add).visibility = View.INVISIBLE
            // A starting row is built only when et_shuliang already holds a non-zero value
            // according to CommUtil.getDouble.
            if (CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString()) != 0.0) {
                val area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                // The row's huansuan is et_shuliang times model.weight, for example 12 and "2.5"
                // give "30.0".
                area.huansuan = ArithUtil.mul(findViewById<EditText>(R.id.et_shuliang).text.toString().toDouble(), model!!.weight.toDouble()).toString() + ""
                area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                list.add(area)
                // areaAdapter is not yet built at this point; the row is shown once setAdapter
                // wraps this same list.
                areaAdapter?.notifyDataSetChanged()
            }
        }
        // 库区
        repertoryOutAndIngetInfosByArea()
    }

    /**
     * Wires the two-way link between et_shuliang and et_huansuan through model.weight. It can run
     * again safely: the previous watcher stored in each field's tag is removed before new ones are
     * added, so watchers never stack. The local flag is shared by both watchers through closure: 0
     * means idle, 1 means an et_shuliang edit is driving et_huansuan, 2 means the reverse.
     */
    private fun initHuansuan(model: ShenChanRuKuListModel.DataModel.TempModel?, param: DialogKit.OnDialogClickListener5?) {
        // 记录由哪个输入框发起的修改, 防止两个输入框互相触发
        var flag = 0
        // Focus is cleared on both fields before the watchers are swapped.
        findViewById<EditText>(R.id.et_shuliang).clearFocus()
        findViewById<EditText>(R.id.et_huansuan).clearFocus()
        if (findViewById<EditText>(R.id.et_shuliang).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_shuliang).removeTextChangedListener(findViewById<EditText>(R.id.et_shuliang).tag as TextWatcher)
        }
        if (findViewById<EditText>(R.id.et_huansuan).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_huansuan).removeTextChangedListener(findViewById<EditText>(R.id.et_huansuan).tag as TextWatcher)
        }
        // Watcher on et_shuliang that computes et_huansuan as quantity times model.weight.
        val yuanwl = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit marks the form as changed, even when no value is computed.
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    // Computation happens only when the huansuan switch is on and
                    // SwitchUtil.isHuanSNotEdit accepts model.weight.
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        // Trace: the user types in et_shuliang with flag 0, flag becomes 1, and
                        // setText on et_huansuan fires the other watcher, which sees 1 and only
                        // resets flag to 0. When the value goes to the callback instead, or
                        // nothing is computed, flag is returned to 0 at the end of this pass.
                        if (flag == 0 || flag == 1) {
                            flag = 1
                            // matched is true when any entry of the stored "weightUnit2" list has
                            // a dicname equal to the tv_huansuan_danwei label.
                            val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                            var matched = false
                            if (danweiModel != null) {
                                for (i in 0.until(danweiModel.status!!.size)) {
                                    if (danweiModel.status!![i].dicname.equals(findViewById<TextView>(R.id.tv_huansuan_danwei).text.toString())) {
                                        matched = true
                                        break
                                    }
                                }
                            }
                            // Both the field text and the edited text must pass CheckUtil.check
                            // before anything is computed.
                            if (CheckUtil.check(findViewById<EditText>(R.id.et_shuliang).text.toString())
                                    && CheckUtil.check(s.toString())) {
                                // Product formatted to six decimals, then passed through
                                // DoubleUtil.replace; for example 12 and "2.5" format as
                                // "30.000000" before that call.
                                val replace = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(findViewById<EditText>(R.id.et_shuliang).text.toString().toDouble(), model.weight!!.toDouble())))
                                // With a matched unit and a decimal point in the result, the value
                                // goes to the callback; otherwise it is written straight into
                                // et_huansuan.
                                if (matched && replace != null && replace.contains(".")) {
                                    param?.onClick(replace ?: "", findViewById(R.id.et_huansuan), findViewById(R.id.et_shuliang), findViewById(R.id.et_huansuan), model.weight!!, true)
                                } else {
                                    findViewById<EditText>(R.id.et_huansuan).setText(replace)
                                }
                            }
                            flag = 0
                        } else if (flag == 2) {
                            // The et_huansuan watcher drove this change, so this pass only returns
                            // flag to idle.
                            flag = 0
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        // et_huansuan gets its own watcher only when both switch checks pass; when isHuanSNotEdit
        // rejects the weight the field is disabled, and with the huansuan switch off it is left as
        // it is.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = true
                val huansuan = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            // Mirror of the et_shuliang watcher: et_shuliang is derived as
                            // et_huansuan divided by model.weight.
                            if (flag == 0 || flag == 2) {
                                flag = 2
                                val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                var matched = false
                                if (danweiModel != null) {
                                    for (i in 0.until(danweiModel.status!!.size)) {
                                        // Here the match is against the tv_shuliang_danwei label,
                                        // the unit of the derived field.
                                        if (danweiModel.status!![i].dicname.equals(findViewById<TextView>(R.id.tv_shuliang_danwei).text.toString())) {
                                            matched = true
                                            break
                                        }
                                    }
                                }
                                // An empty or non-numeric et_huansuan leaves et_shuliang untouched
                                // and flag idle.
                                if (findViewById<EditText>(R.id.et_huansuan).text.toString().toDoubleOrNull() != null) {
                                    // For example, et_huansuan "30" with weight "2.5" gives 12,
                                    // formatted "12.000000" before DoubleUtil.replace.
                                    val replace = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(findViewById<EditText>(R.id.et_huansuan).text.toString().toDouble(), model.weight!!.toDouble())))
                                    // 即在换算量的地方计算数量 判断计算出来的数量是否需要改动
                                    if (matched && replace != null && replace.contains(".")) {
                                        // The callback is reported with isLeft false, telling the
                                        // receiver the value came from et_huansuan.
                                        param?.onClick(replace ?: "", findViewById(R.id.et_shuliang), findViewById(R.id.et_shuliang), findViewById(R.id.et_huansuan), model.weight!!, false)
                                    } else {
                                        findViewById<EditText>(R.id.et_shuliang).setText(replace)
                                    }
                                } else {
                                    flag = 0
                                }
                            } else if (flag == 1) {
                                // Echo of an et_shuliang-driven update: flag returns to idle and
                                // nothing is recomputed.
                                flag = 0
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                }
                findViewById<EditText>(R.id.et_huansuan).addTextChangedListener(huansuan)
                // The tag keeps the watcher so a later call can remove it.
                findViewById<EditText>(R.id.et_huansuan).tag = huansuan
            } else {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = false
            }
        }
        // The et_shuliang watcher is attached in every case, even when et_huansuan gets none.
        findViewById<EditText>(R.id.et_shuliang).addTextChangedListener(yuanwl)
        findViewById<EditText>(R.id.et_shuliang).tag = yuanwl
    }

    /**隐藏键盘*/
    fun hintKeyBoard() {
        // Hides the soft keyboard only when the manager reports it active and some view holds
        // focus with a window token.
        val imm: InputMethodManager? = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //拿到InputMethodManager
        if (imm!!.isActive && currentFocus != null) { //如果开启
            if (currentFocus!!.windowToken != null) {
                //拿到view的token 不为空
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * The adapter keeps a reference to the given list and to the current first and second, so rows
     * added to list later show after notifyDataSetChanged.
     */
    private fun setAdapter(list: List<Area>) {
        manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.orderRecyclerView).layoutManager = manager!!
        // Each row's callback writes the same activity fields as the callback from initHuansuan.
        areaAdapter = AreaAdapter2().apply {
            this.list = list
            this.first = this@CaiGouRuKuDetailActivity.first
            this.second = this@CaiGouRuKuDetailActivity.second
            this.setListener3(object : DialogKit.OnDialogClickListener5 {
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft: Boolean) {
                    this@CaiGouRuKuDetailActivity.isLeft = isLeft
                    isShow = true
                    this@CaiGouRuKuDetailActivity.string = number
                    view2 = view
                    viewLeft = viewleft
                    viewRight = viewright
                    this@CaiGouRuKuDetailActivity.string2 = number2
                }
            })
        }
        // Replaces any adapter set earlier on orderRecyclerView.
        findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = areaAdapter!!

    }

    /**
     * tv_add appends a blank row, tv_zhixing validates the rows and submits, and tv_affirm
     * rebuilds the rows from the header fields.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // The back area closes the screen without saving.
            R.id.ly_left -> finish()
            /***添加一条库区库位*/
            R.id.tv_add -> {
                // The new row takes area, location, weight and unit from the model, with zero
                // amounts.
                val item = Area()
                item.areaId = model!!.areaId
                item.locationId = model!!.locationId
                item.weight = model!!.weight
                item.dicName = model!!.dicName
                item.actualStockInNumTF = "0"
                item.huansuan = "0"
                item.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                // The row goes into the activity's list, the same list object any adapter set
                // here holds.
                list.add(item)
                areaAdapter?.notifyDataSetChanged()
            }
            /**
             * 执行
             */
            R.id.tv_zhixing -> {
                /*****执行是要有提示的*/
                if (isChange || (SwitchUtil.isBiaoBaoOpen(this) && biaobaoNumIos != findViewById<EditText>(R.id.et_biaobao).text.toString())) {
                    // Submitting is refused after any edit, or a pack-size change, since the last
                    // tv_affirm, which must run first to rebuild the rows.
                    DialogKit.getOneDialog(this,"实际入库量或标包数量有变动，请执行入库")
                } else{
                    // Both branches read every row the same way; they differ in the key used for
                    // the row amount and in the endpoint called.
                    if (SwitchUtil.isBiaoBaoOpen(this)) {
                        /**实际的入库量*/
                        var total = BigDecimal("0")
                        // total sums the row amounts and biaobaoTotal the row huansuan values,
                        // both as BigDecimal to avoid binary rounding.
                        var biaobaoTotal = BigDecimal("0")
                        val list = java.util.ArrayList<JSONObject>()
                        try {
                            // Walks the RecyclerView's child views; each must be a SwipeLayout
                            // holding the two spinners and the two fields.
                            for (i in 0.until(findViewById<RecyclerView>(R.id.orderRecyclerView).childCount)) {
                                val jsonObject = JSONObject()
                                val s = findViewById<RecyclerView>(R.id.orderRecyclerView).getChildAt(i) as SwipeLayout
                                val spin = s.findViewById<View>(R.id.spin_first) as Spinner
                                val spin2 = s.findViewById<View>(R.id.spin_second) as Spinner
                                val et_balanceOutNum = s.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                                val et_biaobao = s.findViewById<AutoCompleteTextView>(R.id.et_huansuan)
                                // Throws when the spinner has no selection or holds something
                                // other than a KeyValue; the catch below turns that into a dialog.
                                val areaId = (spin.selectedItem as KeyValue).value
                                jsonObject["materId"] = model?.materId!!
                                // This branch sends the row amount as "totalNum"; the no-pack
                                // branch uses "number".
                                jsonObject["totalNum"] = if (et_balanceOutNum.text.toString().length == 0) "0" else et_balanceOutNum.text.toString()
                                jsonObject["areaId"] = areaId
                                jsonObject["locationId"] = (spin2.selectedItem as KeyValue).value
                                jsonObject["verId"] = model?.verIds!!
                                //就目前而言是没有的
                                jsonObject["memo"] = ""
                                // An empty amount counts as zero; text BigDecimal cannot parse
                                // throws into the same catch.
                                total = total.add(BigDecimal(if (et_balanceOutNum.text.toString().length == 0) "0" else et_balanceOutNum.text.toString()))
                                val huansuan = if (et_biaobao.text == null || et_biaobao.text.length == 0) "0" else et_biaobao.text.toString()
                                // transNum is the row's et_biaobao text only under both huansuan
                                // checks, and otherwise "0".
                                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                        jsonObject["transNum"] = huansuan
                                        biaobaoTotal = biaobaoTotal.add(BigDecimal(huansuan))
                                    } else {
                                        jsonObject["transNum"] = "0"
                                    }
                                } else {
                                    jsonObject["transNum"] = "0"
                                }
                                list.add(jsonObject)
                            }
                        } catch (e: Exception) {
                            // Any failure while reading rows, whether a cast or a number parse,
                            // stops the submit with this dialog.
                            DialogKit.getOneDialog(this, "请选择库区库位")
                            return
                        }
                        /***检测实际入库量是否相等*/
                        if (total.compareTo(BigDecimal("0")) != 0 && total.compareTo(BigDecimal(if (findViewById<EditText>(R.id.et_shuliang).text.toString().length == 0) "0" else findViewById<EditText>(R.id.et_shuliang).text.toString())) == 0) {
                            // Reached only when the row total is non-zero and equal to et_shuliang
                            // under compareTo, which ignores scale, so "10.0" matches "10".
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    // Under the huansuan checks, a zero huansuan sum is rejected
                                    // outright, before it is compared with et_huansuan.
                                    if (biaobaoTotal.compareTo(BigDecimal("0")) == 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    }
                                    if (biaobaoTotal.compareTo(BigDecimal(findViewById<EditText>(R.id.et_huansuan).text.toString())) != 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    }
                                }
                            }
                            // Row objects become the "packdatas" JSON array; the header object is
                            // wrapped in a one-element list for "materArray".
                            val packdatas = JSON.toJSONString(list)
                            val materObject = JSONObject()
                            materObject["materId"] = model!!.materId
                            materObject["verId"] = model!!.verIds
                            materObject["number"] = findViewById<EditText>(R.id.et_shuliang).text.toString()
                            materObject["memo"] = findViewById<EditText>(R.id.et_beizhu).text.toString()
                            materObject["businessOperator"] = ""
                            materObject["businessCode"] = findViewById<EditText>(R.id.et_order_code).text.toString()
                            materObject["planId"] = ""
                            // dataset is filled in spinner order, so the selected position indexes
                            // the matching company.
                            if (findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition !in dataset.indices) {
                                DialogKit.getOneDialog(this, "请选择往来单位")
                                return
                            }
                            materObject["businessTargetId"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].id
                            materObject["businessTarget"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].compName
                            materObject["unitPrice"] = findViewById<EditText>(R.id.et_danjia).text.toString()
                            // Header transNum follows the same rule as the rows: the et_huansuan
                            // text under both checks, otherwise "0".
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    materObject["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
                                } else {
                                    materObject["transNum"] = "0"
                                }
                            } else {
                                materObject["transNum"] = "0"
                            }
                            val materList = java.util.ArrayList<JSONObject>()
                            materList.add(materObject)
                            val materArray = JSONObject.toJSONString(materList)
                            repertoryOutAndInaddRepertory(packdatas, materArray)
                        } else {
                            // Shown when the row total is zero or differs from et_shuliang.
                            DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")
                        }
                    } else {
                        // Same reading and checks as above, except the row amount goes under
                        // "number" and the no-pack endpoint is called.
                        var total = BigDecimal("0")
                        var biaobaoTotal = BigDecimal("0")
                        val list = java.util.ArrayList<JSONObject>()
                        try {
                            for (i in 0.until(findViewById<RecyclerView>(R.id.orderRecyclerView).childCount)) {
                                val jsonObject = JSONObject()
                                val s = findViewById<RecyclerView>(R.id.orderRecyclerView).getChildAt(i) as SwipeLayout
                                val spin = s.findViewById<View>(R.id.spin_first) as Spinner
                                val spin2 = s.findViewById<View>(R.id.spin_second) as Spinner
                                val et_balanceOutNum = s.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                                val et_biaobao = s.findViewById<AutoCompleteTextView>(R.id.et_huansuan)
                                val areaId = (spin.selectedItem as KeyValue).value
                                jsonObject["materId"] = model?.materId!!
                                // Key differs from the biaobao branch, which uses "totalNum".
                                jsonObject["number"] = if (et_balanceOutNum.text.toString().length == 0) "0" else et_balanceOutNum.text.toString()
                                jsonObject["areaId"] = areaId
                                jsonObject["locationId"] = (spin2.selectedItem as KeyValue).value
                                jsonObject["verId"] = model?.verIds!!
                                //就目前而言是没有的
                                jsonObject["memo"] = ""
                                total = total.add(BigDecimal(if (et_balanceOutNum.text.toString().length == 0) "0" else et_balanceOutNum.text.toString()))
                                val huansuan = if (et_biaobao.text == null || et_biaobao.text.length == 0) "0" else et_biaobao.text.toString()
                                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                        jsonObject["transNum"] = huansuan
                                        biaobaoTotal = biaobaoTotal.add(BigDecimal(huansuan))
                                    } else {
                                        jsonObject["transNum"] = "0"
                                    }
                                } else {
                                    jsonObject["transNum"] = "0"
                                }
                                list.add(jsonObject)
                            }
                        } catch (e: Exception) {
                            DialogKit.getOneDialog(this, "请选择库区库位")
                            return
                        }
                        /***检测实际入库量是否相等*/
                        if (total.compareTo(BigDecimal("0")) != 0 && total.compareTo(BigDecimal(if (findViewById<EditText>(R.id.et_shuliang).text.toString().length == 0) "0" else findViewById<EditText>(R.id.et_shuliang).text.toString())) == 0) {
                            // Same rule as above: a non-zero row total equal to et_shuliang, then
                            // the huansuan sum must be non-zero and equal to et_huansuan.
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    if (biaobaoTotal.compareTo(BigDecimal("0")) == 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    }
                                    if (biaobaoTotal.compareTo(BigDecimal(findViewById<EditText>(R.id.et_huansuan).text.toString())) != 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    }
                                }
                            }
                            val packdatas = JSON.toJSONString(list)
                            val materObject = JSONObject()
                            materObject["materId"] = model!!.materId
                            materObject["verId"] = model!!.verIds
                            materObject["number"] = findViewById<EditText>(R.id.et_shuliang).text.toString()
                            materObject["memo"] = findViewById<EditText>(R.id.et_beizhu).text.toString()
                            materObject["businessOperator"] = ""
                            materObject["businessCode"] = findViewById<EditText>(R.id.et_order_code).text.toString()
                            materObject["planId"] = ""
                            if (findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition !in dataset.indices) {
                                DialogKit.getOneDialog(this, "请选择往来单位")
                                return
                            }
                            materObject["businessTargetId"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].id
                            materObject["businessTarget"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].compName
                            materObject["unitPrice"] = findViewById<EditText>(R.id.et_danjia).text.toString()
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    materObject["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
                                } else {
                                    materObject["transNum"] = "0"
                                }
                            } else {
                                materObject["transNum"] = "0"
                            }
                            val materList = java.util.ArrayList<JSONObject>()
                            materList.add(materObject)
                            val materArray = JSONObject.toJSONString(materList)
                            // Submits to the no-pack endpoint, whose observer finishes the
                            // activity on status 200.
                            repertoryOutAndInaddRepertoryNoPack(packdatas, materArray)
                        } else {
                            DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")
                        }
                    }
                }
            }
            // Validates the header fields, then rebuilds list as the rows to place and resets
            // isChange so tv_zhixing may submit.
            R.id.tv_affirm -> {
                /*****首先判断实际入库量是否大于0*/
                hintKeyBoard()
                // An empty et_shuliang stops here, before any number is parsed.
                if (findViewById<EditText>(R.id.et_shuliang).text == null || findViewById<EditText>(R.id.et_shuliang).text.isEmpty()) {
                    DialogKit.getOneDialog(this, "请输入实际入库量")
                    return
                }
                // The value must be above zero; CommUtil.getDouble does the parsing.
                var actualNum = CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString())
                if (actualNum <= 0) {
                    DialogKit.getOneDialog(this, "实际入库量必须>0")
                    return
                }
                val huansuan = CommUtil.getDouble(findViewById<EditText>(R.id.et_huansuan).text.toString())
                // et_huansuan must be filled and positive only when the huansuan switch is on and
                // isHuanSNotEdit accepts the weight.
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(findViewById<EditText>(R.id.et_huansuan).text.toString())) {
                            DialogKit.getOneDialog(this, "请输入换算量")
                            return
                        }
                        if (huansuan <= 0) {
                            DialogKit.getOneDialog(this, "换算量必须>0")
                            return
                        }
                    }
                }
                // With biaobao on, et_biaobao must be positive.
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    if (CommUtil.getDouble(findViewById<EditText>(R.id.et_biaobao).text.toString()) <= 0) {
                        DialogKit.getOneDialog(this, "标包数量必须大于0")
                        return
                    }
                    // The ratio caps the split at about 1000 rows: 1000 and 1 pass, while 1001 and
                    // 1 are rejected.
                    if (actualNum / CommUtil.getDouble(findViewById<EditText>(R.id.et_biaobao).text.toString()) > 1000) {
                        DialogKit.getOneDialog(this, "入库标包总数不能大于1000条")
                        return
                    }
                }
                /*****在确定的时候是要加入对应的item的数据的*/
                list.clear()
                // Local flag, separate from the isChange field: true means one row holding the
                // header values is appended below.
                var isChange = true
                // With biaobao on, tv_add stays hidden and rows come from the split; with it off,
                // tv_add is shown and one row is built.
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    findViewById<TextView>(R.id.tv_add).visibility = View.INVISIBLE
                    // Equal amounts keep the single row; otherwise the amount is cut into
                    // et_biaobao-sized rows.
                    if (actualNum != findViewById<EditText>(R.id.et_biaobao).text.toString().toDouble()) {
                        isChange = false
                        /*****每单位数量对应的换算量*/
                        var calculate: String = DecimalFormat("0.000000").format(ArithUtil.div(huansuan, actualNum))
                        calculate = DoubleUtil.replace(calculate)
                        // times counts the full rows; for example 25 and 10 give 2.
                        val biaoBaoNum = findViewById<EditText>(R.id.et_biaobao).text.toString().toDouble()
                        val times = (actualNum / biaoBaoNum).toInt()
                        val toBigDecimal = BigDecimal("" + actualNum)
                        var total = BigDecimal("0")
                        // Remainder after the full rows, computed with BigDecimal: 25 - 2 × 10 =
                        // 5.0.
                        val lastNum = toBigDecimal.subtract(BigDecimal("" + biaoBaoNum).multiply(BigDecimal(times)))
                        // Remainder branch: full rows get weight-based huansuan and the final row
                        // gets what is left of et_huansuan. With 25, 10, huansuan 50 and weight
                        // "2", two rows of "10.0" and 20 each, then a row of 5.0 with 50 - 40 =
                        // 10. An amount below et_biaobao gives times 0, so the last row carries it
                        // all.
                        if (lastNum.compareTo(BigDecimal(0)) > 0) {
                            for (i in 0.until(times)) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                area.actualStockInNumTF = "" + biaoBaoNum
                                // A full row's huansuan is et_biaobao times weight only when
                                // isHuanSNotEdit accepts the weight, otherwise 0; total collects
                                // these for the last row.
                                val huansuanValue = if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    DecimalFormat("0.000000").format(ArithUtil.mul(biaoBaoNum, model!!.weight.toDouble())).toDouble()
                                } else {
                                    0.0
                                }
                                total = total.add(BigDecimal("" + huansuanValue))
                                area.huansuan = DoubleUtil.replace(huansuanValue.toString())
                                area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                                list.add(area)
                            }
                            // Last row holds the remainder, so the row amounts add up to
                            // et_shuliang.
                            val area = Area()
                            area.areaId = model!!.areaId
                            area.locationId = model!!.locationId
                            area.weight = model!!.weight
                            area.dicName = model!!.dicName
                            area.actualStockInNumTF = lastNum.toString()
                            // Remaining huansuan is et_huansuan minus the full rows' share, so the
                            // rows add up to the header value.
                            area.huansuan = DoubleUtil.replace("" + BigDecimal("" + huansuan).subtract(total).toPlainString())
                            area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                            list.add(area)
                        } else {
                            // Exact multiple: every row but the last gets et_biaobao times the
                            // per-unit ratio calculate, and the last row takes the rest of
                            // et_huansuan. For example 20 and 10 with huansuan 40 give calculate 2
                            // and two rows of "20.000000".
                            var huansuanSum = BigDecimal("0")
                            for (i in 0.until(times)) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                area.actualStockInNumTF = "" + biaoBaoNum
                                // Uses calculate, the ratio et_huansuan / et_shuliang, and not
                                // model.weight as the remainder branch does.
                                area.huansuan = if (i < times - 1) DecimalFormat("0.000000").format(ArithUtil.mul(biaoBaoNum, calculate.toDouble())) else BigDecimal("" + huansuan).subtract(huansuanSum).toPlainString()
                                huansuanSum = huansuanSum.add(BigDecimal(area.huansuan))
                                area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                                list.add(area)
                            }
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                }
                // Reached with biaobao off, or when et_shuliang equals et_biaobao: one row carries
                // the header values as typed.
                if (isChange) {
                    val area = Area()
                    area.areaId = model!!.areaId
                    area.locationId = model!!.locationId
                    area.weight = model!!.weight
                    area.dicName = model!!.dicName
                    area.actualStockInNumTF = findViewById<EditText>(R.id.et_shuliang).text.toString()
                    area.huansuan = findViewById<EditText>(R.id.et_huansuan).text.toString()
                    area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                    list.add(area)
                }
                // Snapshot of the header values at this confirmation, kept in the same fields
                // initLoad fills.
                actualNumIos = findViewById<EditText>(R.id.et_shuliang).text.toString()
                biaobaoNumIos = findViewById<EditText>(R.id.et_biaobao).text.toString()
                // A new adapter over the rebuilt list replaces the old one instead of notifying
                // it.
                areaAdapter = AreaAdapter2().apply {
                    this.list = this@CaiGouRuKuDetailActivity.list
                    this.first = this@CaiGouRuKuDetailActivity.first
                    this.second = this@CaiGouRuKuDetailActivity.second
                    this.setListener3(object : DialogKit.OnDialogClickListener5 {
                        override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft: Boolean) {
                            this@CaiGouRuKuDetailActivity.isLeft = isLeft
                            isShow = true
                            this@CaiGouRuKuDetailActivity.string = number
                            view2 = view
                            viewLeft = viewleft
                            viewRight = viewright
                            this@CaiGouRuKuDetailActivity.string2 = number2
                        }
                    })
                }
                findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = areaAdapter
                // Clears the field, not the local above, so tv_zhixing may submit until the next
                // edit.
                this.isChange = false
            }
        }
    }

    //###########################################################################

    /**
     * 标包开启时的入库
     * */
    private fun repertoryOutAndInaddRepertory(packdatas: String, materArray: String) {
        // Posts the biaobao-mode stock-in: businessType, the row JSON, the header JSON, company,
        // operator and user id. The request runs on the io scheduler and the result is handled on
        // the main thread by RepertoryOutAndInaddRepertoryObserver.
        val map = HashMap<String, Any>()
        map["businessType"] = RuKuTypeArr.CaigouRuku.i
        map["packdatas"] = packdatas
        map["materArray"] = materArray
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        map["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        map["uuId"] = GetUserInfo.getUserId(this)
        // The observer holds this activity so it can finish it on success.
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CaiGouRuKuDetailActivity.RepertoryOutAndInaddRepertoryObserver(this, this, "正在提交"))
    }

    /***非序列号的入库 是 库区库位方式的入库*/
    private fun repertoryOutAndInaddRepertoryNoPack(packdatas: String, materArray: String) {
        // Same parameters as the biaobao request, sent to the no-pack endpoint and handled by its
        // own observer with the same outcomes.
        val map = HashMap<String, Any>()
        map["businessType"] = RuKuTypeArr.CaigouRuku.i
        map["materArray"] = materArray
        map["packdatas"] = packdatas
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        map["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        map["uuId"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertoryNoPack(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CaiGouRuKuDetailActivity.RepertoryOutAndInaddRepertoryNoPackObserver(this, this, "正在提交"))
    }

    /*****获取库区 库位*/
    private fun repertoryOutAndIngetInfosByArea() {
        // Loads areas with their locations for the company and builds first and second, then
        // creates the row adapter. Errors are ignored, so on failure no adapter is set.
        val map = HashMap<String, Any>()
        map["compId"] = GetUserInfo.getData(this, "compId", "") as String
        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndIngetInfosByArea(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onNext(value: ResponseBody?) {
                        // The body is read once here; its text is parsed with Gson.
                        val string = (value as ResponseBody).string()
                        val d = Gson().fromJson(string, KuqukuweiListModel::class.java)
                        // One extra slot is left for the placeholder; for 2 areas, first has size
                        // 3 and first[2] is the "-1" entry.
                        first = arrayOfNulls<KeyValue>(d.data!!.size + 1) as Array<KeyValue>
                        for (i in 0.until(d.data!!.size)) {
                            val basedata = d.data!![i]
                            first[i] = KeyValue(basedata.areaName, "" + basedata.id
                            )
                            // Each area's location array also gets a trailing "-1" entry, and
                            // second is appended in area order so its index matches first.
                            val kuweiarr = arrayOfNulls<KeyValue>(basedata.localInfoList!!.size + 1) as Array<KeyValue>
                            for (j in 0.until(basedata.localInfoList!!.size)) {
                                kuweiarr[j] = KeyValue(basedata.localInfoList!![j].locationName, basedata.localInfoList!![j].id.toString()
                                )
                            }
                            kuweiarr[basedata.localInfoList!!.size] = KeyValue("请选择", "-1")
                            second.add(kuweiarr)
                        }
                        // The placeholder fills the last slot, so no nulls stay in first after the
                        // loop.
                        first[d.data!!.size] = KeyValue("请选择", "-1")
                        // The adapter is built only now, over the list initLoad may already have
                        // filled.
                        setAdapter(list)
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
    }

    //###########################################################################

    private fun companyOutForAppselCompanyOut() {
        // Loads companies for the current compId, roleName and user id into dataset and
        // spinner_wanglai.
        val map = HashMap<String, Any>()
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        // Unlike compId, roleName is cast straight to String rather than converted with toString.
        map["roleName"] = GetUserInfo.getData(this, "roleName", "") as String
        map["uuid"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java).companyOutForAppselCompanyOut(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable?) {

                    }

                    override fun onNext(value: ResponseBody?) {
                        val string = value!!.string()
                        val d = Gson().fromJson(string, CompanyListModel::class.java)
                        // Only code 1 fills the spinner; other codes and errors leave dataset
                        // empty.
                        if (d.code == 1) {
                            /***采购入库 收货类型 供应商
                             * 业务目标
                             * */
                            dataset.clear()
                            // Names go in the same order as dataset, so a spinner position indexes
                            // the matching dataset entry; a null compName shows as an empty
                            // string.
                            val list = ArrayList<String>()
                            for (data in d.data!!) {
                                dataset.add(data)
                                list.add(data.compName ?: "")
                            }
                            val adapter = ArrayAdapter<String>(this@CaiGouRuKuDetailActivity, R.layout.spinner_item, list)
                            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            findViewById<Spinner>(R.id.spinner_wanglai)?.adapter = adapter
                            // The selection listener does nothing; tv_zhixing reads
                            // selectedItemPosition directly.
                            findViewById<Spinner>(R.id.spinner_wanglai)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {

                    }

                })
    }

    /**
     * 标包开启时的入库结果
     */
    private class RepertoryOutAndInaddRepertoryObserver constructor(private var caiGouRuKuDetailActivity: CaiGouRuKuDetailActivity, private val context: Activity, private val dialogZhihxing: String) : Observer<ResponseBody> {
        override fun onComplete() {

        }

        /**
         * Shows the submitting message as soon as the request is subscribed.
         */
        override fun onSubscribe(d: Disposable?) {
            Toast.makeText(context, dialogZhihxing, Toast.LENGTH_SHORT).show()
        }

        /**
         * Success is status 200 in the parsed JSON body: a toast, then the activity is finished;
         * any other status shows a failure dialog.
         */
        override fun onNext(value: ResponseBody?) {
            try {
                val string = value!!.string()
                val d = JSON.parseObject(string)
                if (d.getIntValue("status") == 200) {
                    Toast.makeText(context, "采购入库成功", Toast.LENGTH_SHORT).show()
                    caiGouRuKuDetailActivity.finish()
                } else {
                    DialogKit.getOneDialog(context, "采购入库失败")
                }
            } catch (e: Exception) {
                // A body that cannot be read or parsed shows a failure toast, and the screen stays
                // open.
                Toast.makeText(context, "采购入库失败", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Network or transport errors keep the screen open with a failure toast.
         */
        override fun onError(e: Throwable?) {
            Toast.makeText(context, "采购入库失败", Toast.LENGTH_SHORT).show()
        }
    }

    /***非序列号的入库 是 库区库位方式的入库*/
    private class RepertoryOutAndInaddRepertoryNoPackObserver constructor(private var caiGouRuKuDetailActivity: CaiGouRuKuDetailActivity, private val context: Activity, private val dialogZhihxing: String) : Observer<ResponseBody> {
        override fun onComplete() {

        }

        /**
         * Mirrors RepertoryOutAndInaddRepertoryObserver for the no-pack request: a toast on
         * subscribe, then the same status 200 check.
         */
        override fun onSubscribe(d: Disposable?) {
            Toast.makeText(context, dialogZhihxing, Toast.LENGTH_SHORT).show()
        }

        /**
         * On status 200 the activity is finished; any other status, a parse failure or an error
         * leaves it open with a failure message.
         */
        override fun onNext(value: ResponseBody?) {
            try {
                val string = value!!.string()
                val d = JSON.parseObject(string)
                if (d.getIntValue("status") == 200) {
                    Toast.makeText(context, "采购入库成功", Toast.LENGTH_SHORT).show()
                    caiGouRuKuDetailActivity.finish()
                } else {
                    DialogKit.getOneDialog(context, "采购入库失败")
                }
            } catch (e: Exception) {
                Toast.makeText(context, "采购入库失败", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onError(e: Throwable?) {
            Toast.makeText(context, "采购入库失败", Toast.LENGTH_SHORT).show()
        }
    }

}
