/*
 * Shows one process stock-out item, lets the user enter an outgoing quantity and an optional
 * converted quantity, prepares the material allocation, and then submits the stock-out. `initLoad`
 * reads a serialized `TempModel` from the intent, fills the header labels, loads company users
 * into the operator spinner and starts the conversion-rate query. When that query returns,
 * `initHuansuan` attaches two linked watchers. Clicking `tv_zhixing` validates the input, looks up
 * the material id and requests a preparation, which fills the shared `list` shown in the
 * RecyclerView. Clicking `tv_affirm` submits only when `isChange` is false and the prepared rows
 * add up to the entered quantity, so a preparation must come first.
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
import com.elsanex.lawtree.cp.adapter.Myadapter2
import com.elsanex.lawtree.cp.adapter.OutAreaAdapter
import com.elsanex.lawtree.cp.bean.CompanyUser
import com.elsanex.lawtree.cp.bean.KeyValue
import com.elsanex.lawtree.cp.bean.OutArea
import com.elsanex.lawtree.cp.bean.OutTopBean
import com.elsanex.lawtree.cp.busbean.OutKqKwEventBusBean
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.cp.util.CommUtil
import com.elsanex.lawtree.kotlin.ChukuTypeArr
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.GongxuChukuListModel
import com.elsanex.lawtree.kotlin.model.api.GongxuRuKuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.GongxuHSModel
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
import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * The activity is its own click listener: `initLoad` registers four views, and `onClick`
 * dispatches them by view id.
 */
class GongXuChukuDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Any text change in the quantity or conversion field sets this to true, including changes
     * made by the app itself. A preparation response with code 1 clears it. While it is true,
     * `tv_affirm` refuses to submit.
     */
    var isChange = false
    /**
     * This is cast from the intent in `initLoad`. The material lookup overwrites `materId`, and
     * the conversion query fills `weight` and the unit names. Many paths dereference it with `!!`.
     */
    var model: GongxuRuKuListModel.DataModel.TempModel? = null
    /**
     * A new adapter instance is created every time `list` is reloaded. `tv_affirm` sums the
     * `number` of each row in its `list`.
     */
    var outAreaAdapter: OutAreaAdapter? = null
    /**
     * The conversion listener sets this to true when a computed value keeps a decimal point, and a
     * keyboard-show event clears it. The rounding dialog opens only when the keyboard hides while
     * this is still true.
     */
    var isShow: Boolean = false
    /**
     * This holds the pending computed value that the rounding dialog floors, ceils or rounds.
     */
    private var string: String? = null
    /**
     * This is the EditText that receives the rounded value chosen in the dialog.
     */
    private var view2: View? = null
    /**
     * This is the quantity field (`et_shuliang`) as handed over by the conversion listener.
     */
    private var viewLeft: View? = null
    /**
     * This is the conversion rate (`model.weight`) as text, used by the dialog's `tv_back`
     * recomputation.
     */
    private var string2: String? = null
    /**
     * This is the conversion field (`et_huansuan`) as handed over by the conversion listener.
     */
    private var viewRight: View? = null
    /**
     * This is true when the pending value came from the quantity watcher, and false when it came
     * from the conversion watcher.
     */
    var isLeft = true
    /**
     * One list instance is shared by every reload: each response clears and refills it rather than
     * replacing it.
     */
    var list: MutableList<OutArea.list> = ArrayList<OutArea.list>()
    /**
     * This holds the quantity at the last successful preparation, with zeros stripped by
     * `CommUtil.subZeroAndDot`. It is sent to `KqKwActivity` as `event.num`.
     */
    var num: String = ""

    /**
     * This is an EventBus handler that runs on the main thread. It re-fetches the preparation
     * result for the current `materId` only when `refresh` is "2". `model` must already be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataPersonalInfo(data: OutKqKwEventBusBean) {
        if ("2" == data.refresh) {
            OkHttpUtils.get()
                .url(Constants.baseUrl + "repertory/prepareMaterielBillRefresh")
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                .addParams("materId", model!!.materId)
                .build()
                .execute(object : UserCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        // Any response containing "失败" ("failure") is reported as zero stock
                        // before parsing, and the list is left unchanged.
                        if (response!!.contains("失败")) {
                            DialogKit.getOneDialog(this@GongXuChukuDetailActivity, "库存数量不能为0")
                            return
                        }
                        // The response is parsed with fastjson, and only `code` 1 is treated as
                        // success.
                        val entity = JSON.parseObject(response, OutArea::class.java)
                        if (entity.code == 1) {
                            // The list is refilled in place and a fresh adapter is attached, so
                            // the RecyclerView redraws with the new rows.
                            list.clear()
                            list.addAll(entity.status!!)
                            outAreaAdapter = OutAreaAdapter(list)
                            val recyclerView =
                                findViewById<View>(R.id.orderRecyclerView) as RecyclerView
                            recyclerView.adapter = outAreaAdapter
                        } else {
                            DialogKit.getOneDialog(this@GongXuChukuDetailActivity, "异常")
                        }
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregistration pairs with the `register` call in `onCreate`.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before `initLoad`, because `initLoad` looks up views immediately.
        setContentView(R.layout.act_gongxu_chuku_detail)
        EventBus.getDefault().register(this)
        initLoad()
        // The rounding dialog is deferred to a keyboard-hide event. Because a keyboard-show event
        // resets `isShow`, only a decimal result produced while the keyboard was open triggers the
        // dialog.
        val softKeyBoardListener = SoftKeyBoardListener(this)
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                isShow = false
            }

            override fun keyBoardHide(height: Int) {
                if (isShow) {
                    DialogKit.getHSDialog(
                        this@GongXuChukuDetailActivity,
                        string ?: "",
                        object : DialogKit.OnDialogClickListener {
                            // The options act on `string`. For example, with "2.4", `tv_quzheng`
                            // writes "2" (floor), `tv_jinyi` writes "3" (ceil), and `tv_sishe`
                            // writes "2", each as a whole number. Writing into
                            // `view2` fires that field's watcher, which the `data` state in
                            // `initHuansuan` treats as an echo.
                            override fun onClick(number: String, v: View) {
                                when (v.id) {
                                    R.id.tv_quzheng -> {
                                        (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                    }
                                    R.id.tv_jinyi -> {
                                        (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                    }
                                    R.id.tv_sishe -> {
                                        (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                    }
                                    // `tv_back` discards the pending value and recomputes one
                                    // field from the other. If `isLeft` is false, the right field
                                    // becomes left × rate; if true, the left field becomes right ÷
                                    // rate. For example, left "3" and rate "2.5" give
                                    // `DecimalFormat` output "7.500000", which is passed through
                                    // `DoubleUtil.replace`. An empty or non-numeric source field or
                                    // an empty rate clears the target field instead.
                                    R.id.tv_back -> {
                                        if (!isLeft) {
                                            if ((viewLeft as EditText).text.toString()
                                                    .toDoubleOrNull() != null && !(string2 ?: "").isEmpty()
                                            ) {
                                                (viewRight as EditText).setText(
                                                    DoubleUtil.replace(
                                                        DecimalFormat("0.000000")
                                                            .format(
                                                                ArithUtil.mul(
                                                                    (viewLeft as EditText).text.toString().toDouble(),
                                                                    string2!!.toDouble()
                                                                )
                                                            )
                                                    )
                                                )
                                            } else {
                                                (viewRight as EditText).setText("")
                                            }
                                        } else {
                                            if ((viewRight as EditText).text.toString()
                                                    .toDoubleOrNull() != null && !(string2 ?: "").isEmpty()
                                            ) {
                                                (viewLeft as EditText).setText(
                                                    DoubleUtil.replace(
                                                        DecimalFormat("0.000000")
                                                            .format(
                                                                ArithUtil.div(
                                                                    (viewRight as EditText).text.toString().toDouble(),
                                                                    string2!!.toDouble()
                                                                )
                                                            )
                                                    )
                                                )
                                            } else {
                                                (viewLeft as EditText).setText("")
                                            }
                                        }
                                    }
                                }
                            }

                        })
                }
            }

        })
    }

    override fun initLoad() {
        super.initLoad()
        // These are the back button, the prepare action, the stock-area action and the submit
        // action, all handled in `onClick`.
        ViewUtil.setViewsOnClickListenter(
            this as View.OnClickListener,
            findViewById(R.id.ly_left),
            findViewById(R.id.tv_zhixing),
            findViewById(R.id.tv_kuqu_weihu),
            findViewById(R.id.tv_affirm)
        )
        findViewById<TextView>(R.id.tv_head).text = "工序出库"

        // This is a non-null cast, so a missing "model" extra throws here.
        model = intent.getSerializableExtra("model") as GongxuRuKuListModel.DataModel.TempModel
        findViewById<TextView>(R.id.tv_name).text = model?.materName
        findViewById<TextView>(R.id.tv_plan_code).text = "生产计划号：" + model?.planCode
        findViewById<TextView>(R.id.tv_order_procedureName).text = model?.procedureName
        findViewById<TextView>(R.id.tv_code).text = "物料编号：" + model?.materCode
        findViewById<TextView>(R.id.tv_size).text = "规格尺寸：" + model?.norms
        findViewById<TextView>(R.id.tv_model).text = "型号：" + model?.model
        findViewById<TextView>(R.id.tv_bom).text = "BOM版本：" + (model?.verName ?: "")
        findViewById<TextView>(R.id.tv_ruku_liang).text = "已入库量：" + DoubleUtil.replace(model?.finishNum.toString())
        findViewById<TextView>(R.id.tv_chuku_count).text = "已出库量：" + DoubleUtil.replace((model?.actualOutNum ?: ""))
        findViewById<TextView>(R.id.tv_keyong_kucun).text =
            "可用库存:" + DoubleUtil.replace(model?.rep_num.toString())
        findViewById<TextView>(R.id.tv_kechu_kucun).text = "可出库存:" + DoubleUtil.replace(model?.canOutStock.toString())

        // The request is asynchronous: the quantity and conversion watchers are attached only when
        // its response arrives in `initHuansuan`.
        repertoryOutAndIngetProcedureMaterTrans(model)//查换算量

        // INVISIBLE hides the conversion row but keeps its layout space.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) findViewById<LinearLayout>(R.id.ly_huansuan).visibility =
            View.VISIBLE else findViewById<LinearLayout>(R.id.ly_huansuan).visibility = View.INVISIBLE   //换算

        // This loads the company users for the operator spinner.
        OkHttpUtils.get().url(Constants.baseUrl + "userapp/getCompanyUser")
            .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
            .build()
            .execute(object : UserCallback() {
                override fun onResponse(response: String?, id: Int) {
                    try {
                        val str = JSON.parseObject(response, CompanyUser::class.java)
                        // The array holds one slot per user plus a trailing "请选择" ("please
                        // select") entry with value "-1". For example, 3 users fill indices 0–2,
                        // and index 3 is the preselected placeholder. If the user leaves it,
                        // `tv_affirm` sends "-1" as `businessOperator`.
                        val values = arrayOfNulls<KeyValue>(str.data.size + 1)
                        for (i in 0 until str.data.size) {
                            values[i] = KeyValue(str.data[i].userName, str.data[i].uuid)
                        }
                        values[values.size - 1] = KeyValue("请选择", "-1")
                        val adapter =
                            Myadapter2(applicationContext, R.layout.cp_simple_spinner_item, values)
                        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                        findViewById<Spinner>(R.id.spin_scry).adapter = adapter
                        findViewById<Spinner>(R.id.spin_scry).setSelection(values.size - 1, true)
                    } catch (e: Exception) {
                        // A parse failure is printed, and the spinner gets only the placeholder
                        // entry.
                        e.printStackTrace()
                        val values = arrayOf<KeyValue?>(KeyValue("请选择", "-1"))
                        val adapter =
                            Myadapter2(applicationContext, R.layout.cp_simple_spinner_item, values)
                        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                        findViewById<Spinner>(R.id.spin_scry).adapter = adapter
                        findViewById<Spinner>(R.id.spin_scry).setSelection(values.size - 1, true)
                    }
                }
            })
        // This binds the layout manager and an adapter over the still-empty `list`, so
        // `outAreaAdapter` is non-null before any click.
        setAdapter(list)
    }

    /**
     * Each call first detaches the watchers stored in the fields' tags, so repeated calls do not
     * stack watchers. It then attaches fresh ones and stores them back in the tags.
     */
    fun initHuansuan(model: GongxuRuKuListModel.DataModel.TempModel, listener: DialogKit.OnDialogClickListener5?) {
        findViewById<EditText>(R.id.et_shuliang).clearFocus()
        findViewById<EditText>(R.id.et_huansuan).clearFocus()

        if (findViewById<EditText>(R.id.et_shuliang).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_shuliang).removeTextChangedListener(findViewById<EditText>(R.id.et_shuliang).tag as TextWatcher)
        }
        if (findViewById<EditText>(R.id.et_huansuan).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_huansuan).removeTextChangedListener(findViewById<EditText>(R.id.et_huansuan).tag as TextWatcher)
        }
        // This is shared state between the two watchers. 0 means idle. 1 means the quantity
        // watcher acted last, so the next conversion-field change only resets the state. 2 is the
        // mirror case. This stops a programmatic `setText` in one field from recomputing the other
        // field back.
        var data = 0
        val numWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // This is set before any switch check, so every edit blocks submission until a new
                // preparation runs.
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    // A rate that `isHuanSNotEdit` rejects produces no conversion, and the
                    // conversion field is disabled further down.
                    if (!SwitchUtil.isHuanSNotEdit(model.weight)) {
                        return
                    }

                    when (data) {
                        0, 1 -> {
                            data = 1
                            val danweiModel =
                                Gson().fromJson(
                                    GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String,
                                    DanweiModel::class.java
                                )

                            // This is true only when the stored "weightUnit2" unit list contains
                            // the conversion field's unit label. Only then does a decimal result
                            // go to the rounding dialog instead of being written directly.
                            val tag = (danweiModel != null)
                                    && (danweiModel.status!!.any {
                                it.dicname == findViewById<TextView>(
                                    R.id.tv_huansuan_danwei
                                ).text.toString()
                            })
                            if (CheckUtil.check(findViewById<EditText>(R.id.et_shuliang).text.toString())) {
                                if (CheckUtil.check(p0.toString())) {
                                    // The converted value is quantity × rate, formatted to six
                                    // decimals. For example, 4 × 0.25 gives "1.000000" before
                                    // `DoubleUtil.replace`.
                                    val converted = DoubleUtil.replace(
                                        DecimalFormat("0.000000").format(
                                            ArithUtil.mul(
                                                findViewById<EditText>(R.id.et_shuliang).text.toString().toDouble(),
                                                model.weight!!.toDouble()
                                            )
                                        )
                                    )
                                    // When the result still has a decimal point, the value is not
                                    // written. The listener stores it for the rounding dialog, and
                                    // `data` stays 1.
                                    if (tag && converted?.contains(".") == true) {
                                        listener?.onClick(
                                            converted ?: "",
                                            findViewById(R.id.et_huansuan),
                                            findViewById(R.id.et_shuliang),
                                            findViewById(R.id.et_huansuan),
                                            model.weight!!,
                                            true
                                        )
                                    } else {
                                        findViewById<EditText>(R.id.et_huansuan).setText(converted)
                                    }

                                }
                            } else {
                                data = 0
                            }
                        }
                        // Here the change is the echo of this watcher's own `setText` from the
                        // conversion watcher, so the state is reset and nothing is recomputed.
                        2 -> {
                            data = 0
                        }
                        else -> {

                        }

                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        }

        // This is the reverse direction: quantity = converted value ÷ rate. For example, 10 ÷ 4
        // gives "2.500000" before `DoubleUtil.replace`. The unit check uses the quantity field's
        // unit label.
        val transWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {

                    when (data) {
                        0, 2 -> {
                            data = 2
                            val danweiModel =
                                Gson().fromJson(
                                    GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String,
                                    DanweiModel::class.java
                                )

                            // This is the same unit-list test as `tag` in the quantity watcher,
                            // but for the quantity unit.
                            val judy = if ((danweiModel != null) && (danweiModel.status!!.any {
                                    it.dicname == findViewById<TextView>(
                                        R.id.tv_shuliang_danwei
                                    ).text.toString()
                                })) {
                                true
                            } else {
                                false
                            }
                            // An empty or non-numeric conversion field stops here and resets
                            // `data`, so the next quantity edit is converted.
                            if (findViewById<EditText>(R.id.et_huansuan).text.toString().toDoubleOrNull() == null) {
                                data = 0
                                return
                            }
                            val str = DoubleUtil.replace(
                                DecimalFormat("0.000000")
                                    .format(
                                        ArithUtil.div(
                                            findViewById<EditText>(R.id.et_huansuan).text.toString().toDouble(),
                                            model.weight!!.toDouble()
                                        )
                                    )
                            )
                            // A decimal quantity result is held for the rounding dialog (with
                            // `isLeft` false) instead of being written.
                            if (judy && str?.contains(".") == true) {
                                listener?.onClick(
                                    str ?: "",
                                    findViewById<EditText>(R.id.et_shuliang),
                                    findViewById<EditText>(R.id.et_shuliang),
                                    findViewById<EditText>(R.id.et_huansuan),
                                    model.weight!!,
                                    false
                                )
                            } else {
                                findViewById<EditText>(R.id.et_shuliang).setText(str)
                            }
                        }
                        // Here the change is the echo of the quantity watcher's `setText` into
                        // this field.
                        1 -> {
                            data = 0
                        }
                        else -> {
                        }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        }
        // The conversion watcher is attached only when the switch is on and the rate passes
        // `isHuanSNotEdit`. Otherwise the field is disabled without a watcher.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(this.model!!.weight)) {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = true
                findViewById<EditText>(R.id.et_huansuan).addTextChangedListener(transWatcher)
                findViewById<EditText>(R.id.et_huansuan).tag = transWatcher
            } else {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = false
            }
        }
        // The quantity watcher is always attached, so `isChange` also tracks edits when the
        // conversion switch is off.
        findViewById<EditText>(R.id.et_shuliang).addTextChangedListener(numWatcher)
        findViewById<EditText>(R.id.et_shuliang).tag = numWatcher
    }

    /**
     * This hides the soft keyboard for the focused view's window and does nothing when there is no
     * focus or token. Hiding it can trigger the keyboard-hide listener in `onCreate`.
     */
    fun hintKeyBoard() {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }


    private fun setAdapter(orders: List<OutArea.list>) {
        // This sets the RecyclerView's layout manager and an adapter over `orders`.
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.orderRecyclerView).layoutManager = mLayoutManager
        outAreaAdapter = OutAreaAdapter(orders)
        findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = outAreaAdapter
    }

    /**
     * 执行备料
     */
    fun repertoryprepareMaterielBill(materId: String) {
        val jsonList = ArrayList<JSONObject>()
        val map = JSONObject()
        map["materId"] = materId
        map["repertoryNum"] = model?.rep_num
        map["number"] = model?.number
        map["actualNum"] = model?.actualNum
        map["editNum"] = getActualStockOutNumTFStr()
        map["verId"] = model?.verId
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                map["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
            } else {
                map["transNum"] = "0"
            }
        } else {
            map["transNum"] = "0"
        }
        jsonList.add(map)
        HttpKit.post().url(Constants.baseUrl + "repertory/prepareMaterielBill")
            .addParams("detailJsonArr", JSON.toJSONString(jsonList))
            .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
            .addParams("uuid", GetUserInfo.getUserId(applicationContext))
            .build()
            .execute(object : UserCallback() {

                override fun onBefore(request: Request?, id: Int) {
                    // This sets the callback's `ac` and `title` before delegating to
                    // `super.onBefore`.
                    ac = this@GongXuChukuDetailActivity
                    title = "正在执行"
                    super.onBefore(request, id)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    super.onError(call, e, id)

                }

                override fun onResponse(response: String?, id: Int) {
                    // On a "失败" response, `isChange` is left unchanged, so submission stays
                    // blocked.
                    if (response!!.contains("失败")) {
                        DialogKit.getOneDialog(this@GongXuChukuDetailActivity, "库存数量不能为0")
                        return
                    }
                    val entity = JSON.parseObject(response, OutArea::class.java)
                    if (entity.code == 1) {
                        isChange = false
                        list.clear()
                        list.addAll(entity.status!!)
                        outAreaAdapter = OutAreaAdapter(list)
                        val recyclerView =
                            findViewById<View>(R.id.orderRecyclerView) as RecyclerView
                        recyclerView.adapter = outAreaAdapter
                        // The stock-area action becomes visible only after a successful
                        // preparation.
                        findViewById<TextView>(R.id.tv_kuqu_weihu).visibility = View.VISIBLE
                        // This records the quantity that was just prepared, which is later
                        // compared in `KqKwActivity`.
                        num = CommUtil.subZeroAndDot(getActualStockOutNumTFStr())
                    } else {
                        DialogKit.getOneDialog(this@GongXuChukuDetailActivity, "异常")
                    }
                }
            })
    }

    /**
     * 根据物料编码查询物料id
     */
    private fun repertoryOutAndIngetProcedureMater(model: GongxuRuKuListModel.DataModel.TempModel?) {
        val list = ArrayList<JSONObject>()
        val jsonObject = JSONObject()
        jsonObject["materCode"] = model!!.materCode //物料编码
        jsonObject["materName"] = model!!.materName
        jsonObject["procedureName"] = model!!.procedureName   //工序名
        jsonObject["verName"] = model!!.verName
        jsonObject["verId"] = model!!.verId
        list.add(jsonObject)
        val listJson = JSONObject.toJSONString(list)
        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndIngetProcedureMater(
            GetUserInfo.getData(this, "compId", "").toString(),
            listJson,
            GetUserInfo.getUserId(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable?) {
                }

                override fun onNext(t: ResponseBody?) {
                    // The response body can be read only once, so it is read into a local string
                    // before parsing.
                    val string = t!!.string()
                    val entity = Gson().fromJson(string, GongxuChukuListModel::class.java)
                    if (entity.code == 3 || entity.code == 1) {
                        val materid = entity.data?.get(0)?.materid
                        if (materid != null) {
                            this@GongXuChukuDetailActivity.model?.materId = materid //给model 里面
                            repertoryprepareMaterielBill(materid)
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    DialogKit.getOneDialog(this@GongXuChukuDetailActivity, "异常")
                }

                override fun onComplete() {
                }
            })
    }


    fun getActualStockOutNumTFStr(): String {
        var status = findViewById<EditText>(R.id.et_shuliang).text.toString()
        return status
    }

    /**
     * 工序出库提交
     */
    private fun repertoryOutAndInsubRepertory(materArray: String) {
        val m = HashMap<String, Any>()
        m["businessType"] = ChukuTypeArr.GongxuChuku.i
        m["materArray"] = materArray
        m["compName"] = ""
        m["outCompId"] = ""
        m["standardPackageState"] =
            GetUserInfo.getData(this, "standardPackageState", "0")!!.toString() + ""
        m["compId"] = (GetUserInfo.getData(this, "compId", "")).toString()
        m["operator"] = (GetUserInfo.getData(this, "userId", "")).toString()
        m["uuid"] = GetUserInfo.getUserId(this)

        HttpKit3.getInstance().create(Api::class.java)
            .repertoryOutAndInsubRepertory(m)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<ResponseBody>(this@GongXuChukuDetailActivity, "正在提交") {
                override fun onNext(t: ResponseBody?) {
                    val string = t!!.string()
                    val entity = Gson().fromJson(string, BaseApiModel::class.java)
                    // `code` 1 or 3 counts as success. Confirming the dialog posts the string
                    // event "刷新+GongXuChukuActivity" and closes this screen. Any other code shows
                    // the server's `message`.
                    if (entity.code == 1 || entity.code == 3) {
                        DialogKit.getOneDialog(
                            this@GongXuChukuDetailActivity,
                            "提交成功",
                            object : MyListener {
                                override fun event(type: BaseModel) {
                                    EventBus.getDefault().post("刷新" + "+GongXuChukuActivity")
                                    finish()
                                }
                            }, R.drawable.gou
                        )
                    } else {
                        DialogKit.getOneDialog(
                            this@GongXuChukuDetailActivity,
                            entity.message
                        )
                    }
                }
            })
    }

    /**
     * 查换算量
     */
    private fun repertoryOutAndIngetProcedureMaterTrans(m: GongxuRuKuListModel.DataModel.TempModel?) {
        val map = HashMap<String, Any>()
        map["materId"] = m?.materId ?: ""
        map["verId"] = m?.verId ?: ""
        map["procedureId"] = m?.procedureId ?: ""
        HttpKit3.getInstance().create(Api::class.java)
            .repertoryOutAndIngetProcedureMaterTrans(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable?) {
                }

                override fun onNext(t: ResponseBody?) {
                    val string = t!!.string()
                    val entity = Gson().fromJson(string, GongxuHSModel::class.java)
                    // This rate is what both watchers multiply or divide by, and what
                    // `isHuanSNotEdit` checks.
                    model?.weight = entity.data?.weight//换算率
                    model?.weightUinitId = entity.data?.weightUinitId
                    model?.weightUinitName = entity.data?.weightUinitName //工序中间的名字eg：米
                    // The unit labels fall back to "暂无" ("none"). The watchers compare these label
                    // texts against the stored unit list.
                    findViewById<TextView>(R.id.tv_shuliang_danwei).text =
                        model?.dicName ?: "暂无"
                    findViewById<TextView>(R.id.tv_huansuan_danwei).text =
                        model?.weightUinitName ?: "暂无"
                    // The watchers are attached only when the rate query succeeds and `model` is
                    // set.
                    model?.let {
                        initHuansuan(it, object : DialogKit.OnDialogClickListener5 {
                            override fun onClick(
                                number: String,
                                v: View,
                                viewleft: View,
                                vierright: View,
                                numb: String,
                                isLeft: Boolean
                            ) {
                                // This stores the pending value and the target views, then sets
                                // `isShow` so that the next keyboard-hide event opens the rounding
                                // dialog.
                                this@GongXuChukuDetailActivity.isLeft = isLeft
                                isShow = true
                                this@GongXuChukuDetailActivity.string = number
                                view2 = v
                                viewLeft = viewleft
                                viewRight = vierright
                                string2 = numb
                            }
                        })
                    }

                }

                override fun onError(e: Throwable?) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The checks run in order: no unsaved edits, a non-empty preparation, and a prepared
            // total equal to the entered quantity.
            R.id.tv_affirm -> {
                if (isChange) {
                    DialogKit.getOneDialog(
                        this@GongXuChukuDetailActivity,
                        "实际入库量或标包数量有变动，请执行入库"
                    )
                    return
                }
                var ss = 0.0
                // This sums the prepared row quantities. For example, rows 3 and 2 give 5.0. An
                // entered "5" then passes, and "6" is rejected as changed.
                for (item in outAreaAdapter!!.list) {
                    ss += item.number.toDouble()
                }
                if (ss == 0.0) {
                    DialogKit.getOneDialog(
                        this@GongXuChukuDetailActivity,
                        "没有生成备料信息，请先执行备料"
                    )
                    return
                }
                if (getActualStockOutNumTFStr()
                        .toDouble() != ss
                ) {
                    DialogKit.getOneDialog(
                        this@GongXuChukuDetailActivity,
                        "出库数量有变动，请重新执行备料"
                    )
                    return
                }
                val map = JSONObject()
                map["materId"] = model!!.materId
                map["planId"] = model!!.planId
                map["verId"] = model!!.verId
                map["number"] = findViewById<EditText>(R.id.et_shuliang).text.toString()
                map["memo"] = findViewById<EditText>(R.id.et_beizhu).text.toString()
                map["businessCode"] = model!!.planCode
                // This is the selected spinner entry's value, which is "-1" when the placeholder
                // is still selected or the user list never loaded.
                map["businessOperator"] =
                    (findViewById<Spinner>(R.id.spin_scry).selectedItem as? KeyValue)?.value ?: "-1"
                map["businessTarget"] = ""
                map["unitPrice"] = ""
                // The same `transNum` rule applies as in the preparation request.
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        map["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
                    } else {
                        map["transNum"] = "0"
                    }
                } else {
                    map["transNum"] = "0"
                }
                val list = ArrayList<JSONObject>()
                list.add(map)
                repertoryOutAndInsubRepertory(JSONObject.toJSONString(list))
            }
            // The checks run in order: the quantity must be above 0, must contain no decimal point
            // after `DoubleUtil.replace`, must have a converted value above 0 when conversion is
            // editable, and must not exceed `canOutStock`.
            R.id.tv_zhixing -> {
                hintKeyBoard()
                if (CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString()) <= 0) {
                    DialogKit.getOneDialog(
                        this@GongXuChukuDetailActivity, "实际出库量不能为0"
                    )
                    return
                }
                val actual = DoubleUtil.replace(findViewById<EditText>(R.id.et_shuliang).text.toString())
                if (actual!!.contains(".")) {
                    DialogKit.getOneDialog(
                        this@GongXuChukuDetailActivity,
                        "实际出库量不能为小数"
                    )
                    return
                }
                val hsNum = findViewById<EditText>(R.id.et_huansuan).text.toString()
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(findViewById<EditText>(R.id.et_huansuan).text.toString())) {
                            DialogKit.getOneDialog(this@GongXuChukuDetailActivity, "请输入换算量")
                            return
                        }
                        if (CommUtil.getDouble(hsNum) <= 0) {
                            DialogKit.getOneDialog(this@GongXuChukuDetailActivity, "换算量必须>0")
                            return
                        }
                    }
                }
                // A positive difference rejects the input. For example, `canOutStock` 10 with
                // quantity 12 gives 2, which is rejected, while 10 gives 0, which passes.
                if (CommUtil.subtract(
                        findViewById<EditText>(R.id.et_shuliang).text.toString(),
                        DoubleUtil.replace(model!!.canOutStock.toString())
                    ) > BigDecimal("0")
                ) {
                    DialogKit.getOneDialog(
                        this@GongXuChukuDetailActivity,
                        "本次出库量不能大于库存数量"
                    )
                    return
                }
                // 查询物料id后执行备料
                repertoryOutAndIngetProcedureMater(model)
            }
            // This opens the stock-area screen with a fastjson-serialized `OutTopBean` in the
            // "data" extra. `num` is the last prepared quantity, `nowNum` is the current field
            // value, and `needNum` is `model.number`.
            R.id.tv_kuqu_weihu -> {
                val event = OutTopBean()
                val intent =
                    Intent(
                        applicationContext,
                        KqKwActivity::class.java
                    )
                event.num = num
                event.nowNum =
                    CommUtil.subZeroAndDot(findViewById<EditText>(R.id.et_shuliang).text.toString())
                event.materId = model?.materId
                event.materName = model?.materName
                event.matercodeNick = model?.materCodeNick
                event.norms = model?.norms
                event.model = model?.model
                // With a null `model`, this yields the text "null".
                event.verId = model?.verId.toString() + ""
                event.needNum =
                    CommUtil.subZeroAndDot(model?.number.toString())
                intent.putExtra("data", JSON.toJSONString(event))
                startActivity(intent)
            }
            // The back area closes the screen without saving.
            R.id.ly_left -> finish()
            else -> {
            }
        }
    }
}
