/*
 * Drives one outsourced stock-out screen for a single material passed in the "model" extra: the
 * user enters a quantity, runs a preparation request that returns per-area allocations, and then
 * confirms to submit the stock-out against the company picked in the spinner. Two linked
 * EditTexts, et_shuliang and et_huansuan, keep each other in step through TextWatchers that
 * multiply or divide by the material's weight. When a computed value has a fraction, it is parked
 * in activity fields and a rounding dialog opens once the soft keyboard hides. The order is
 * execute (tv_zhixing), optionally maintain areas (tv_kuqu_weihu, which can trigger an EventBus
 * refresh), then confirm (tv_affirm), and isChange forces re-execution after any edit.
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
import android.widget.Spinner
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
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.model.api.CompanyListModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.ShenChanRuKuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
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

import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeiwaiChukuDetailActivtiy : BaseActivity(), View.OnClickListener {

    /**
     * Adapter over list; it is replaced by a new instance on every load, and tv_affirm sums the
     * quantities in its list.
     */
    var outAreaAdapter: OutAreaAdapter? = null
    /**
     * Material row read from the intent in initLoad; many later steps dereference it with !!, so
     * it must be set before any click or refresh.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null
    /**
     * Set by either field's TextWatcher and cleared only after a successful execute response, so
     * tv_affirm refuses to submit quantities that were edited after the last preparation.
     */
    var isChange = false
    /**
     * Armed by the huansuan listener and cleared whenever the keyboard shows, so the rounding
     * dialog only opens on the keyboard hide that follows an armed value.
     */
    var isShow = false
    /**
     * Pending fractional value shown in the rounding dialog and rounded by its buttons.
     */
    var string: String? = null
    /**
     * Weight string used by the dialog's back action to recompute the originating field.
     */
    var string2: String? = null
    /**
     * Field that receives the rounded value, which is the field that was computed rather than
     * typed.
     */
    var view2: View? = null
    var viewLeft: View? = null
    var viewRight: View? = null
    var isLeft = true

    /**
     * Single backing list shared by every OutAreaAdapter instance; it is cleared and refilled in
     * place on refresh and execute.
     */
    var list: MutableList<OutArea.list> = ArrayList<OutArea.list>()
    /**
     * Quantity, with trailing zeros stripped, from the last successful execute; it is sent to
     * KqKwActivity as num beside the current field value.
     */
    var num = ""



    /**
     * Runs on the main thread, so it can rebuild the RecyclerView directly; only refresh "2"
     * refetches the allocations for this material.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataPersonalInfo(data: OutKqKwEventBusBean) {
        if ("2" == data.refresh) {

            OkHttpUtils
                    .get()
                    .url(Constants.baseUrl + "repertory/prepareMaterielBillRefresh")
                    .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                    .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                    .addParams("materId", model!!.materId)
                    .build()
                    .execute(object : UserCallback() {
                        // A body containing the failure text is treated as an error before any
                        // parsing, and the stock-zero dialog is shown.
                        override fun onResponse(response: String, id: Int) {
                            if (response.contains("失败")) {
                                DialogKit.getOneDialog(this@WeiwaiChukuDetailActivtiy, "库存数量不能为0")
                                return
                            }

                            val outArea = JSON.parseObject(response, OutArea::class.java)
                            // Only code 1 replaces the list; any other code leaves the previous
                            // allocations on screen.
                            if (outArea.code == 1) {
                                list.clear()
                                list.addAll(outArea.status)

                                // A new adapter is built over the same list object, rather than
                                // notifying the old one.
                                outAreaAdapter = OutAreaAdapter(list)
                                val orderRecyclerView = findViewById<View>(R.id.orderRecyclerView) as RecyclerView
                                orderRecyclerView.adapter = outAreaAdapter
                            } else {
                                DialogKit.getOneDialog(this@WeiwaiChukuDetailActivtiy, "异常")
                            }

                        }
                    })

        }
    }

    /**
     * Pairs with the register call in onCreate so the subscriber is not kept after the screen
     * closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_weiwai_chuku_detail)

        // Registers before initLoad so a refresh event can reach this screen as soon as it exists.
        EventBus.getDefault().register(this)

        initLoad()

        // The keyboard listener is the trigger for the rounding dialog; the watchers only record
        // state, and the dialog appears after typing ends.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // Showing the keyboard again means the user resumed typing, so any pending rounding
            // prompt is dropped.
            override fun keyBoardShow(height: Int) {
                isShow = false
            }

            override fun keyBoardHide(height: Int) {
                if (isShow) {

                    // Offers floor, ceil, round or back for the pending value; each choice writes
                    // a field and so fires that field's TextWatcher again.
                    DialogKit.getHSDialog(this@WeiwaiChukuDetailActivtiy, string
                            ?: "", object : DialogKit.OnDialogClickListener {

                        override fun onClick(number: String, view: View) {
                            when (view.id) {
                                // Example: with string "7.5", floor writes "7", a whole number
                                // like the other options.
                                R.id.tv_quzheng -> {
                                    (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                }
                                R.id.tv_jinyi -> {
                                    (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                }
                                // Math.round returns a Long, so "7.5" becomes "8" with no decimal
                                // part.
                                R.id.tv_sishe -> {
                                    (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                }
                                // Back keeps the computed field and recomputes the field the user
                                // typed from it, using string2 as the weight.
                                R.id.tv_back -> {
                                    if (isLeft) {
                                        // When et_shuliang was the source, it becomes viewRight
                                        // divided by weight; for example 7.5 / 2.5 is formatted as
                                        // "3.000000" before DoubleUtil.replace. An empty or
                                        // non-numeric operand clears the field instead.
                                        if ((viewRight as EditText).text.toString().toDoubleOrNull() == null || string2 == null || string2!!.length == 0) {
                                            (viewLeft as EditText).setText("")
                                        } else
                                            (viewLeft as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div((viewRight as EditText).text.toString().toDouble() , string2!!.toDouble() )))
                                                    ?: "")
                                    } else {
                                        // When et_huansuan was the source, et_huansuan becomes
                                        // et_shuliang times weight; empty or non-numeric inputs clear
                                        // it.
                                        if ((viewLeft as EditText).text.toString().toDoubleOrNull() == null || string2 == null || string2!!.length == 0) {
                                            (viewRight as EditText).setText("")
                                        } else
                                            (viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((viewLeft as EditText).text.toString().toDouble(), string2!!.toDouble())))
                                                    ?: "")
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
     * Reads the intent model before anything uses it; initHuansuan and the execute and confirm
     * handlers all depend on model being non-null.
     */
    override fun initLoad() {
        super.initLoad()
        // tv_cancel is not in this list, so its branch in onClick only runs if another
        // registration exists.
        ViewUtil.setViewsOnClickListenter(this, findViewById(R.id.ly_left), findViewById(R.id.tv_zhixing), findViewById(R.id.tv_kuqu_weihu)
                , findViewById(R.id.tv_affirm))
        (findViewById<View>(R.id.tv_head) as TextView).text = "委外出库"
        // The cast fails if the extra is missing or of another type, so callers must always pass a
        // TempModel under "model".
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel

        (findViewById<View>(R.id.tv_name) as TextView).text = model?.materName
        (findViewById<View>(R.id.tv_code) as TextView).text = "物料编号：" + model?.materCode

        (findViewById<View>(R.id.tv_size) as TextView).text = "规格尺寸：" + model?.norms
        (findViewById<View>(R.id.tv_model) as TextView).text = "型号：" + model?.model
        (findViewById<View>(R.id.tv_bom) as TextView).text = "BOM版本：" + (model?.verName ?: "")

        (findViewById<View>(R.id.tv_shuliang_danwei) as TextView).text = model?.dicName ?: "暂无"
        (findViewById<View>(R.id.tv_huansuan_danwei) as TextView).text = model?.weightUinitName ?: "暂无"

        // ly_huansuan is set INVISIBLE rather than GONE when the switch is off, so it still takes
        // up layout space.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            (findViewById<View>(R.id.ly_huansuan) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.ly_huansuan) as LinearLayout).visibility = View.INVISIBLE
        }

        // Wires the linked fields; the listener only stores the pending rounding state, and the
        // keyboard-hide handler acts on it later.
        model?.let {
            initHuansuan(it, object : DialogKit.OnDialogClickListener5 {

                // isLeft2 is true when et_shuliang started the change; viewleft and viewright are
                // always et_shuliang and et_huansuan.
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2: Boolean) {
                    this@WeiwaiChukuDetailActivtiy.isLeft = isLeft2
                    this@WeiwaiChukuDetailActivtiy.isShow = true
                    this@WeiwaiChukuDetailActivtiy.string = number
                    this@WeiwaiChukuDetailActivtiy.view2 = view
                    this@WeiwaiChukuDetailActivtiy.viewLeft = viewleft
                    this@WeiwaiChukuDetailActivtiy.viewRight = viewright
                    this@WeiwaiChukuDetailActivtiy.string2 = number2
                }
            })
        }

        // Starts the company request for the spinner; it completes asynchronously, and dataset
        // stays empty until a code 1 response arrives.
        companyOutForAppselCompanyOut()

        // Installs an adapter over the still-empty list; execute or an EventBus refresh fills it
        // later.
        setAdapter(list)


    }


    /**
     * Holds companies in the same order as the spinner entries, so selectedItemPosition indexes
     * dataset directly in both submit paths.
     */
    val dataset = ArrayList<com.elsanex.lawtree.kotlin.model.api.CompanyListModel.TempModel>()
    private fun companyOutForAppselCompanyOut() {

        val map = HashMap<String, Any>()
        // toString is used here instead of a cast, so a non-String stored value does not throw.
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        map["roleName"] = GetUserInfo.getData(this, "roleName", "") as String
        map["uuid"] = GetUserInfo.getUserId(this)
        map["type"] = GetUserInfo.getUserId(this)

        // Request runs on the io scheduler, and the result is delivered on the main thread so the
        // spinner can be touched.
        HttpKit3.getInstance().create(Api::class.java).companyOutForAppselCompanyOut(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    // string() consumes the body, so it can only be read once.
                    override fun onNext(t: ResponseBody?) {

                        val model = try {
                            Gson().fromJson(t!!.string(), CompanyListModel::class.java)
                        } catch (e: Exception) {
                            null
                        }
                        if (model == null) {
                            onError(null)
                            return
                        }
                        // Only code 1 rebuilds the spinner; other codes and errors leave the
                        // previous entries and dataset unchanged.
                        if (model.code == 1) {
                            dataset.clear()

                            // Null company names become empty labels but are still added, which
                            // keeps the labels aligned with dataset.
                            val array = ArrayList<String>()
                            for (i in model.data!!.iterator()) {
                                dataset.add(i)
                                array.add(i.compName ?: "")
                            }
                            //adapter
                            val spAdapter = ArrayAdapter<String>(this@WeiwaiChukuDetailActivtiy, R.layout.spinner_item, array)
                            //设置样式
                            spAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            (findViewById<View>(R.id.spinner_wanglai) as Spinner?)?.setAdapter(spAdapter)
                            //加载事件
                            (findViewById<View>(R.id.spinner_wanglai) as Spinner?)?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

                                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {

                                }
                            })
                        }
                    }

                    override fun onError(e: Throwable?) {
                        DialogKit.getOneDialog(this@WeiwaiChukuDetailActivtiy, "异常")
                    }

                })

    }

    /**
     * Replaces any earlier watchers stored in each field's tag before attaching new ones, so
     * calling this again never stacks duplicate listeners.
     */
    private fun initHuansuan(tempModel: ShenChanRuKuListModel.DataModel.TempModel, listener: DialogKit.OnDialogClickListener5) {
        // Focus is cleared first, which keeps an existing focus from carrying over while the
        // watchers are swapped.
        findViewById<EditText>(R.id.et_shuliang).clearFocus()
        findViewById<EditText>(R.id.et_huansuan).clearFocus()

        if ((findViewById<View>(R.id.et_shuliang) as EditText).tag is TextWatcher)
            (findViewById<View>(R.id.et_shuliang) as EditText).removeTextChangedListener((findViewById<View>(R.id.et_shuliang) as EditText).tag as TextWatcher)
        if ((findViewById<View>(R.id.et_huansuan) as EditText).tag is TextWatcher)
            (findViewById<View>(R.id.et_huansuan) as EditText).removeTextChangedListener((findViewById<View>(R.id.et_huansuan) as EditText).tag as TextWatcher)

        // Local state captured by both watchers: isHuansuanEditable is recomputed on each event,
        // and where records which field last drove the update.
        var isHuansuanEditable = false
        // 防止两个输入框互相联动触发：1 为数量框触发，2 为换算框触发
        var where = 0

        // Driven by et_shuliang: it computes et_huansuan as the quantity times tempModel.weight.
        val shuliangTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Any edit, whether typed or written by code, marks the quantities as changed
                // since the last execute.
                this@WeiwaiChukuDetailActivtiy.isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {

                    // Linking only applies when the switch is on and isHuanSNotEdit accepts the
                    // weight; otherwise edits here touch nothing else.
                    if (SwitchUtil.isHuanSNotEdit(tempModel.weight)) {

                        // If where is 2, this event is the echo of the huansuan watcher writing
                        // et_shuliang, so it resets to 0 and skips once; with 0 or 1 it proceeds
                        // and takes ownership with 1.
                        if (when (where) {
                                    0, 1 -> true
                                    2 -> {
                                        where = 0
                                        false
                                    }
                                    else -> false
                                }) {
                            where = 1

                            // Rounding is offered only if the unit shown in tv_huansuan_danwei
                            // matches a dicname in the stored "weightUnit2" list.
                            isHuansuanEditable = false
                            run {
                                val danweiModel = Gson().fromJson<DanweiModel>(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                if (danweiModel != null)
                                    for (i in danweiModel.status!!.indices) {
                                        if (danweiModel.status!![i].dicname == (this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.tv_huansuan_danwei) as TextView).text.toString()) {
                                            isHuansuanEditable = true
                                            break
                                        }
                                    }
                            }

                            // Both the field text and the edited text must pass CheckUtil.check
                            // before the weight is multiplied in.
                            if (CheckUtil.check((this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_shuliang) as EditText).text.toString()) && CheckUtil.check(s.toString())) {

                                // Example: quantity "3" with weight "2.5" gives 7.5, formatted as
                                // "7.500000" before DoubleUtil.replace.
                                val replace = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_shuliang) as EditText).text.toString().toDouble(), tempModel.weight!!.toDouble())))
                                // A fractional result in a listed unit is not written; it is
                                // handed to the listener so the keyboard-hide dialog can round it.
                                // Otherwise it is written to et_huansuan, and the where guard
                                // swallows that field's echo.
                                if (isHuansuanEditable && replace != null && replace.contains(".")) {
                                    listener?.onClick(replace, this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_huansuan) as EditText, this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_shuliang) as EditText, this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_huansuan) as EditText, tempModel.weight!!, true)
                                } else
                                    (this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_huansuan) as EditText).setText(replace
                                            ?: "")
                            } else where = 0
                        }
                    }
                }
            }
        }

        // et_huansuan is enabled and watched only under the same switch and weight check as the
        // linking; otherwise it stays disabled.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                (findViewById<View>(R.id.et_huansuan) as EditText).isEnabled = true
                // Mirror of the quantity watcher, driven by et_huansuan; it divides by weight to
                // compute et_shuliang.
                val huansuanTextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    // Also sets isChange, so editing either field requires a fresh execute.
                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {

                            // Symmetric guard: where 1 means this event is the echo of the
                            // quantity watcher, so it resets to 0 and skips once.
                            if (when (where) {
                                        0, 2 -> true
                                        1 -> {
                                            where = 0
                                            false
                                        }
                                        else -> false
                                    }) {
                                where = 2

                                // This side checks the unit in tv_shuliang_danwei against the
                                // stored list.
                                isHuansuanEditable = false
                                run {
                                    val danweiModel = Gson().fromJson<DanweiModel>(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                    if (danweiModel != null)
                                        for (i in danweiModel.status!!.indices) {
                                            if (danweiModel.status!![i].dicname == (this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.tv_shuliang_danwei) as TextView).text.toString()) {
                                                isHuansuanEditable = true
                                                break
                                            }
                                        }
                                }

                                // An empty or non-numeric et_huansuan only resets where, so clearing
                                // it leaves et_shuliang as it was.
                                if ((this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_huansuan) as EditText).text.toString().toDoubleOrNull() == null) where = 0
                                else {

                                    // Example: "7.5" divided by weight "2.5" gives 3, formatted as
                                    // "3.000000" before DoubleUtil.replace.
                                    val replace = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div((this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_huansuan) as EditText).text.toString().toDouble(), tempModel.weight!!.toDouble())))
                                    // isLeft is false here, so the dialog's back action later
                                    // recomputes et_huansuan from et_shuliang.
                                    if (isHuansuanEditable && replace != null && replace.contains(".")) {
                                        listener?.onClick(replace, this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_shuliang) as EditText, this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_shuliang) as EditText, this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_huansuan) as EditText, tempModel.weight!!, false)
                                    } else
                                        (this@WeiwaiChukuDetailActivtiy.findViewById<View>(R.id.et_shuliang) as EditText).setText(replace
                                                ?: "")
                                }
                            }
                        }
                    }
                }
                (findViewById<View>(R.id.et_huansuan) as EditText).addTextChangedListener(huansuanTextWatcher)
                (findViewById<View>(R.id.et_huansuan) as EditText).tag = huansuanTextWatcher
            } else {
                (findViewById<View>(R.id.et_huansuan) as EditText).isEnabled = false
            }
        }
        (findViewById<View>(R.id.et_shuliang) as EditText).addTextChangedListener(shuliangTextWatcher)
        (findViewById<View>(R.id.et_shuliang) as EditText).tag = shuliangTextWatcher
    }

    /**
     * Called before validation on execute, so the keyboard is dismissed when a dialog is shown.
     */
    fun hintKeyBoard() {
        /** 隐藏软键盘  */
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Both an active IME and a focused view with a window token are needed; otherwise nothing
        // is hidden.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }


    //得到可备料的数量  的 集合
    private fun setAdapter(list: List<OutArea.list>) {
        // Sets the layout manager once; later refreshes only swap the adapter.
        val orderRecyclerView = findViewById<View>(R.id.orderRecyclerView) as RecyclerView
        orderRecyclerView.layoutManager = LinearLayoutManager(this)
        outAreaAdapter = OutAreaAdapter(list)
        orderRecyclerView.adapter = outAreaAdapter
    }

    //执行
    fun repertoryprepareMaterielBill() {

        // Sends a single-element detail array for this material; editNum is the current
        // et_shuliang text, not the model's quantity.
        val map2 = JSONObject()
        map2["materId"] = model?.materId
        map2["repertoryNum"] = model?.rep_num
        map2["number"] = model?.number
        map2["actualNum"] = model?.actualNum
        // Read at send time, so the allocations returned match the quantity on screen when execute
        // was pressed.
        map2["editNum"] = getActualStockOutNumTFStr()
        map2["verId"] = model?.verIds
        // transNum carries et_huansuan only when that field is enabled and linked; otherwise it is
        // "0".
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                map2["transNum"] = (findViewById<View>(R.id.et_huansuan) as EditText).text.toString()
            } else {
                map2["transNum"] = "0"
            }
        } else {
            map2["transNum"] = "0"
        }

        val array = ArrayList<Any>()
        array.add(map2)

        HttpKit.post()
                .url(Constants.baseUrl + "repertory/prepareMaterielBill")
                .addParams("detailJsonArr", JSON.toJSONString(array))
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                .build()
                .execute(object : UserCallback() {
                    // Sets the callback's context and progress title before the base onBefore
                    // runs, which presumably shows the progress UI.
                    override fun onBefore(request: Request?, id: Int) {
                        ac = this@WeiwaiChukuDetailActivtiy
                        title = "正在执行"
                        super.onBefore(request, id)
                    }

                    override fun onResponse(response: String, id: Int) {
                        // A body containing the failure text stops here, so isChange stays true
                        // and confirm remains blocked.
                        if (response.contains("失败")) {
                            DialogKit.getOneDialog(this@WeiwaiChukuDetailActivtiy, "库存数量不能为0")
                            return
                        }
                        val outArea = JSON.parseObject(response, OutArea::class.java)
                        if (outArea.code == 1) {
                            // Cleared only here, so only a successful execute marks the
                            // quantities as executed.
                            isChange = false
                            list.clear()
                            list.addAll(outArea.status)

                            outAreaAdapter = OutAreaAdapter(list)
                            val orderRecyclerView = findViewById<View>(R.id.orderRecyclerView) as RecyclerView
                            orderRecyclerView.adapter = outAreaAdapter

                            (findViewById<View>(R.id.tv_kuqu_weihu) as TextView).visibility = View.VISIBLE
                            // Records the executed quantity, which KqKwActivity receives as num,
                            // and tv_kuqu_weihu becomes visible after this.
                            num = CommUtil.subZeroAndDot(getActualStockOutNumTFStr())
                        } else {
                            DialogKit.getOneDialog(this@WeiwaiChukuDetailActivtiy, "异常")
                        }

                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        super.onError(call, e, id)
                    }
                })
    }

    fun getActualStockOutNumTFStr(): String {
        return (findViewById<View>(R.id.et_shuliang) as EditText).text.toString()
    }

    /**
     * Final submit; materArray is the JSON array built in the tv_affirm branch.
     */
    private fun repertoryOutAndInsubRepertory(materArray: String) {
        val map = HashMap<String, Any>()
        // Business type is fixed to the WeiwaiChuku entry of ChukuTypeArr.
        map["businessType"] = ChukuTypeArr.WeiwaiChuku.i
        map["materArray"] = materArray
        // Company name and id come from dataset at the spinner's position; null values are left
        // out of the map.
        dataset[(findViewById<View>(R.id.spinner_wanglai) as Spinner).selectedItemPosition].compName?.let { map["compName"] = it }
        dataset[(findViewById<View>(R.id.spinner_wanglai) as Spinner).selectedItemPosition].id?.let { map["outCompId"] = it }
        // Falls back to "0" when no standardPackageState is stored.
        map["standardPackageState"] = GetUserInfo.getData(this, "standardPackageState", "0")!!.toString() + ""
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        map["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        map["uuid"] = GetUserInfo.getUserId(this)

        // DefaultObserver is created with the "submitting" title text; only onNext is overridden
        // here.
        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndInsubRepertory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在提交") {
                    override fun onNext(t: ResponseBody?) {

                        val string = (t as ResponseBody).string()
                        val model = Gson().fromJson(string, BaseApiModel::class.java)

                        // Codes 1 and 3 both count as success; any other code shows the server
                        // message.
                        if (model.code == 1 || model.code == 3) {
                            DialogKit.getOneDialog(this@WeiwaiChukuDetailActivtiy, "提交成功", object : MyListener {
                                override fun event(type: BaseModel) {

                                    // Posts the refresh string for the list screen before
                                    // finishing, so that screen can reload once this one closes.
                                    EventBus.getDefault().post("刷新+TongYongChukuActivity")

                                    finish()
                                }
                            }, R.drawable.gou)
                        } else {
                            DialogKit.getOneDialog(this@WeiwaiChukuDetailActivtiy, model.message)
                        }
                    }
                })


    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                finish()
            }
            // Execute: validates the quantity fields, then requests the per-area allocations.
            R.id.tv_zhixing -> {
                hintKeyBoard()
                // CommUtil.getDouble must be above zero, so empty or zero input is rejected.
                if (CommUtil.getDouble((findViewById<View>(R.id.et_shuliang) as EditText).text.toString()) <= 0) {
                    DialogKit.getOneDialog(this, "实际出库量不能为0")
                    return
                }
                // After DoubleUtil.replace, any remaining "." means a fractional quantity, which
                // execute rejects.
                if (DoubleUtil.replace((findViewById<View>(R.id.et_shuliang) as EditText).text.toString())!!.contains(".")) {
                    DialogKit.getOneDialog(this, "实际出库量不能为小数")
                    return
                }

                // Parsed before the switch check, but only tested when et_huansuan is linked.
                val huansuan = CommUtil.getDouble((findViewById<View>(R.id.et_huansuan) as EditText).text.toString())
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty((findViewById<View>(R.id.et_huansuan) as EditText).text.toString())) {
                            DialogKit.getOneDialog(this, "请输入换算量")
                            return
                        }
                        if (huansuan <= 0) {
                            DialogKit.getOneDialog(this, "换算量必须>0")
                            return
                        }
                    }
                }

                // Rejects a quantity above rep_num by exact BigDecimal subtraction; for example
                // "12" with stock 10 gives 2, which compares as 1 and is blocked.
                if (CommUtil.subtract((findViewById<View>(R.id.et_shuliang) as EditText).text.toString(), model!!.rep_num.toString()).compareTo(BigDecimal("0")) == 1) {
                    DialogKit.getOneDialog(this, "本次出库量不能大于库存数量")
                    return
                }

                repertoryprepareMaterielBill()

            }
            // Opens area maintenance with the executed quantity (num) and the current field
            // (nowNum), so that screen can tell whether they differ.
            R.id.tv_kuqu_weihu -> {
                val outTopBean = OutTopBean()
                val intent = Intent(applicationContext, KqKwActivity::class.java)
                outTopBean.num = num
                outTopBean.nowNum = CommUtil.subZeroAndDot((findViewById<View>(R.id.et_shuliang) as EditText).text.toString())
                outTopBean.materId = model?.materId
                outTopBean.materName = model?.materName
                outTopBean.matercodeNick = model?.materCodeNick
                outTopBean.norms = model?.norms
                outTopBean.model = model?.model
                outTopBean.verId = model?.verIds
                // needNum is the model's required number with trailing zeros removed.
                outTopBean.needNum = CommUtil.subZeroAndDot(model?.number.toString())
                intent.putExtra("data", JSON.toJSONString(outTopBean))
                startActivity(intent)
            }
            // Confirm: allowed only when nothing changed since execute and the allocations add up
            // to the entered quantity.
            R.id.tv_affirm -> {            //确认 按钮
                if (isChange) {
                    DialogKit.getOneDialog(this, "实际入库量或标包数量有变动，请执行入库")
                    return
                }
                // Sums the allocation numbers from the adapter's list; for example 4 and 6 total
                // 10.
                var kqTotal: Double = 0.0
                for (aList in outAreaAdapter!!.list) {
                    kqTotal += aList.number.toDouble()
                }
                // A zero total means execute has not produced allocations yet.
                if (kqTotal == 0.0) {
                    DialogKit.getOneDialog(this, "没有生成备料信息，请先执行备料")
                    return
                }
                // Compared as doubles with the current field; a total of 10 against "12" asks for
                // a new execute.
                if (getActualStockOutNumTFStr().toDouble() != kqTotal) {
                    DialogKit.getOneDialog(this, "出库数量有变动，请重新执行备料")
                    return
                }
                val position = (findViewById<View>(R.id.spinner_wanglai) as Spinner).selectedItemPosition
                if (position < 0 || position >= dataset.size) {
                    DialogKit.getOneDialog(this, "请选择往来单位")
                    return
                }
                //组装物料的json的string格式

                val map2 = JSONObject()
                // Builds the single material entry for materArray, with the business target taken
                // from the spinner's dataset entry.
                map2["materId"] = model!!.materId
                map2["verId"] = model!!.verIds
                map2["number"] = (findViewById<View>(R.id.et_shuliang) as EditText).text.toString()
                map2["memo"] = (findViewById<View>(R.id.et_beizhu) as EditText).text.toString()
                map2["businessTargetId"] = dataset[(findViewById<View>(R.id.spinner_wanglai) as Spinner).selectedItemPosition].id
                map2["businessTarget"] = dataset[(findViewById<View>(R.id.spinner_wanglai) as Spinner).selectedItemPosition].compName
                // unitPrice is always sent as an empty string from this screen.
                map2["unitPrice"] = ""

                // Same transNum rule as execute: et_huansuan text only when linked, otherwise "0".
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        map2["transNum"] = (findViewById<View>(R.id.et_huansuan) as EditText).text.toString()
                    } else {
                        map2["transNum"] = "0"
                    }
                } else {
                    map2["transNum"] = "0"
                }

                val array = ArrayList<Any>()
                array.add(map2)

                // Serialised as a JSON array string and sent as one form value, not as a request
                // body.
                val toJSONString = JSONObject.toJSONString(array)

                repertoryOutAndInsubRepertory(toJSONString)
            }
        }
    }
}
