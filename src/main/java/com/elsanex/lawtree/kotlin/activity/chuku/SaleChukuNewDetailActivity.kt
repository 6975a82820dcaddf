/*
 * Shows one material taken from the launching intent's "model" extra and collects an outbound
 * quantity in et_shuliang. When the conversion switch is on and the material's weight qualifies,
 * it also collects a converted amount in et_huansuan, and two text watchers keep the two fields in
 * step. tv_zhixing checks the quantity and posts it to repertory/prepareMaterielBill; the returned
 * area list fills orderRecyclerView and reveals tv_kuqu_weihu. An OutKqKwEventBusBean event can
 * later reload that list. tv_affirm checks that the prepared areas still sum to the entered
 * quantity and nothing was edited since, then submits the outbound bill with the company chosen in
 * spinner_wanglai.
 */
package com.elsanex.lawtree.kotlin.activity.chuku

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.solnorel.HttpKit
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.activity.KqKwActivity
import com.elsanex.lawtree.cp.adapter.OutAreaAdapter
import com.elsanex.lawtree.cp.bean.OutArea
import com.elsanex.lawtree.cp.bean.OutTopBean
import com.elsanex.lawtree.cp.busbean.OutKqKwEventBusBean
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.cp.util.CommUtil
import com.elsanex.lawtree.kotlin.ChukuTypeArr
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.model.api.CompanyListModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.ShenChanRuKuListModel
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
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.act_sale_new_chuku_detail.*

import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel

/**
 * Registers itself on EventBus in onCreate and unregisters in onDestroy. Its fields link the
 * conversion watchers, the keyboard listener and the rounding dialog, so those parts only work
 * together through this instance's state.
 */
class SaleChukuNewDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * view2, viewLeft and viewRight are filled only by the OnDialogClickListener5 callback in
     * initLoad. view2 is the field that receives the rounded value. viewLeft and viewRight are
     * always et_shuliang and et_huansuan, as both watchers pass them.
     */
    var view2: View? = null
    var viewLeft: View? = null
    var viewRight: View? = null

    /**
     * The unrounded six-decimal result a watcher computed; the rounding dialog is seeded with it
     * and floor, ceil and round are applied to it.
     */
    var string: String? = null

    /**
     * The material's weight as passed by the watcher; tv_back in the rounding dialog uses it to
     * recompute one field from the other.
     */
    var string2: String? = null

    /**
     * True when the quantity field drove the change, so the result targets et_huansuan; false when
     * et_huansuan drove it.
     */
    var isLeft: Boolean = true

    /**
     * Set true by the watcher callback and cleared whenever the keyboard shows; the rounding
     * dialog opens on keyboard hide only while it is true.
     */
    var isShow: Boolean = false

    /**
     * Must be set (initLoad does it) before the refresh handler, initHuansuan, prepare or confirm
     * run, since they use it with !!.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null

    /**
     * Replaced with a new instance after every successful prepare or refresh; tv_affirm sums the
     * numbers in its list.
     */
    var outAreaAdapter: OutAreaAdapter? = null

    /**
     * Shared backing list for the area rows; responses clear and refill it in place rather than
     * replacing it.
     */
    var list: MutableList<OutArea.list> = mutableListOf()

    /**
     * The quantity recorded after the last successful prepare, passed to KqKwActivity as
     * topBean.num; empty until the first prepare.
     */
    var num = ""
    /**
     * Any edit through either watcher sets this true, and only a successful prepare response sets
     * it back to false; tv_affirm refuses to submit while it is true.
     */
    var isChange: Boolean = false

    // 往来单位
    val dataset = ArrayList<CompanyListModel.TempModel>()

    /**
     * Delivered on the main thread. Only an event whose refresh is "2" reloads the prepared areas
     * for the current materId from prepareMaterielBillRefresh; every other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataPersonalInfo(data: OutKqKwEventBusBean) {
        if ("2" == data.refresh) {

            OkHttpUtils
                    .get()
                    .url(Constants.baseUrl +"repertory/prepareMaterielBillRefresh")
                    .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                    .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                    .addParams("materId", model!!.materId)
                    .build()
                    .execute(object : UserCallback() {

                        override fun onResponse(response: String, id: Int) {

                            // The raw body is scanned for the failure text before any parsing, so
                            // such a response shows the stock dialog and never touches the list.
                            if (response.contains("失败")) {
                                DialogKit.getOneDialog(this@SaleChukuNewDetailActivity,"库存数量不能为0")
                                return
                            }

                            val outArea = JSON.parseObject(response, OutArea::class.java)

                            // On code 1 the shared list is refilled and a fresh adapter is set on
                            // the RecyclerView; any other code only shows the generic dialog and
                            // keeps the old rows.
                            if (outArea.code == 1) {
                                list.clear()
                                list.addAll(outArea.status)

                                outAreaAdapter = OutAreaAdapter(list)
                                val orderRecyclerView = findViewById(R.id.orderRecyclerView) as RecyclerView
                                orderRecyclerView.adapter = outAreaAdapter
                            } else {
                                DialogKit.getOneDialog(this@SaleChukuNewDetailActivity,"异常")
                            }

                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in onCreate, so no further events reach this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sale_new_chuku_detail)

        // Registered before initLoad, so a refresh event can arrive as soon as the screen is
        // built.
        EventBus.getDefault().register(this)

        initLoad()

        // The keyboard listener is what finally shows the rounding dialog. A watcher only records
        // a pending decimal result and sets isShow; the dialog opens when the keyboard is hidden.
        val keyBoard = SoftKeyBoardListener(this)
        keyBoard.setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                isShow = false
            }

            // Example with string "2.5": tv_quzheng writes "2" (floor); tv_jinyi writes "3";
            // tv_sishe writes "3" (round). Each is a whole number written into view2.
            override fun keyBoardHide(height: Int) {
                if (isShow) {
                    DialogKit.getHSDialog(this@SaleChukuNewDetailActivity, string
                            ?: "", object : DialogKit.OnDialogClickListener {

                        override fun onClick(number: String, view: View) {
                            when (view.id) {
                                R.id.tv_quzheng -> (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                R.id.tv_jinyi -> (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                R.id.tv_sishe -> (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                // tv_back skips rounding and recomputes the opposite field from
                                // the other one with the weight in string2. An empty or non-numeric
                                // source field or an empty weight clears the target instead.
                                R.id.tv_back -> {
                                    if (isLeft) {
                                        // Left case: et_shuliang = et_huansuan / weight. Example:
                                        // et_huansuan "5", weight "2" gives 2.5, formatted as
                                        // "2.500000" before DoubleUtil.replace.
                                        if ((viewRight as EditText).text.toString().toDoubleOrNull() == null || string2.isNullOrEmpty()) {
                                            (viewLeft as EditText).setText("")
                                            return
                                        }

                                        (viewLeft as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div((viewRight as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                    } else {
                                        // Right case: et_huansuan = et_shuliang * weight. Example:
                                        // et_shuliang "3", weight "2" gives "6.000000" before
                                        // DoubleUtil.replace.
                                        if ((viewLeft as EditText).text.toString().toDoubleOrNull() == null || string2.isNullOrEmpty()) {
                                            (viewRight as EditText).setText("")
                                            return
                                        }

                                        (viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((viewLeft as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                    }
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Wires the four clickable views, fills the header and the material labels from model, and
     * shows ly_huansuan only while the conversion switch is on. INVISIBLE keeps its space in the
     * layout. It then installs the watchers, starts the company request and attaches an adapter
     * over the empty list.
     */
    override fun initLoad() {
        super.initLoad()

        ViewUtil.setViewsOnClickListenter(this, findViewById(R.id.ly_left), findViewById(R.id.tv_zhixing), findViewById(R.id.tv_kuqu_weihu), findViewById(R.id.tv_affirm))

        (findViewById(R.id.tv_head) as TextView).text = "销售出库(新增)"
        // The launching intent must carry a "model" extra of this type; a null value makes this
        // non-null cast throw.
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel

        (findViewById(R.id.tv_name) as TextView).text = model?.materName
        (findViewById(R.id.tv_code) as TextView).text = "物料编号：" + model?.materCode
        (findViewById(R.id.tv_size) as TextView).text = "规格尺寸：" + model?.norms
        (findViewById(R.id.tv_model) as TextView).text = "型号：" + model?.model
        (findViewById(R.id.tv_bom) as TextView).text = "BOM版本：" + (model?.verName ?: "")
        (findViewById(R.id.tv_shuliang_danwei) as TextView).text = "${model?.dicName ?: "暂无"}"
        (findViewById(R.id.tv_huansuan_danwei) as TextView).text = "${model?.weightUinitName ?: "暂无"}"

        // 判断换算是否显示
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            (findViewById(R.id.ly_huansuan) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.ly_huansuan) as LinearLayout).visibility = View.INVISIBLE
        }

        // The callback only stores the pending rounding context in the fields and sets isShow; it
        // writes no field text itself.
        model?.let {
            initHuansuan(it, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft: Boolean) {
                    this@SaleChukuNewDetailActivity.isLeft = isLeft
                    isShow = true
                    string = number
                    view2 = view
                    viewLeft = viewleft
                    viewRight = viewright
                    string2 = number2
                }
            })
        }

        // Runs asynchronously; the spinner stays empty until the response arrives.
        companyOutForAppselCompanyOut()

        // Attaches the layout manager and an adapter over the still-empty shared list, so later
        // responses only need to swap adapters.
        setAdapter(list)
    }

    // 获取往来单位
    private fun companyOutForAppselCompanyOut() {
        // Every value comes from stored user data through GetUserInfo; the request runs on the io
        // scheduler and results are handled on the main thread.
        val dataMap = HashMap<String, Any>()
        dataMap["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        dataMap["roleName"] = GetUserInfo.getData(this, "roleName", "") as String
        dataMap["uuid"] = GetUserInfo.getUserId(this)
        dataMap["type"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java).companyOutForAppselCompanyOut(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable?) {

                    }

                    // On code 1, dataset and arrNames are rebuilt together so each spinner
                    // position matches a dataset entry. A missing compName is shown as an empty
                    // string. Any other code leaves the spinner and dataset as they were.
                    override fun onNext(t: ResponseBody?) {
                        val json = t!!.string()
                        val companyListModel = Gson().fromJson(json, CompanyListModel::class.java)
                        if (companyListModel.code == 1) {
                            dataset.clear()
                            val arrNames = ArrayList<String>()
                            for (i in companyListModel.data!!) {
                                dataset.add(i)
                                arrNames.add(i.compName ?: "")
                            }
                            val ad = ArrayAdapter(this@SaleChukuNewDetailActivity, R.layout.spinner_item, arrNames)
                            ad.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            spinner_wanglai?.adapter = ad
                            spinner_wanglai?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {

                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        DialogKit.getOneDialog(this@SaleChukuNewDetailActivity, "异常")
                    }

                })
    }

    /**
     * Installs the linked watchers. flag is captured by both watchers and records which field
     * started the current change: 0 means idle, 1 means et_shuliang, 2 means et_huansuan. When one
     * watcher writes the other field, the second watcher sees the foreign flag, resets it to 0 and
     * returns. This stops a write from bouncing back.
     */
    private fun initHuansuan(tempModel: ShenChanRuKuListModel.DataModel.TempModel, clickListener: DialogKit.OnDialogClickListener5?) {
        // 防止对同一个EditText重复addTextChangedListener
        et_shuliang.clearFocus()
        et_huansuan.clearFocus()
        // The watcher installed last time is kept in each view's tag (set at the end of this
        // method), which is how a repeated call finds and removes it.
        if (et_shuliang.tag is TextWatcher) {
            et_shuliang.removeTextChangedListener((et_shuliang.tag) as TextWatcher)
        }
        if (et_huansuan.tag is TextWatcher) {
            et_huansuan.removeTextChangedListener((et_huansuan.tag) as TextWatcher)
        }
        /*
        0默认 1实际出库量 2实际出库换算量
         */
        var flag = 0
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 有编辑过，则isChange为true 需要入库前检验用
                isChange = true

                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    // 选中物料是否进行换算关系
                    if (SwitchUtil.isHuanSNotEdit(tempModel.weight)) {
                        // Example: with weight "2", typing "3" sets flag to 1 and computes
                        // "6.000000" (then DoubleUtil.replace). Writing that into et_huansuan
                        // fires watcher2, which sees flag 1, resets it to 0 and stops.
                        if (flag == 0 || flag == 1) {
                            flag = 1
                            // bool becomes true only when the stored "weightUnit2" list holds an
                            // entry whose dicname equals the label shown in tv_huansuan_danwei.
                            // Only then can a decimal result go to the rounding callback instead
                            // of being written directly.
                            val model = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                            var bool = false
                            if (model != null) {
                                // 转换后的单位，是否跟换算关系里的一方单位一致
                                for (i in 0 until model.status!!.size) {
                                    if (model.status!![i].dicname == tv_huansuan_danwei.text.toString()) {
                                        bool = true
                                        break
                                    }
                                }
                            }
                            // 换算量=实际出库量*换算量(weight)
                            if (CheckUtil.check(et_shuliang.text.toString()) && CheckUtil.check(s.toString())) {
                                val check = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(et_shuliang.text.toString().toDouble(), tempModel.weight!!.toDouble())))
                                if (bool && (check?.contains(".") == true)) {
                                    // The result is not written here. It is handed to the callback
                                    // with et_huansuan as the target and isLeft true, and it
                                    // appears only after the user picks an option in the dialog
                                    // shown on keyboard hide.
                                    clickListener?.onClick(check ?: "", et_huansuan, et_shuliang, et_huansuan, tempModel.weight!!, true)
                                } else {
                                    et_huansuan.setText(check)
                                }
                            } else flag = 0
                        } else if (flag == 2) {
                            flag = 0
                            return
                        }
                    }
                }
            }
        }
        // et_huansuan gets its own watcher and becomes editable only when the switch is on and the
        // weight passes isHuanSNotEdit. With the switch off, its enabled state is left untouched.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            // 选中物料是否进行换算关系
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                et_huansuan.isEnabled = true

                val watcher2 = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // 有编辑过，则isChange为true 需要入库前检验用
                        isChange = true

                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {

                            // Mirrors the quantity watcher with the roles swapped: it claims flag
                            // 2 and matches the quantity unit label in tv_shuliang_danwei.
                            if (flag == 0 || flag == 2) {
                                flag = 2
                                val model = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                var bool = false
                                if (model != null) {
                                    // 转换后的单位，是否跟换算关系里的一方单位一致
                                    for (i in 0 until model.status!!.size) {
                                        if (model.status!![i].dicname == tv_shuliang_danwei.text.toString()) {
                                            bool = true
                                            break
                                        }
                                    }
                                }
                                // 实际出库量=换算量/换算量(weight)
                                if (et_huansuan.text.toString().toDoubleOrNull() != null) {
                                    // Example: et_huansuan "5" with weight "2" gives 5 / 2 =
                                    // "2.500000" before DoubleUtil.replace. If a "." remains and
                                    // bool is true, it goes to the callback with isLeft false.
                                    val check = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(et_huansuan.text.toString().toDouble(), tempModel.weight!!.toDouble())))
                                    if (bool && (check?.contains(".") == true)) {
                                        clickListener?.onClick(check ?: "", et_shuliang, et_shuliang, et_huansuan, tempModel.weight!!, false)
                                    } else {
                                        et_shuliang.setText(check)
                                    }
                                } else flag = 0
                            } else if (flag == 1) {
                                flag = 0
                                return
                            }
                        }
                    }
                }
                et_huansuan.addTextChangedListener(watcher2)
                et_huansuan.tag = watcher2
            } else {
                //不可编辑
                et_huansuan.isEnabled = false
            }
        }

        // The quantity watcher is always installed, even with the switch off; it then only marks
        // isChange, since its body checks the switch itself.
        et_shuliang.addTextChangedListener(watcher)
        et_shuliang.tag = watcher
    }

    /**
     * Called before the tv_zhixing checks so the input method is closed for whichever view has
     * focus; it does nothing when no view is focused.
     */
    fun hintKeyBoard() {
        // 拿到InputMethodManager
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive && currentFocus != null) {
            // 拿到view的token 不为空
            if (currentFocus!!.windowToken != null) {
                // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Sets the layout manager once; later responses only replace the adapter.
     */
    private fun setAdapter(list1: List<OutArea.list>) {
        orderRecyclerView.layoutManager = LinearLayoutManager(this)
        outAreaAdapter = OutAreaAdapter(list1)
        orderRecyclerView.adapter = outAreaAdapter


    }

    /**
     * Sends one material entry as a one-element JSON array. editNum is the raw et_shuliang text.
     * transNum is the et_huansuan text only when the switch is on and the weight qualifies, and
     * "0" in every other case. The body is posted with compId and uuid.
     */
    fun repertoryprepareMaterielBill() {
        val detailJsonArr = JSONObject().apply {
            put("materId", model?.materId)
            put("repertoryNum", model?.rep_num)
            put("number", model?.number)
            put("actualNum", model?.actualNum)

            // 本次出库量
            put("editNum", getActualStockOutNumTFStr())
            put("verId", model?.verIds)
            // 选中物料是否启用换算关系
            var strTransferTargetMate = "0"
            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                    // 换算量
                    strTransferTargetMate = et_huansuan.text.toString()
                } else {
                    //换算量=0
                    strTransferTargetMate = "0"
                }
            } else {
                //换算量=0
                strTransferTargetMate = "0"
            }
            put("transNum", strTransferTargetMate)
        }


        val detailJsonArr1 = ArrayList<JSONObject>()
        detailJsonArr1.add(detailJsonArr)
        HttpKit
                .post()
                .url(Constants.baseUrl + "repertory/prepareMaterielBill")
                .addParams("detailJsonArr", JSON.toJSONString(detailJsonArr1))
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                .build()
                .execute(object : UserCallback() {
                    // Sets the callback's ac and title before delegating to super.onBefore.
                    override fun onBefore(request: Request?, id: Int) {
                        ac = this@SaleChukuNewDetailActivity
                        title = "正在执行"
                        super.onBefore(request, id)
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        super.onError(call, e, id)
                    }

                    override fun onResponse(response: String, id: Int) {

                        // The failure text is checked before isChange is cleared, so a failed
                        // prepare leaves isChange true and tv_affirm keeps refusing.
                        if (response.contains("失败")) {
                            DialogKit.getOneDialog(this@SaleChukuNewDetailActivity,"库存数量不能为0")
                            return
                        }

                        val outArea = JSON.parseObject(response, OutArea::class.java)

                        // Success refreshes the area rows, reveals tv_kuqu_weihu and records the
                        // prepared quantity in num for the area screen.
                        if (outArea.code == 1) {
                            // 执行备料成功后，isChange置为false
                            isChange = false
                            list.clear()
                            list.addAll(outArea.status)
                            outAreaAdapter = OutAreaAdapter(list)
                            val orderRecyclerView = findViewById(R.id.orderRecyclerView) as RecyclerView
                            orderRecyclerView.adapter = outAreaAdapter

                            tv_kuqu_weihu.visibility = View.VISIBLE

                            num = CommUtil.subZeroAndDot(getActualStockOutNumTFStr())
                        } else {
                            DialogKit.getOneDialog(this@SaleChukuNewDetailActivity,"异常")
                        }

                    }
                })
    }

    /**
     * The one place the entered quantity text is read for editNum, num and the tv_affirm sum
     * comparison.
     */
    fun getActualStockOutNumTFStr(): String {
        return  et_shuliang.text.toString()
    }

    // 生成出库单
    private fun repertoryOutAndInsubRepertory(materArray: String) {
        val dataMap = HashMap<String, Any>()
        dataMap["businessType"] = ChukuTypeArr.XiaoshouChukuXinzen.i
        dataMap["materArray"] = materArray
        // 往来单位
        val name = dataset[spinner_wanglai.selectedItemPosition].compName
        name?.let { dataMap.put("compName", it) }

        val id = dataset[spinner_wanglai.selectedItemPosition].id

        id?.let { dataMap.put("outCompId", it.toInt()) }


        dataMap["standardPackageState"] = GetUserInfo.getData(this, "standardPackageState", "0")!!.toString() + ""
        dataMap["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        dataMap["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        dataMap["uuid"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndInsubRepertory(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在提交") {
                    override fun onNext(t: ResponseBody?) {
                        val json = (t as ResponseBody).string()
                        val model = Gson().fromJson(json, BaseApiModel::class.java)
                        if (model.code == 1 || model.code == 3) {
                            // Only after the success dialog's callback fires does it post the
                            // refresh string on EventBus and finish this screen.
                            DialogKit.getOneDialog(this@SaleChukuNewDetailActivity, "提交成功", object : MyListener {
                                override fun event(type: BaseModel) {
                                    EventBus.getDefault().post("刷新+TongYongChukuActivity")
                                    this@SaleChukuNewDetailActivity.finish()
                                }
                            }, R.drawable.gou)
                        } else {
                            DialogKit.getOneDialog(this@SaleChukuNewDetailActivity, model.message)
                        }
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> finish()
            R.id.tv_zhixing -> {

                // Checks run in this order, and the first failure shows its dialog and returns:
                // positive quantity, no "." after DoubleUtil.replace, then conversion checks, then
                // stock.
                hintKeyBoard()
                if (CommUtil.getDouble(et_shuliang.text.toString()) <= 0) {
                    DialogKit.getOneDialog(this, "实际出库量不能为0")
                    return
                }

                if (DoubleUtil.replace(et_shuliang.text.toString())!!.contains(".")) {
                    DialogKit.getOneDialog(this, "实际出库量不能为小数")
                    return
                }

                // 实际出库换算量
                val huansuanNum = CommUtil.getDouble(et_huansuan.text.toString())

                // 物料换算关系设置是开启时
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    // 选中物料是否进行换算关系
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(et_huansuan.text.toString())) {
                            DialogKit.getOneDialog(this, "请输入换算量")
                            return
                        }
                        // 实际出库换算量不能小于等于0
                        if (huansuanNum <= 0) {
                            DialogKit.getOneDialog(this, "换算量必须>0")
                            return
                        }
                    }
                }

                // 出库数量大于库存
                val flag = CommUtil.subtract(et_shuliang.text.toString(), model!!.rep_num.toString())

                if (flag > BigDecimal("0")) {
                    DialogKit.getOneDialog(this, "本次出库量不能大于库存数量")
                    return
                }
                // 执行备料
                repertoryprepareMaterielBill()
            }

            // tv_kuqu_weihu becomes visible only after a successful prepare. It sends the material
            // and quantities to KqKwActivity as a JSON OutTopBean; num is the last prepared
            // quantity and nowNum the current text.
            R.id.tv_kuqu_weihu -> {

                val topBean = OutTopBean()

                val intent = Intent(applicationContext, KqKwActivity::class.java)

                topBean.num = num
                topBean.nowNum = CommUtil.subZeroAndDot(et_shuliang.text.toString())
                topBean.materId = model?.materId
                topBean.materName = model?.materName
                topBean.matercodeNick = model?.materCodeNick
                topBean.norms = model?.norms
                topBean.model = model?.model
                topBean.verId = model?.verIds
                topBean.needNum = CommUtil.subZeroAndDot(model?.number.toString())

                intent.putExtra("data", JSON.toJSONString(topBean))
                startActivity(intent)
            }

            R.id.tv_affirm -> {

                // Any edit since the last successful prepare blocks submission until prepare runs
                // again.
                if (isChange) {
                    DialogKit.getOneDialog(this, "实际入库量或标包数量有变动，请执行入库")
                    return
                }

                // 求备料后的出库量和
                var list = 0.0

                outAreaAdapter!!.list.forEach { list += it.number.toDouble() }

                // A zero sum means no prepare has produced rows yet, including the empty list
                // attached in initLoad.
                if (list == 0.0) {
                    DialogKit.getOneDialog(this, "没有生成备料信息，请先执行备料")
                    return
                }

                // 出库数量变了
                if (getActualStockOutNumTFStr().toDouble() != list) {
                    DialogKit.getOneDialog(this, "出库数量有变动，请重新执行备料")
                    return
                }

                /*
                  “businessTargetId”：往来单位ID
                  “businessTarget”:  往来单位名称
                   */
                if (spinner_wanglai.selectedItemPosition < 0 || spinner_wanglai.selectedItemPosition >= dataset.size) {
                    DialogKit.getOneDialog(this, "请选择往来单位")
                    return
                }
                val detailJsonArr = JSONObject().apply {
                    put("materId", model!!.materId)
                    put("verId", model!!.verIds)
                    put("number", et_shuliang.text.toString())
                    put("memo", et_beizhu.text.toString())
                    put("businessTargetId", dataset[spinner_wanglai.selectedItemPosition].id)
                    put("businessTarget", dataset[spinner_wanglai.selectedItemPosition].compName)
                    put("unitPrice", et_price.text.toString())
                    // 选中物料是否启用换算关系
                    var strTransferTargetMate = "0"
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            // 换算量
                            strTransferTargetMate = et_huansuan.text.toString()
                        } else {
                            //换算量=0
                            strTransferTargetMate = "0"
                        }
                    } else {
                        //换算量=0
                        strTransferTargetMate = "0"
                    }
                    put("transNum", strTransferTargetMate)
                }

                val detailJsonArr1 = ArrayList<JSONObject>()
                detailJsonArr1.add(detailJsonArr)

                // The entry is wrapped in a one-element array and serialized, matching the array
                // shape sent to prepare.
                repertoryOutAndInsubRepertory(JSONObject.toJSONString(detailJsonArr1))
            }
        }
    }
}
