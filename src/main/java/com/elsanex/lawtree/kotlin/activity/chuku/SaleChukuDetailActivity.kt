/*
 * Shows one outbound material record passed in the intent and lets the user enter an outbound
 * quantity and, when a conversion switch is on, a converted quantity. Two text watchers keep the
 * quantity and the converted quantity in sync, and a fractional result can be held back for a
 * rounding dialog that opens when the keyboard hides. The quantities then go through two steps:
 * tv_zhixing validates them and calls repertoryprepareMaterielBill, which fills the shared list
 * shown in the recycler and clears isChange. After that, tv_affirm checks isChange and the list
 * sum, then builds the JSON payloads and posts the outbound request. An EventBus event can reload
 * the list in between.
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
import android.widget.EditText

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
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.model.api.CompanyListModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.SaleChukuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.CheckUtil
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback
import com.elsanex.lawtree.lawtreeutils.Constants
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.uikit.common.util.string.StringUtil
import com.zhy.http.okhttp.OkHttpUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.act_sale_chuku_detail.*

import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles its own clicks through View.OnClickListener and receives refresh events through EventBus
 * while it is registered between onCreate and onDestroy.
 */
class SaleChukuDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled from the "model" intent extra in initLoad; many later calls use model!! and rely on
     * it being set there.
     */
    var model: SaleChukuListModel.DataModel.TempModel? = null
    var outAreaAdapter: OutAreaAdapter? = null
    /**
     * Holds the fractional conversion result passed by the watcher callback; the keyboard-hide
     * dialog rounds it.
     */
    private var string: String? = null
    /**
     * The weight ratio passed with the fractional result; the dialog's back option uses it to
     * recompute a field.
     */
    private var string2: String? = null
    /**
     * The field that receives the rounded value from the dialog.
     */
    private var view2: View? = null
    /**
     * The quantity field as handed to the callback; the back option reads or writes it.
     */
    private var viewLeft: View? = null
    /**
     * The converted-quantity field as handed to the callback.
     */
    private var viewRight: View? = null
    /**
     * True when the pending value came from the quantity watcher and false when it came from the
     * converted-quantity watcher; it picks the direction of the back option.
     */
    var isLeft = true
    /**
     * The same list instance is given to every OutAreaAdapter; refreshes clear and refill it in
     * place.
     */
    var list: MutableList<OutArea.list> = ArrayList<OutArea.list>()
    /**
     * The quantity used in the last successful prepare, with trailing zeros stripped; it is sent
     * to KqKwActivity as OutTopBean.num.
     */
    var num: String = ""
    val dataset = ArrayList<CompanyListModel.TempModel>()

    /**
     * Set by the watcher callback when a fractional value is pending, cleared whenever the
     * keyboard shows, and checked when the keyboard hides to decide whether the rounding dialog
     * opens.
     */
    var isShow = false
    /**
     * Set by either watcher on any edit and cleared only after a prepare response with code 1, so
     * tv_affirm refuses to submit until the edited quantities are prepared again.
     */
    var isChange = false

    /**
     * Runs on the main thread when any OutKqKwEventBusBean is posted. Only refresh "2" reloads the
     * allocation list, with a GET for this material; unlike the prepare call, it leaves isChange
     * and num untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataPersonalInfo(data: OutKqKwEventBusBean) {
        if ("2" == data.refresh) {
            OkHttpUtils.get().url(Constants.baseUrl + "repertory/prepareMaterielBillRefresh")
                    .addParams("compId", GetUserInfo.getData(this@SaleChukuDetailActivity, "compId", "") as String)
                    .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                    .addParams("materId", model!!.materId)
                    .build()
                    .execute(object : UserCallback() {

                        override fun onResponse(response: String, id: Int) {
                            // Any response text containing the failure marker is treated as a
                            // zero-stock error before the JSON is parsed.
                            if (response.contains("失败")) {
                                DialogKit.getOneDialog(this@SaleChukuDetailActivity, "库存数量不能为0")
                                return
                            }

                            val outArea = JSON.parseObject(response, OutArea::class.java)

                            // Only code 1 replaces the list contents and attaches a new adapter;
                            // any other code leaves the old list shown.
                            if (outArea.code == 1) {
                                list.clear()
                                list.addAll(outArea.status)
                                outAreaAdapter = OutAreaAdapter(list)
                                var recycler = findViewById<RecyclerView>(R.id.orderRecyclerView)
                                recycler.adapter = outAreaAdapter

                            } else {
                                DialogKit.getOneDialog(this@SaleChukuDetailActivity,"异常")
                            }
                        }
                    })
        }
    }

    /**
     * Pairs with the register call in onCreate so that no events reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Wires the click targets, shows the record's fields, sets up the conversion watchers and
     * attaches an empty list to the recycler.
     */
    override fun initLoad() {
        super.initLoad()

        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_zhixing, tv_kuqu_weihu, tv_affirm)
        tv_head.text = "销售出库"
        var data = intent.getSerializableExtra("model")
        // The cast throws if the extra is missing or of another type, so this screen needs a
        // SaleChukuListModel.DataModel.TempModel extra.
        model = data as SaleChukuListModel.DataModel.TempModel

        tv_order_code.text = model?.ordercodenick
        tv_name.text = model?.productName
        tv_code.text = "物料编号：" + model?.productCode
        tv_size.text = "规格尺寸：" + model?.norms
        tv_model.text = "型号：" + model?.model
        tv_bom.text = "BOM版本：${model?.verName ?: ""}"

        tv_order_count.text = "订单数量：" + DoubleUtil.replace(model?.num ?: "")
        tv_chuku_count.text = "已出库量：" + DoubleUtil.replace(model?.productNum ?: "")
        tv_daishen_num.text = "待审出库量：" + DoubleUtil.replace(model?.outReqNum ?: "")

        tv_kucun_count.text = "可用库存量：" + DoubleUtil.replace(model?.rep_num ?: "")
        tv_kucun_shiliang.text = "库存实量：" + DoubleUtil.replace(model?.repActualNum ?: "")

        // A null deliveryDate becomes "0" and is formatted as epoch zero; a non-numeric value
        // throws NumberFormatException from toLong.
        tv_jiaofu_riqi.text = "交付日期：" + CommonFormatterUtil.formatTimePattern((model?.deliveryDate
                ?: "0").toLong(), "yyyy-MM-dd")

        tv_shuliang_danwei.text = model?.unitName?:"暂无"
        tv_huansuan_danwei.text = model?.weightUinitName?:"暂无"
        //加个换算开关
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            ly_huansuan.visibility = View.VISIBLE
        } else {
            ly_huansuan.visibility = View.INVISIBLE
        }

        if (model != null) {
            // The callback only stores the fractional value, the target views and the ratio, and
            // sets isShow; the dialog itself opens later, in keyBoardHide.
            initHuansuan(model!!, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, m_isLeft: Boolean) {
                    isLeft = m_isLeft
                    isShow = true
                    string = number
                    view2 = view
                    viewLeft = viewleft
                    viewRight = viewright
                    string2 = number2
                }
            })
        }

        // Starts with the empty list; later refreshes refill this same list.
        setAdapter(list)
    }

    /**
     * Re-entrant: any watchers left in the fields' tags by an earlier call are removed first, so
     * calling it again does not stack listeners. The local flag is shared by both watchers and
     * stops the feedback loop. If the user types 3 in et_shuliang, flag goes from 0 to 1 and
     * et_huansuan is written; its watcher then sees 1, resets flag to 0 and returns without
     * writing back.
     */
    private fun initHuansuan(model: SaleChukuListModel.DataModel.TempModel, clickListener: DialogKit.OnDialogClickListener5?) {
        et_shuliang.clearFocus()
        et_huansuan.clearFocus()

        if (et_shuliang.tag is TextWatcher)
            et_shuliang.removeTextChangedListener(et_shuliang.tag as TextWatcher)

        if (et_huansuan.tag is TextWatcher)
            et_huansuan.removeTextChangedListener(et_huansuan.tag as TextWatcher)

        var flag = 0
        var listener1: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit of et_shuliang. It marks isChange even when conversion is off,
            // because the early checks come after that assignment.
            override fun afterTextChanged(s: Editable?) {
                // 同步更新右控件的值
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                        // A flag of 2 means this change was written by the other watcher, so the
                        // flag is reset and the change is not converted back.
                        if (flag == 0 || flag == 1) {
                            flag = 1
                        } else if (flag == 2) {
                            flag = 0
                            return
                        }

                        val gson = Gson()
                        // Reads the stored unit dictionary under "weightUnit2" and looks for the
                        // converted unit's name in it. Only for listed units is a fractional
                        // result deferred to the rounding dialog; for other units it is written
                        // straight into the field.
                        val danweiModel = gson.fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                        var isContain = false
                        if (danweiModel != null) {
                            for (i in danweiModel.status!!.indices) {
                                if (danweiModel.status!![i].dicname == tv_huansuan_danwei.text.toString()) {
                                    isContain = true
                                    break
                                }
                            }
                        }

                        // Both the quantity field and the edited text must pass CheckUtil.check;
                        // otherwise the converted field is left as it was and the flag is reset.
                        if (CheckUtil.check(et_shuliang.text.toString()) && CheckUtil.check(s.toString())) {
                            val s1 = findViewById<EditText>(R.id.et_shuliang).text.toString()

                            // Converted value = quantity × weight, formatted to six decimals and
                            // passed through DoubleUtil.replace. For example, quantity 3 and
                            // weight 2.5 give "7.500000" before replace.
                            val s2 = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(s1.toDouble(), model.weight!!.toDouble())))
                            if (isContain) {
                                var current_number = s2
                                if (current_number == null) {
                                    current_number = ""
                                }
                                // When the resulting string still has a dot, nothing is written
                                // yet; the value goes to the callback with et_huansuan as the
                                // target and isLeft true.
                                if (s2 != null && s2!!.contains(".")) {
                                    clickListener?.onClick(current_number, et_huansuan, et_shuliang, et_huansuan, model.weight!!, true)
                                } else {
                                    et_huansuan!!.setText(s2)
                                }
                            } else {
                                et_huansuan!!.setText(s2)
                            }
                        } else flag = 0
                    }
                }
            }

        }

        // et_huansuan becomes editable and gets its watcher only when the switch is on and
        // isHuanSNotEdit(model.weight) passes. If the switch is off, its enabled state and
        // listeners are left as they are.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                et_huansuan.isEnabled = true
                var listener2: TextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            // The mirror of the first watcher's guard: a flag of 1 means
                            // et_shuliang wrote this change, so it is swallowed and the flag is
                            // reset.
                            if (flag == 0 || flag == 2) {
                                flag = 2
                            } else if (flag == 1) {
                                flag = 0
                                return
                            }

                            val gson = Gson()
                            val danweiModel = gson.fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                            var isContain = false
                            if (danweiModel != null) {
                                for (i in danweiModel.status!!.indices) {
                                    // Checks the quantity field's unit, which is the unit of the
                                    // field this watcher writes into.
                                    if (danweiModel.status!![i].dicname == tv_shuliang_danwei.text.toString()) {
                                        isContain = true
                                        break
                                    }
                                }
                            }
                            val s1 = et_huansuan.text
                            // An empty converted field does not clear the quantity; the quantity
                            // keeps its last value and the flag is reset.
                            if (!s1.isNullOrEmpty() && CheckUtil.check(s1.toString())) {
                                // The reverse conversion is converted ÷ weight; for example, 10 ÷
                                // 4 gives 2.5, which has a dot and goes to the dialog with
                                // et_shuliang as the target and isLeft false.
                                val s2 = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(et_huansuan.text.toString().toDouble(), model.weight!!.toDouble())))
                                if (isContain) {
                                    if (s2 != null && s2!!.contains(".")) {
                                        clickListener?.onClick(s2?:"", et_shuliang, et_shuliang, et_huansuan, model.weight!!, false)
                                    } else {
                                        et_shuliang.setText(s2)
                                    }
                                } else {
                                    et_shuliang.setText(s2)
                                }
                            } else flag = 0
                        }
                    }

                }
                et_huansuan.addTextChangedListener(listener2)
                // Stored in the tag so that the next initHuansuan call can find this watcher and
                // remove it.
                et_huansuan.tag = listener2
            } else {
                et_huansuan.isEnabled = false
            }
        }

        et_shuliang.addTextChangedListener(listener1)
        // The quantity watcher is always attached, whatever the switch state; its body checks the
        // switch on each edit.
        et_shuliang.tag = listener1
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view has a window
     * token.
     */
    fun hintKeyBoard() {
        //拿到InputMethodManager
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //如果window上view获取焦点 && view不为空
        if (imm.isActive && currentFocus != null) {
            //拿到view的token 不为空
            if (currentFocus!!.windowToken != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Sets the layout manager once; later refreshes replace only the adapter.
     */
    private fun setAdapter(list: List<OutArea.list>) {
        orderRecyclerView.layoutManager = LinearLayoutManager(this)
        outAreaAdapter = OutAreaAdapter(list)
        orderRecyclerView.adapter = outAreaAdapter
    }

    /**
     * 实际出库数量文本框字符串
     *
     * @return 字符串
     */
    val actualStockOutNumTFStr: String
        get() = et_shuliang.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sale_chuku_detail)
        // Registered before initLoad so the activity is a subscriber as soon as the screen is
        // built.
        EventBus.getDefault().register(this)
        initLoad()

        SoftKeyBoardListener(this)
                .setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                    // Showing the keyboard drops any pending rounding request, so the dialog only
                    // follows a fractional result typed during the current keyboard session.
                    override fun keyBoardShow(height: Int) {
                        isShow = false
                    }

                    override fun keyBoardHide(height: Int) {
                        if (isShow) {
                            // Floor, ceil and round write into view2 as whole numbers. For "7.5",
                            // Math.floor and Math.ceil give "7" and "8", and Math.round gives "8".
                            // The write fires the target field's watcher.
                            DialogKit.getHSDialog(this@SaleChukuDetailActivity, string ?: "", object : DialogKit.OnDialogClickListener {
                                override fun onClick(number: String, view: View) {
                                    when (view.id) {
                                        R.id.tv_quzheng -> view2.let { (it as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString()) }
                                        R.id.tv_jinyi -> view2.let { (it as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString()) }
                                        R.id.tv_sishe -> view2.let { (it as EditText).setText(Math.round(string!!.toDouble()).toString()) }
                                        // The back option discards the fractional value and
                                        // recomputes the other field: for isLeft false, right =
                                        // left × string2; for isLeft true, left = right ÷ string2.
                                        // It writes an empty string when the source field is empty or
                                        // not a number, or the ratio is empty.
                                        R.id.tv_back -> if (!isLeft) {
                                            if ((viewLeft as EditText).text.toString().toDoubleOrNull() == null || string2.isNullOrEmpty()) {
                                                (viewRight as EditText).setText("")
                                            } else {
                                                (viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((viewLeft as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                            }
                                        } else {
                                            if ((viewRight as EditText).text.toString().toDoubleOrNull() == null || string2.isNullOrEmpty()) {
                                                (viewLeft as EditText).setText("")
                                            } else {
                                                (viewLeft as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div((viewRight as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }

                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            // Validates the typed quantities in order (positive, whole, converted value present,
            // within actual stock) and then requests the allocation.
            R.id.tv_zhixing -> {
                hintKeyBoard()

                if (CommUtil.getDouble(et_shuliang.text.toString()) <= 0) {
                    DialogKit.getOneDialog(this, "实际出库量不能为0")
                    return
                }
                // The quantity must be a whole number after DoubleUtil.replace: "5" passes and
                // "5.5" is rejected.
                val change = DoubleUtil.replace(et_shuliang.text.toString())
                if (change!!.contains(".")) {
                    DialogKit.getOneDialog(this, "实际出库量不能为小数")
                    return
                }

                val huansuan = CommUtil.getDouble(et_huansuan.text.toString())


                // The converted value is required and must be positive only when conversion is on
                // and the weight check passes.
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!) && SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                    if (StringUtil.isEmpty(et_huansuan.text.toString())) {
                        DialogKit.getOneDialog(this@SaleChukuDetailActivity, "请输入换算量")
                        return
                    } else if (huansuan <= 0) {
                        DialogKit.getOneDialog(this@SaleChukuDetailActivity, "换算量必须>0")
                        return
                    }
                }


                // compareTo returns 1 only when the typed quantity is greater than repActualNum.
                // With stock 10, typing 12 is rejected and typing 10 is allowed.
                val subtract = CommUtil.subtract(et_shuliang.text.toString(), model!!.repActualNum.toString())
                if (subtract.compareTo(BigDecimal("0")) == 1) {
                    DialogKit.getOneDialog(this, "本次出库量不能大于库存数量")
                    return
                }

                repertoryprepareMaterielBill()

            }
            // Opens the storage-area screen with the material and the quantities as JSON. num is
            // the quantity last prepared and nowNum is the current field value; the button is made
            // visible by a successful prepare.
            R.id.tv_kuqu_weihu -> {
                val outTopBean = OutTopBean()

                val i = Intent(applicationContext, KqKwActivity::class.java)
                outTopBean.num = num
                outTopBean.nowNum = CommUtil.subZeroAndDot(et_shuliang.text.toString())
                outTopBean.materId = model?.materId
                outTopBean.materName = model?.productName
                outTopBean.matercodeNick = model?.productCode
                outTopBean.norms = model?.norms
                outTopBean.model = model?.model
                outTopBean.verId = model?.verId
                outTopBean.needNum = CommUtil.subZeroAndDot(model?.num.toString())
                i.putExtra("data", JSON.toJSONString(outTopBean))
                startActivity(i)
            }
            R.id.tv_affirm -> {
                // Any edit since the last successful prepare blocks submission.
                if (isChange) {
                    DialogKit.getOneDialog(this, "实际入库量或标包数量有变动，请执行入库")
                    return
                }
                //检查outAreaAdapter的number总和是否等于actualStockOutNumTFStr
                //首先检测有没有执行备料
                var sum = 0.0

                for (item in outAreaAdapter!!.list) {
                    sum += item.number.toDouble()
                }

                // An empty or all-zero allocation list sums to 0, which means no prepare has been
                // done yet.
                if (sum == 0.0) {
                    DialogKit.getOneDialog(this, "没有生成备料信息，请先执行备料")
                    return
                }


                // Exact double comparison. For example, typed "5" against allocations 2 and 3
                // passes, but an EventBus refresh that changed the allocations makes it fail.
                if (actualStockOutNumTFStr.toDouble() != sum) {
                    DialogKit.getOneDialog(this, "出库数量有变动，请重新执行备料")
                    return
                }


                // The typed quantity goes as outRepNum here and as number in the pack payload below.
                val js = JSONObject()
                js.put("materId", model!!.materId)
                js.put("verId", model!!.verId)
                js.put("salesid", model!!.salesid)//行ID
                js.put("salesOrderId", model!!.salesOrderId)//订单编码
                js.put("outRepNum", et_shuliang.text.toString())//出库数量

                js.put("ck_memo", findViewById<EditText>(R.id.et_beizhu).text.toString())
                // transNum carries the converted value only when conversion is active; otherwise
                // it is "0".
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!) && SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                    js.put("transNum", et_huansuan.text.toString())
                } else {
                    js.put("transNum", "0")
                }
                js.put("perPrice", et_price.text.toString())
                val js1: ArrayList<JSONObject> = ArrayList()
                js1.add(js)

                // Both payloads are JSON arrays holding one object for this single material.
                var detailAsString = JSONObject.toJSONString(js1)




                val js2 = JSONObject()
                js2.put("materId", model!!.materId)
                js2.put("verIds", model!!.verId)
                js2.put("number", et_shuliang.text.toString())
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!) && SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                    js2.put("transNum", et_huansuan.text.toString())
                } else {
                    js2.put("transNum", "0")
                }

                val js3: ArrayList<JSONObject> = ArrayList()
                js3.add(js2)
                var packdatas = JSONObject.toJSONString(js3)
                //申请出库
                repertoryOutAndInAddOrSubRepertoryByCreateNew(detailAsString, packdatas)
            }
        }
    }

    /**
     * Posts the sale-out request through HttpKit3's Api on the io scheduler and handles the result
     * on the main thread. DefaultObserver is given the submitting text; standardPackageState
     * defaults to "0" when nothing is stored.
     */
    private fun repertoryOutAndInAddOrSubRepertoryByCreateNew(dataList: String, packdatas: String) {
        val map = HashMap<String, Any>()
        map.put("addOrSubRepertorType", "saleOut")
        map.put("dataList", dataList)
        map.put("packdatas", packdatas)
        map.put("standardPackageState", GetUserInfo.getData(this, "standardPackageState", "0").toString() + "")
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        map.put("userName", GetUserInfo.getData(this, "userName", ""))
        map.put("uuid", GetUserInfo.getUserId(this))
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInAddOrSubRepertoryByCreateNew(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在提交") {
                    override fun onNext(t: ResponseBody?) {
                        var back = (t as ResponseBody).string()
                        val gson = Gson()
                        val result = gson.fromJson<BaseApiModel>(back, BaseApiModel::class.java)
                        // Codes 1 and 3 both count as success; any other code shows the server
                        // message.
                        if (result.code != 1 && result.code != 3) {
                            DialogKit.getOneDialog(this@SaleChukuDetailActivity, result.message)
                        } else {

                            // Only after the user acknowledges the success dialog is the string
                            // event posted for the list screen and this activity finished.
                            DialogKit.getOneDialog(this@SaleChukuDetailActivity, "提交成功", object : MyListener {
                                override fun event(type: BaseModel) {
                                    EventBus.getDefault().post("刷新+SaleChukuActivity")
                                    finish()
                                }

                            }, R.drawable.gou)
                        }
                    }
                })
    }

    /**
     * Sends stock, order quantity, shipped quantity, typed quantity and version as a one-element
     * JSON array, then replaces the allocation list with the server's answer.
     */
    fun repertoryprepareMaterielBill() {
        //请求参数
        val js = JSONObject()
        js.put("materId", model?.materId)
        js.put("repertoryNum", model?.repActualNum)//库存数量
        js.put("number", model?.num)//订单数量
        js.put("actualNum", model?.productNum)//已出库量
        js.put("editNum", actualStockOutNumTFStr)//本次出库量
        js.put("verId", model?.verId)//版本
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!) && SwitchUtil.isHuanSNotEdit(model!!.weight)) {
            js.put("transNum", et_huansuan.text.toString())
        } else {
            js.put("transNum", "0")
        }
        val js1: ArrayList<JSONObject> = ArrayList()
        js1.add(js)

        HttpKit.post().url(Constants.baseUrl + "repertory/prepareMaterielBill")
                .addParams("detailJsonArr", JSON.toJSONString(js1))
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                .build()
                .execute(object : UserCallback() {

                    override fun onBefore(request: Request?, id: Int) {
                        // Hands the activity and a progress title to the callback before the base
                        // onBefore runs, so they are already in place when it runs.
                        ac = this@SaleChukuDetailActivity
                        title = "正在执行"
                        super.onBefore(request, id)
                    }

                    override fun onResponse(response: String, id: Int) {
                        // The failure check comes before isChange is cleared, so a failed prepare
                        // still blocks tv_affirm.
                        if (response.contains("失败")) {
                            DialogKit.getOneDialog(this@SaleChukuDetailActivity, "库存数量不能为0")
                            return
                        }
                        val outArea = JSON.parseObject(response, OutArea::class.java)

                        if (outArea.code == 1) {
                            isChange = false
                            list.clear()
                            list.addAll(outArea.status)
                            outAreaAdapter = OutAreaAdapter(list)
                            var recycler = findViewById<RecyclerView>(R.id.orderRecyclerView)
                            recycler.adapter = outAreaAdapter

                            // Unlocks the storage-area button and records the prepared quantity
                            // for it only after a prepare with code 1.
                            tv_kuqu_weihu.visibility = View.VISIBLE
                            num = CommUtil.subZeroAndDot(actualStockOutNumTFStr)

                        } else {
                            DialogKit.getOneDialog(this@SaleChukuDetailActivity, "异常")
                        }
                    }

                    // Adds nothing to the base error handling; isChange stays set, so submission
                    // remains blocked.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        super.onError(call, e, id)
                    }
                })
    }
}
