/*
 * Drives the detail screen for one scrap outbound item, passed in as the "model" extra. The user
 * enters a quantity in et_shuliang, and optionally a converted amount in et_huansuan linked to it
 * through model.weight. The execute button validates the quantity and posts a one-item prepare
 * request, which fills the storage-area list. The submit button then checks that list against the
 * entered quantity and posts the outbound record. isChange, list, num and outAreaAdapter are
 * shared between these steps, so prepare must succeed after the last edit before submit is
 * accepted, and an EventBus refresh can reload the list in between.
 */
package com.elsanex.lawtree.kotlin.activity.chuku

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.model.api.CompanyListModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.ShenChanRuKuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.act_feipin_chuku_detail.*

import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeiPinChuKuDetailActivity:BaseActivity(), View.OnClickListener {
    /**
     * Filled once in initLoad from the intent extra; the quantity checks, both requests and the
     * area-maintenance screen all read materId, weight, rep_num and related fields from it.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null//传入参数

    //库区位置数据源
    var outAreaAdapter: OutAreaAdapter? = null
    /**
     * Set by both text watchers on every edit and cleared only by a prepare response with code 1.
     */
    var isChange = false//实际出库量有过变动，则提交时需要提示
    /**
     * The same list instance is handed to every OutAreaAdapter; refreshes clear it and refill it
     * in place before a new adapter is attached.
     */
    var list: MutableList<OutArea.list> = mutableListOf()

    /**
     * Runs on the main thread because the response updates orderRecyclerView. Only events whose
     * refresh is "2" reload the list; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataPersonalInfo(data: OutKqKwEventBusBean) {
        if ("2" == data.refresh) {
            // Asks for the current prepared allocation of model's material only, so model must
            // already be set, which initLoad does during onCreate before any event can be handled.
            OkHttpUtils.get().url(Constants.baseUrl + "repertory/prepareMaterielBillRefresh")//刷新备料信息
                    .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                    .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                    .addParams("materId", model!!.materId)//物料ID
                    .build()
                    .execute(object : UserCallback() {
                        override fun onResponse(response: String, i: Int) {
                            // Any response body containing the failure text is treated as an error
                            // before JSON parsing, so such a body never reaches OutArea parsing.
                            if (response.contains("失败")) {
                                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "库存数量不能为0")
                                return
                            }
                            val outArea = JSON.parseObject(response, OutArea::class.java)
                            // Only code 1 replaces the rows; any other code leaves the previous
                            // list on screen and shows a generic error dialog.
                            if (outArea.code == 1) {
                                list.clear()
                                list.addAll(outArea.status!!)
                                outAreaAdapter = OutAreaAdapter(list)
                                orderRecyclerView.adapter = outAreaAdapter
                            } else {
                                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "异常")
                            }
                        }
                    })
        }
    }

    /**
     * Pairs with the register call in onCreate; without it the bus would keep delivering events
     * to, and holding, a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_feipin_chuku_detail)
        // Registration happens before initLoad so that refresh events can arrive as soon as the
        // screen exists.
        EventBus.getDefault().register(this)
        initLoad()
        // The rounding prompt is tied to the keyboard closing, so it appears only after the user
        // finishes typing rather than on every keystroke.
        val listener = SoftKeyBoardListener(this)
        listener.setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // Opening the keyboard again cancels any pending prompt, so a decimal result only
            // triggers the dialog if the keyboard closes before the next edit starts.
            override fun keyBoardShow(height: Int) {
                isShow = false
            }

            override fun keyBoardHide(height: Int) {
                // isShow is set only through the listener passed to initHuansuan, when a converted
                // value still has a decimal part and its unit is in the weightUnit2 list.
                if (isShow) {
                    DialogKit.getHSDialog(this@FeiPinChuKuDetailActivity, string ?: "", object : DialogKit.OnDialogClickListener {
                        override fun onClick(number: String, v: View) {
                            when (v.id) {
                                // Rounding writes into view2, the field that would have received
                                // the decimal result. For a pending value of 7.5, floor gives
                                // "7", ceil gives "8" and Math.round gives "8", all written as
                                // whole numbers.
                                R.id.tv_quzheng -> {
                                    (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                }
                                R.id.tv_jinyi -> {
                                    (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                }
                                R.id.tv_sishe -> {
                                    (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                }
                                // The back choice discards the rounding and recomputes one field
                                // from the other with the stored factor string2: multiply when the
                                // prompt came from the conversion side (isLeft false), divide
                                // otherwise; an empty or non-numeric source field or an empty
                                // factor clears the target instead.
                                R.id.tv_back -> {
                                    if (!isLeft) {
                                        if ((viewLeft as EditText).text.toString().toDoubleOrNull() != null && !string2.isNullOrEmpty()) {
                                            (viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((viewLeft as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                        } else {
                                            (viewRight as EditText).setText("")

                                        }
                                    } else {

                                        if ((viewRight as EditText).text.toString().toDoubleOrNull() != null && !string2.isNullOrEmpty()) {
                                            (viewLeft as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div((viewRight as EditText).text.toString().toDouble(), string2!!.toDouble()))))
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

    /**
     * Sets up the screen; it must run after setContentView because it touches the synthetic view
     * properties.
     */
    override fun initLoad() {
        super.initLoad()
        ViewUtil.setViewsOnClickListenter(this@FeiPinChuKuDetailActivity, ly_left, tv_zhixing, tv_kuqu_weihu, tv_affirm)
        tv_head.setText("废品出库")
        // The non-null cast throws if the extra is missing or of another type, so the screen
        // cannot open without a model.
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel
        tv_name.setText(model?.materName)
        tv_code.setText("物料编号：${model?.materCode}")
        tv_size.setText("规格尺寸：${model?.norms}")
        tv_model.setText("型号：${model?.model}")
        tv_bom.setText("BOM版本：${model?.verName ?: ""}")
        tv_shuliang_danwei.setText(model?.dicName ?: "暂无")
        tv_huansuan_danwei.setText(model?.weightUinitName ?: "暂无")
        // INVISIBLE rather than GONE keeps the conversion row's space in the layout when
        // conversion is switched off.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            ly_huansuan.visibility = View.VISIBLE
        } else {
            ly_huansuan.visibility = View.INVISIBLE
        }
        if (model != null) {
            // The listener only records the pending rounding state in the fields below; the dialog
            // itself is shown later from keyBoardHide.
            initHuansuan(model!!, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(string: String, v: View, v2: View, v3: View, string2: String, isLeft: Boolean) {
                    this@FeiPinChuKuDetailActivity.isLeft = isLeft
                    this@FeiPinChuKuDetailActivity.isShow = true
                    this@FeiPinChuKuDetailActivity.string = string
                    this@FeiPinChuKuDetailActivity.view2 = v
                    this@FeiPinChuKuDetailActivity.viewLeft = v2
                    this@FeiPinChuKuDetailActivity.viewRight = v3
                    this@FeiPinChuKuDetailActivity.string2 = string2
                }
            })
        }

        //库区位置列表
        setAdapter(list)
    }

    /**
     * Pending converted value awaiting a rounding choice, as produced by the text watchers.
     */
    var string: String? = null
    /**
     * Conversion factor, model.weight as a string, used by the back choice to recompute between
     * the two fields.
     */
    var string2: String? = null
    /**
     * Field that receives the rounded value of string.
     */
    var view2: View? = null
    var viewLeft: View? = null//标准量（左）
    var viewRight: View? = null//换算量（右）
    var isShow = false//换算结果为小数时置为true，软键盘收起后弹出取整对话框
    /**
     * True when the pending prompt came from a quantity edit, false when it came from a conversion
     * edit.
     */
    var isLeft = true


    ///////数量计算换算
    private fun initHuansuan(model: ShenChanRuKuListModel.DataModel.TempModel, clickListener: DialogKit.OnDialogClickListener5?) {
        // Clearing focus first keeps the setup from landing in the middle of an edit in either
        // field.
        et_shuliang.clearFocus()//先让两个EditText失去焦点
        et_huansuan.clearFocus()//先让两个EditText失去焦点
        // Each watcher is kept in its view's tag so a later call can remove it; without this,
        // repeated setup would stack watchers and convert twice per edit. The type check covers
        // the first call, when the tag holds no watcher yet.
        if (et_shuliang.tag is TextWatcher) {
            et_shuliang.removeTextChangedListener(et_shuliang.tag as TextWatcher)//之前添加过监听，先移除旧的，需要判断，否则第一次会挂，因为没有添加过
        }
        if (et_huansuan.tag is TextWatcher) {
            et_huansuan.removeTextChangedListener(et_huansuan.tag as TextWatcher)//之前添加过监听，先移除旧的，需要判断，否则第一次会挂，因为没有添加过
        }
        // Shared by both watchers to stop them feeding each other: 0 idle, 1 the quantity side is
        // writing, 2 the conversion side is writing. When one side sets the other field's text,
        // the other watcher sees the opposite flag, resets it to 0 and writes nothing back.
        var flag: Int = 0
        val shuliangtextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any change marks the quantity as changed, even when conversion is off, so submit
            // later requires a new prepare.
            override fun afterTextChanged(s: Editable?) {
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model.weight)) {//可编辑
                        if (flag == 0 || flag == 1) {
                            flag = 1
                            val flat: Boolean
                            // The stored weightUnit2 list is read and parsed on every change; flat
                            // becomes true only if the converted field's unit label matches one of
                            // its dicname entries, and a missing list gives false.
                            val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                            flat = if (danweiModel != null) {
                                var found = false
                                for (i in danweiModel.status!!.indices) {
                                    if (danweiModel.status!![i].dicname == this@FeiPinChuKuDetailActivity.findViewById<TextView>(R.id.tv_huansuan_danwei).text.toString()) {
                                        found = true
                                        break
                                    }
                                }
                                found
                            } else {
                                false
                            }
                            // Conversion runs only when both the field text and the edited text
                            // pass CheckUtil.check, so input that fails the check never overwrites
                            // et_huansuan.
                            if (CheckUtil.check(this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_shuliang).text.toString()) && CheckUtil.check(s.toString())) {
                                // Converted value is quantity × weight formatted to six decimals
                                // before DoubleUtil.replace. For example, 3 × 2.5 formats as
                                // "7.500000". model.weight must be non-null here or the !! throws.
                                val value = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_shuliang).text.toString().toDouble(), model.weight!!.toDouble())))
                                // A decimal result in a listed unit is not written yet; it is held
                                // for the rounding prompt with et_huansuan as the target and
                                // isLeft true. Other results go straight into et_huansuan.
                                if (flat && value != null && value.contains(".")) {
                                    clickListener?.onClick(value
                                            ?: "", findViewById<EditText>(R.id.et_huansuan), findViewById<EditText>(R.id.et_shuliang), findViewById<EditText>(R.id.et_huansuan), model.weight!!, true
                                    )
                                } else {
                                    this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_huansuan).setText(value)
                                }
                            } else {
                                flag = 0
                            }
                        } else if (flag == 2) {//换算量有变动触发，标准量不用变动
                            flag = 0
                        }
                    }
                }
            }
        }
        // The conversion field is editable and watched only when conversion is on and
        // isHuanSNotEdit accepts model.weight; otherwise it is disabled so it cannot be changed by
        // hand.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            if (SwitchUtil.isHuanSNotEdit(model.weight)) {//可编辑,需要添加换算量监听
                et_huansuan.isEnabled = true
                val huansuantextChangedListener = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                            if (flag == 0 || flag == 2) {
                                flag = 2
                                val flat: Boolean
                                // Mirror of the quantity check, but it looks up the quantity unit
                                // label, because here et_shuliang is the field receiving the
                                // result.
                                val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                flat = if (danweiModel != null) {
                                    var found = false
                                    for (i in danweiModel.status!!.indices) {
                                        if (danweiModel.status!![i].dicname == this@FeiPinChuKuDetailActivity.findViewById<TextView>(R.id.tv_shuliang_danwei).text.toString()) {
                                            found = true
                                            break
                                        }
                                    }
                                    found
                                } else {
                                    false
                                }
                                // An empty or non-numeric conversion field leaves the quantity
                                // untouched and resets the flag.
                                var textflag = false//false代表输入了，true代表没输入
                                if (!this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_huansuan).text.isNullOrEmpty() && this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_huansuan).text.toString().toDoubleOrNull() != null) {
                                    textflag = false
                                } else {
                                    textflag = true
                                }
                                if (!textflag) {//不输入什么都不处理
                                    // Reverse conversion: converted amount ÷ weight, to six
                                    // decimals. For example, 10 ÷ 4 formats as "2.500000", which
                                    // would go to the rounding prompt if the quantity unit is
                                    // listed.
                                    val value = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_huansuan).text.toString().toDouble(), model.weight!!.toDouble())))
                                    if (flat && value != null && value.contains(".")) {
                                        clickListener?.onClick(value
                                                ?: "", findViewById<EditText>(R.id.et_shuliang), findViewById<EditText>(R.id.et_shuliang), findViewById<EditText>(R.id.et_huansuan), model.weight!!, false
                                        )
                                    } else {
                                        this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_shuliang).setText(value)
                                    }
                                } else {
                                    flag = 0
                                }
                            } else if (flag == 1) {//标准量有变动触发，换算量不用变动
                                flag = 0
                            }
                        }
                    }
                }
                // Registered only in the editable branch, and its tag is stored so a repeated
                // setup can remove it.
                this@FeiPinChuKuDetailActivity.findViewById<EditText>(R.id.et_huansuan).addTextChangedListener(huansuantextChangedListener)
                et_huansuan.tag = huansuantextChangedListener
            } else {//不可编辑
                et_huansuan.isEnabled = false
            }
        }
        // The quantity watcher is attached in every case; its own body checks the conversion
        // switch on each change.
        et_shuliang.addTextChangedListener(shuliangtextChangedListener)
        et_shuliang.tag = shuliangtextChangedListener
    }
    ////////////////////////数量计算换算

    fun hintKeyBoard() {
        //拿到InputMethodManager
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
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
     * Builds the vertical list once; later loads replace only the adapter, not the layout manager.
     */
    private fun setAdapter(list: List<OutArea.list>) {
        orderRecyclerView.setLayoutManager(LinearLayoutManager(this))
        //装配器
        outAreaAdapter = OutAreaAdapter(list)
        orderRecyclerView.adapter = outAreaAdapter

    }


    /**
     * Quantity sent with the last successful prepare, passed through CommUtil.subZeroAndDot and
     * handed to the area-maintenance screen as num.
     */
    var num = ""
    val dataset = arrayListOf<CompanyListModel.TempModel>()



    /**
     * Posts a one-element detail array for this material with the entered quantity as editNum.
     * transNum carries the conversion field only when conversion is on and editable, otherwise
     * "0".
     */
    fun repertoryprepareMaterielBill() {
        val obj = JSONObject()
        obj.put("materId", model?.materId)
        obj.put("repertoryNum", model?.rep_num)
        obj.put("number", model?.number)
        obj.put("actualNum", model?.actualNum)
        obj.put("editNum", getActualStockOutNumTFStr())
        obj.put("verId", model?.verIds)
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                obj.put("transNum", et_huansuan.text.toString())
            } else {
                obj.put("transNum", "0")
            }
        } else {
            obj.put("transNum", "0")
        }

        val detailList = ArrayList<JSONObject>()
        detailList.add(obj)
        HttpKit.post().url(Constants.baseUrl + "repertory/prepareMaterielBill")//备料接口
                .addParams("detailJsonArr", JSON.toJSONString(detailList))
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                .build()
                .execute(object : UserCallback() {
                    // ac and title are set on the callback before super.onBefore runs.
                    override fun onBefore(request: Request?, i: Int) {
                        ac = this@FeiPinChuKuDetailActivity
                        title = "正在执行"
                        super.onBefore(request, i)
                    }

                    override fun onResponse(response: String, i: Int) {
                        if (response.contains("失败")) {
                            DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "库存数量不能为0")
                            return
                        }
                        val outArea = JSON.parseObject(response, OutArea::class.java)
                        if (outArea.code == 1) {
                            // Cleared only for code 1, so only a completed prepare counts for the
                            // submit check.
                            isChange = false
                            list.clear()
                            list.addAll(outArea.status!!)
                            outAreaAdapter = OutAreaAdapter(list)
                            orderRecyclerView.adapter = outAreaAdapter
                            // Area maintenance becomes reachable only after a prepare response
                            // with code 1.
                            tv_kuqu_weihu.visibility = View.VISIBLE
                            num = CommUtil.subZeroAndDot(getActualStockOutNumTFStr())
                        } else {
                            DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "异常")
                        }
                    }

                    // Errors are only passed to the base callback; the list and isChange keep
                    // their previous state.
                    override fun onError(call: Call, e: Exception, i: Int) {
                        super.onError(call, e, i)
                    }
                })

    }

    /**
     * Raw quantity text with no parsing; both prepare and submit read it through here.
     */
    fun getActualStockOutNumTFStr(): String {
        return et_shuliang.text.toString()
    }


    /**
     * Posts the final outbound record with the scrap business type from ChukuTypeArr. compName and
     * outCompId are sent as empty strings, and standardPackageState defaults to "0" when not
     * stored.
     */
    private fun repertoryOutAndInsubRepertory(materArray: String) {
        val maps = HashMap<String, Any>()
        maps.put("businessType", ChukuTypeArr.FeipinChuku.i)
        maps.put("materArray", materArray)
        maps.put("compName", "")
        maps.put("outCompId", "")
        maps.put("standardPackageState", "${GetUserInfo.getData(this@FeiPinChuKuDetailActivity, "standardPackageState", "0").toString()}")

        maps.put("compId", "${GetUserInfo.getData(this@FeiPinChuKuDetailActivity, "compId", "").toString()}")
        maps.put("operator", "${GetUserInfo.getData(this@FeiPinChuKuDetailActivity, "userId", "").toString()}")
        maps.put("uuid", GetUserInfo.getUserId(this))
        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndInsubRepertory(maps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在提交") {
                    override fun onNext(t: ResponseBody?) {
                        // The body can be read only once, so it is taken into json before parsing
                        // into BaseApiModel.
                        var json = t!!.string()
                        var result = Gson().fromJson(json, BaseApiModel::class.java)
                        // Both code 1 and code 3 count as success; anything else shows the server
                        // message.
                        if (result.code == 1 || result.code == 3) {//提交成功
                            DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "提交成功", object : MyListener {
                                override fun event(type: BaseModel) {
                                    // The refresh event is posted and the screen closes only from
                                    // the success dialog's listener, so the activity stays open
                                    // until that listener fires.
                                    EventBus.getDefault().post("刷新+TongYongChukuActivity")
                                    this@FeiPinChuKuDetailActivity.finish()
                                }
                            }, R.drawable.gou)
                        } else {
                            DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, result.message)//提示失败信息
                        }
                    }
                })
    }


/**
 * Dispatches the four buttons wired in initLoad; execute and submit must be used in that order for
 * a submit to pass.
 */
override fun onClick(v: View?) {
    when (v?.id) {
        R.id.ly_left -> {//点击回退
            this.finish()
        }
        R.id.tv_zhixing -> {//监听执行按钮
            // The keyboard is hidden first, which can fire keyBoardHide and show a pending
            // rounding prompt.
            hintKeyBoard()
            // Empty, zero or negative quantities are rejected before anything else.
            if (CommUtil.getDouble(et_shuliang.text.toString()) <= 0.0) {
                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "实际出库量不能为0")
                return
            }

            // The quantity must be whole: text that still contains a decimal point after
            // DoubleUtil.replace is rejected.
            val newstr = DoubleUtil.replace(et_shuliang.text.toString())
            if (newstr!!.contains(".")) {
                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "实际出库量不能为小数")
                return
            }
            val huansuan = CommUtil.getDouble(et_huansuan.text.toString())
            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                // The conversion amount is required and must be positive only when the field is
                // editable; a disabled field is not checked.
                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {//可编辑
                    if (StringUtil.isEmpty(et_huansuan.text.toString())) {
                        DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "请输入换算量")
                        return
                    }
                    if (huansuan <= 0.0) {
                        DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "换算量必须>0")
                        return
                    }
                }
            }
            // The subtraction is compared with zero, so only a quantity above rep_num is rejected.
            // For example, 12 against a stock of 10 gives 2 and fails, while 10 against 10 gives 0
            // and passes.
            if (CommUtil.subtract(et_shuliang.text.toString(), model!!.rep_num.toString()).compareTo(BigDecimal("0")) == 1) {
                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "本次出库量不能大于库存数量")
                return
            }
            repertoryprepareMaterielBill()
        }
        R.id.tv_kuqu_weihu -> {//库区位置维护
            // The bean carries the last prepared quantity (num), the current field value (nowNum)
            // and the required number, so the maintenance screen receives both the prepared and
            // the current amounts.
            val bean = OutTopBean()
            var qw_intent = Intent(applicationContext, KqKwActivity::class.java)
            bean.num = num
            bean.nowNum = CommUtil.subZeroAndDot(et_shuliang.text.toString())
            bean.materId = model?.materId
            bean.materName = model?.materName
            bean.matercodeNick = model?.materCodeNick//物料编号
            bean.norms = model?.norms//物料尺寸
            bean.model = model?.model//型号
            bean.verId = model?.verIds//BOM版本id
            bean.needNum = CommUtil.subZeroAndDot(model?.number.toString())
            // The bean travels as a JSON string under "data".
            qw_intent.putExtra("data", JSON.toJSONString(bean))
            startActivity(qw_intent)
        }
        R.id.tv_affirm -> {//提交
            // Any edit since the last prepare blocks submission until execute is run again.
            if (isChange) {
                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "实际入库量或标包数量有变动，请执行入库")
                return
            }
            // Sums the number of every storage-area row; the adapter is always set by initLoad, so
            // the !! cannot fail here.
            var orderAllNUm = 0.0
            for (e in outAreaAdapter!!.list) {
                orderAllNUm += e.number.toDouble()
            }
            // A zero total means no prepare has produced allocations yet.
            if (orderAllNUm == 0.0) {
                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "没有生成备料信息，请先执行备料")
                return
            }
            // The allocated total must equal the entered quantity exactly as doubles. For example,
            // rows of 4 and 6 allow a quantity of 10 but not 9.
            if (getActualStockOutNumTFStr().toDouble() != orderAllNUm.toDouble()) {
                DialogKit.getOneDialog(this@FeiPinChuKuDetailActivity, "出库数量有变动，请重新执行备料")
                return
            }
            // Builds the single outbound line from the current field values. Business target
            // fields are sent empty, and unitPrice and memo are sent as typed.
            val obj = JSONObject()
            obj.put("materId", model!!.materId)
            obj.put("verId", model!!.verIds)
            obj.put("number", et_shuliang.text.toString())
            obj.put("memo", et_beizhu.text.toString())
            obj.put("businessTargetId", "")
            obj.put("businessTarget", "")
            obj.put("unitPrice", et_price.text.toString())
            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {//可编辑
                    obj.put("transNum", et_huansuan.text.toString())
                } else {
                    obj.put("transNum", "0")
                }
            } else {
                obj.put("transNum", "0")
            }

            val list = ArrayList<JSONObject>()
            list.add(obj)
            // Serialised as a one-element JSON array, which is the materArray parameter for the
            // submit request.
            val jsonString = JSONObject.toJSONString(list)
            repertoryOutAndInsubRepertory(jsonString)
        }
    }
}
}
