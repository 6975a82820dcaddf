/*
 * Shows one production stock-in item passed in the intent and lets the user turn its quantity into
 * storage rows, then submits them. The user enters a total in et_shuliang and, when conversion is
 * switched on, a converted amount in et_huansuan; two TextWatchers keep these in step through
 * model.weight. Pressing tv_affirm builds the rows in `list`, splitting the total into packages of
 * et_biaobao when packaging is on. The rows are shown by an AreaAdapter2 whose area and location
 * spinners use `first` and `second` from repertoryOutAndIngetInfosByArea. Pressing tv_zhixing
 * reads the rows back from the RecyclerView's child views, checks their sums against the header
 * fields and posts JSON to one of two endpoints. Any edit after tv_affirm sets isChange, which
 * blocks submission until tv_affirm rebuilds the rows.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Spinner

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
import com.elsanex.lawtree.kotlin.model.api.KuqukuweiListModel
import com.elsanex.lawtree.kotlin.model.api.ShenChanRuKuListModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.kit.DialogKit.getOneDialog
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

import kotlinx.android.synthetic.main.act_shenchan_ruku_detail.*

import okhttp3.ResponseBody

/**
 * Handles clicks for ly_left, tv_add, tv_zhixing and tv_affirm through the single onClick below,
 * registered in initLoad.
 */
class ShenChanRuKuDetailActivity : BaseActivity(), View.OnClickListener {
    var manager: LinearLayoutManager? = null

    var areaAdapter: AreaAdapter2? = null

    /**
     * Set from the "model" intent extra in initLoad; every row, label and request body is filled
     * from it.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null

    /**
     * These fields are written only by the OnDialogClickListener5 callbacks, which copy in the
     * value, target views, weight and direction (isLeft) of a pending conversion.
     */
    var isLeft = true
    var isShow = false
    var string: String? = null
    var view2: View? = null
    var viewLeft: View? = null
    var viewRight: View? = null
    var string2: String? = null

    /**
     * Copies of et_shuliang and et_biaobao taken when rows were last built, in initLoad and at the
     * end of tv_affirm.
     */
    var actualNumIos = ""
    var biaobaoNumIos = ""

    /**
     * Rows behind the RecyclerView; setAdapter and tv_affirm give this same list object to the
     * adapter, so changes here reach it after notifyDataSetChanged.
     */
    var list: MutableList<Area> = ArrayList()

    /**
     * Area choices for the row spinners: one KeyValue per area from the server, plus a final "请选择"
     * placeholder whose value is "-1".
     */
    var first: Array<KeyValue?> = arrayOfNulls(0)
    /**
     * Location choices for each area, with second[i] matching first[i]; each inner array also ends
     * with the "-1" placeholder, and the trailing placeholder in first has no entry here.
     */
    var second: ArrayList<Array<KeyValue?>> = ArrayList()

    /**
     * Set to true by either quantity watcher, including when one watcher writes into the other
     * field, and cleared only at the end of tv_affirm; tv_zhixing refuses to submit while it is
     * true.
     */
    var isChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_shenchan_ruku_detail)
        initLoad()

        // Registers a listener for the soft keyboard showing and hiding; the handler receives this
        // activity.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(ShenChanRuKuKeyBoardChangeListener(this))
    }

    override fun initLoad() {
        super.initLoad()
        // All four clickable views go to this activity's onClick.
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_add, tv_zhixing, tv_affirm)

        tv_head.text = "生产入库"
        // This is a non-null cast, so a missing or wrong "model" extra throws here; after this
        // line model is always set, which the model!! uses rely on.
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel
        tv_name.text = model?.materName
        tv_code.text = "物料编号：" + model?.materCode
        tv_size.text = "规格尺寸：" + model?.norms
        tv_model.text = "型号：" + model?.model
        tv_bom.text = "BOM版本：" + (model?.verName ?: "")
        tv_shuliang_danwei.text = model?.dicName ?: "暂无"
        tv_huansuan_danwei.text = (model?.weightUinitName ?: "暂无")

        //标包是否打开
        if (SwitchUtil.isBiaoBaoOpen(NimApplication.instance())) {
            ly_biaobao.visibility = View.VISIBLE
        } else {
            ly_biaobao.visibility = View.GONE
        }

        //换算是否打开
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            // INVISIBLE rather than GONE keeps the conversion block's space in the layout when
            // conversion is off.
            ly_huansuan.visibility = View.VISIBLE
        } else {
            ly_huansuan.visibility = View.INVISIBLE
        }

        //初始配置
        if (model != null) {
            // This listener receives a conversion result that the watchers in initHuansuan hand
            // over instead of writing into a field, and stores it in the activity fields.
            initHuansuan(model!!, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(string: String, view: View, viewLeft: View, viewRight: View, string2: String, isLeft: Boolean) {
                    this@ShenChanRuKuDetailActivity.isLeft = isLeft
                    this@ShenChanRuKuDetailActivity.isShow = true
                    this@ShenChanRuKuDetailActivity.string = string
                    this@ShenChanRuKuDetailActivity.view2 = view
                    this@ShenChanRuKuDetailActivity.viewLeft = viewLeft
                    this@ShenChanRuKuDetailActivity.viewRight = viewRight
                    this@ShenChanRuKuDetailActivity.string2 = string2
                }
            })
        }

        //经手人
        OkHttpUtils.get().url(Constants.baseUrl + "userapp/getCompanyUser").addParams("compId", GetUserInfo.getData(this, "compId", "") as String).build().execute(object : UserCallback() {
            // Fills the handler spinner spin_scry from the company user list; a parse failure or
            // null data is caught and only printed, leaving the spinner empty.
            override fun onResponse(response: String, id: Int) {
                try {
                    val user = JSON.parseObject(response, CompanyUser::class.java)
                    // One slot more than the user count, so the "请选择" placeholder can sit last;
                    // for 3 users, indexes 0..2 hold users and index 3 holds the placeholder.
                    val list = arrayOfNulls<KeyValue>(user.data!!.size + 1)
                    for (index in 0..(user.data!!.size - 1)) {
                        list[index] = KeyValue(user.data!!.get(index)!!.userName, user.data!!.get(index)!!.uuid)
                    }
                    list[list.size - 1] = KeyValue("请选择", "-1")
                    val areaAdapter = Myadapter2(applicationContext, R.layout.cp_simple_spinner_item, list)
                    areaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                    spin_scry.adapter = areaAdapter
                    // Starts on the placeholder, so submitting without choosing a handler sends
                    // "-1" as businessOperator.
                    spin_scry.setSelection(list.size - 1, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // With packaging on, the add button is hidden because tv_affirm generates the package
        // rows; a nonzero quantity already in et_shuliang becomes one starting row.
        if (!SwitchUtil.isBiaoBaoOpen(this)) {
            ly_biaobao.visibility = View.GONE
        } else {
            actualNumIos = et_shuliang.text.toString()
            biaobaoNumIos = et_biaobao.text.toString()

            tv_add.visibility = View.INVISIBLE

            if (CommUtil.getDouble(et_shuliang.text.toString()) != 0.0) {
                val item2 = Area()
                item2.areaId = model!!.areaId
                item2.locationId = model!!.locationId
                item2.weight = model!!.weight
                item2.dicName = model!!.dicName
                // The row's converted amount is ArithUtil.mul of the entered quantity and
                // model.weight; weight!! throws if the model has no weight.
                item2.huansuan = ArithUtil.mul(et_shuliang.text.toString().toDouble(), model!!.weight!!.toDouble()).toString() + ""
                item2.boom = tv_bom.text.toString()
                list.add(item2)
                // areaAdapter is still null at this point, so this safe call does nothing; the row
                // appears once setAdapter hands `list` to a new adapter.
                areaAdapter?.notifyDataSetChanged()
            }
        }

        // Loads the area and location choices; its success callback creates the first adapter, so
        // the row table stays empty until this request returns.
        repertoryOutAndIngetInfosByArea()
    }

    /**
     * Wires the two-way link between et_shuliang and et_huansuan: the first field's value goes
     * through ArithUtil.mul with model.weight to fill the second, and the second field's value
     * goes through ArithUtil.div by model.weight to fill the first, with both numbers formatted to
     * six decimals. clickListener receives results that are not written directly.
     */
    private fun initHuansuan(model: ShenChanRuKuListModel.DataModel.TempModel, clickListener: DialogKit.OnDialogClickListener5?) {
        et_shuliang.clearFocus()
        et_huansuan.clearFocus()

        // Each watcher is kept in its view's tag, so a second call removes the old watchers first
        // and does not stack duplicates on the fields.
        if (et_shuliang.tag is TextWatcher) {
            et_shuliang.removeTextChangedListener(et_shuliang.tag as TextWatcher)
        }
        if (et_huansuan.tag is TextWatcher) {
            et_huansuan.removeTextChangedListener(et_huansuan.tag as TextWatcher)
        }

        // Shared by both watchers so that a value written by one is not computed back by the
        // other: 0 means idle, 1 means et_shuliang is driving and 2 means et_huansuan is driving.
        var flag = 0

        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Runs after every change to et_shuliang and only recalculates when conversion is on
            // and isHuanSNotEdit accepts the weight, the same condition under which the second
            // watcher exists.
            override fun afterTextChanged(p0: Editable?) {
                isChange = true
                //实际入库量变化，更新换算量
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {   //且换算量不允许编辑，才需要计算
                        // Typing in et_shuliang sets flag to 1 and writes et_huansuan; the second
                        // watcher then sees flag 1 and only resets it to 0, so the echo stops
                        // after one step.
                        if (flag == 0 || flag == 1) {   //换算量只需计算一次
                            flag = 1
                            // True when the unit shown in tv_huansuan_danwei appears in the
                            // "weightUnit2" unit list saved in user data; it chooses between
                            // writing the field and handing the value to clickListener.
                            val isNeedCalculate = run {
                                var isNeed = false
                                ((Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java))?.let {
                                    for (element in it.status!!) {
                                        if (element.dicname == tv_huansuan_danwei.text.toString()) {
                                            isNeed = true
                                            return@run isNeed
                                        }
                                    }
                                })
                                return@run isNeed
                            }
                            if (CheckUtil.check(et_shuliang.text.toString()) && CheckUtil.check(p0.toString())) {
                                // Takes the product of et_shuliang and model.weight and formats it
                                // with DecimalFormat "0.000000" (six fixed decimals) before
                                // passing it through DoubleUtil.replace.
                                val result = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(et_shuliang.text.toString().toDouble(), model.weight!!.toDouble())))
                                // A listed unit whose result still contains a decimal point is not
                                // written into et_huansuan; it goes to clickListener with
                                // et_huansuan as the target and isLeft true.
                                if (isNeedCalculate && result != null && result.contains(".")) {
                                    clickListener?.run {
                                        this.onClick(result ?: "", et_huansuan, et_shuliang, et_huansuan, model.weight!!, true)
                                    }
                                } else {
                                    et_huansuan.setText(result)
                                }
                            } else {
                                flag = 0
                            }
                        } else if (flag == 2) {
                            // Reached when et_huansuan's watcher has just written this field;
                            // clearing flag lets the next user edit here recalculate.
                            flag = 0
                        }
                    }
                }
            }
        }
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                // The converted field can be edited only in this branch, and only here does its
                // reverse watcher exist.
                et_huansuan.isEnabled = true
                val watcher3 = object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            // Mirror of the first watcher: typing in et_huansuan sets flag to 2,
                            // and the write into et_shuliang then only returns flag to 0.
                            if (flag == 0 || flag == 2) {   //换算量只需计算一次
                                flag = 2
                                // Checks the quantity unit tv_shuliang_danwei against the
                                // "weightUnit2" list, not the converted unit the first watcher
                                // checks.
                                val isNeedCalculate = run {
                                    var isNeed = false
                                    ((Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java))?.let {
                                        for (element in it.status!!) {
                                            if (element.dicname == tv_shuliang_danwei.text.toString()) {
                                                isNeed = true
                                                return@run isNeed
                                            }
                                        }
                                    })
                                    return@run isNeed
                                }
                                if (et_huansuan.text.toString().toDoubleOrNull() != null) {
                                    // Divides the converted amount by model.weight to get the
                                    // quantity, formatted to six decimals as in the forward
                                    // direction.
                                    val result = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(et_huansuan.text.toString().toDouble(), model.weight!!.toDouble())))
                                    if (isNeedCalculate && result != null && result.contains(".")) {
                                        // Hands the result over with et_shuliang as the target and
                                        // isLeft false, so the receiver can tell the two
                                        // directions apart.
                                        clickListener?.run {
                                            this.onClick(result ?: "", et_shuliang, et_shuliang, et_huansuan, model.weight!!, false)
                                        }
                                    } else {
                                        et_shuliang.setText(result)
                                    }
                                } else {
                                    flag = 0
                                }
                            } else if (flag == 1) {
                                // Reached when et_shuliang's watcher has just written this field;
                                // resetting flag ends the echo.
                                flag = 0
                            }
                        }
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }
                }
                et_huansuan.addTextChangedListener(watcher3)
                // Stored in the tag so a later initHuansuan call can find and remove this watcher.
                et_huansuan.setTag(watcher3)
            } else {
                et_huansuan.isEnabled = false
            }
        }

        // The quantity watcher is attached in every case; when conversion is off its body does
        // nothing beyond setting isChange.
        et_shuliang.addTextChangedListener(watcher)
        et_shuliang.setTag(watcher)
    }

    /**
     * Hides the soft keyboard from whichever view has focus; if no view has focus or its window
     * token is null, it does nothing.
     */
    fun hintKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //如果window上view获取焦点 && view不为空
        if (imm.isActive && currentFocus != null) {
            //拿到view的token 不为空
            if (currentFocus!!.windowToken != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                //隐藏软键盘
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Builds a new adapter that shares the activity's row list and the area and location arrays by
     * reference, so they must be filled before this is called.
     */
    private fun setAdapter(list: List<Area>) {
        manager = LinearLayoutManager(this)
        orderRecyclerView.layoutManager = manager
        areaAdapter = AreaAdapter2()
        areaAdapter?.run {
            this.list = list
        }
        areaAdapter?.run {
            this.first = this@ShenChanRuKuDetailActivity.first
        }
        areaAdapter?.run {
            this.second = this@ShenChanRuKuDetailActivity.second
        }
        // Does the same as the listener passed to initHuansuan, so conversions raised from inside
        // rows land in the same activity fields.
        areaAdapter!!.listener3 = object : DialogKit.OnDialogClickListener5 {
            override fun onClick(string: String, view: View, viewLeft: View, viewRight: View, string2: String, isLeft: Boolean) {
                this@ShenChanRuKuDetailActivity.isLeft = isLeft
                this@ShenChanRuKuDetailActivity.isShow = true
                this@ShenChanRuKuDetailActivity.string = string
                this@ShenChanRuKuDetailActivity.view2 = view
                this@ShenChanRuKuDetailActivity.viewLeft = viewLeft
                this@ShenChanRuKuDetailActivity.viewRight = viewRight
                this@ShenChanRuKuDetailActivity.string2 = string2
            }
        }
        orderRecyclerView.adapter = areaAdapter
    }

    /**
     * Submits in packaging mode: packdatas holds the per-row objects and materArray holds the
     * single header object, both as JSON strings, tagged with the ShenchanRuku business type and
     * the current company and user.
     */
    private fun repertoryOutAndInaddRepertory(packdatas: String, materArray: String) {
        var map = HashMap<String, Any>()
        map["businessType"] = RuKuTypeArr.ShenchanRuku.i
        map["packdatas"] = packdatas
        map["materArray"] = materArray
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        map["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        map["uuId"] = GetUserInfo.getUserId(this)
        // The request runs on the io scheduler and its result is handled on the main thread by
        // ShenChanRuKuAddRepertoryObserver, which shows "正在提交" while it waits.
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShenChanRuKuAddRepertoryObserver(this, this, "正在提交"))
    }

    /**
     * Same request body as the packaging submit but sent to the no-pack endpoint; tv_zhixing picks
     * between the two with SwitchUtil.isBiaoBaoOpen.
     */
    private fun repertoryOutAndInaddRepertoryNoPack(packdatas: String, materArray: String) {
        var map = HashMap<String, Any>()
        map["businessType"] = RuKuTypeArr.ShenchanRuku.i
        map["materArray"] = materArray
        map["packdatas"] = packdatas
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        map["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        map["uuId"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertoryNoPack(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShenChanRuKuAddRepertoryNoPackObserver(this, this, "正在提交"))
    }

    /**
     * Fetches the company's areas, each with its locations, and turns them into the spinner arrays
     * `first` and `second`, then shows the row table.
     */
    private fun repertoryOutAndIngetInfosByArea() {
        var map = HashMap<String, Any>()
        map["compId"] = GetUserInfo.getData(this, "compId", "") as String
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndIngetInfosByArea(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable?) {

                    }

                    override fun onNext(t: ResponseBody?) {
                        val model = Gson().fromJson<KuqukuweiListModel>((t as ResponseBody).string(), KuqukuweiListModel::class.java)
                        // Sized n+1 so the placeholder fits at the end; with 2 areas, indexes 0
                        // and 1 hold areas and 2 holds "请选择".
                        first = arrayOfNulls<KeyValue>(model.data!!.size + 1)
                        for (index1 in 0..model.data!!.size - 1) {
                            val v1 = model.data!![index1]
                            first[index1] = KeyValue(v1.areaName, v1.id.toString() + "")
                            // Locations for area index1 use the same n+1 layout, with the
                            // placeholder at the end.
                            val second2 = arrayOfNulls<KeyValue>(model.data!![index1].localInfoList!!.size + 1)
                            for (index2 in 0..model.data!![index1].localInfoList!!.size - 1) {
                                val v2 = model.data!![index1].localInfoList!![index2]
                                second2[index2] = KeyValue(v2.locationName, v2.id.toString() + "")
                            }
                            second2[second2.size - 1] = KeyValue("请选择", "-1")
                            // Rows of second are appended in area order, so second[i] lines up
                            // with first[i]. The list is never cleared, so this relies on the
                            // request running once per activity.
                            second.add(second2)
                        }
                        first[first.size - 1] = KeyValue("请选择", "-1")

                        // The table gets its adapter only after area data is here; tv_affirm later
                        // builds new adapters that reuse these arrays.
                        setAdapter(list)
                    }

                    // On a failed request no adapter is set and the spinners have no choices, so
                    // a dialog tells the user the choices could not be loaded.
                    override fun onError(e: Throwable?) {
                        getOneDialog(this@ShenChanRuKuDetailActivity, "库区库位加载失败")
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            // Manual add, only visible when packaging is off: a new row gets the model's area,
            // location and unit with zero quantity and zero converted amount.
            R.id.tv_add -> {
                val item2 = Area()
                item2.areaId = model!!.areaId
                item2.locationId = model!!.locationId
                item2.weight = model!!.weight
                item2.dicName = model!!.dicName
                item2.actualStockInNumTF = "0"
                item2.huansuan = "0"
                item2.boom = tv_bom.text.toString()
                list.add(item2)
                areaAdapter?.notifyDataSetChanged()
            }
            R.id.tv_zhixing -> {
                // Refuses to submit while the header fields have changed since tv_affirm last
                // built the rows.
                if (isChange || (SwitchUtil.isBiaoBaoOpen(this) && biaobaoNumIos != et_biaobao.text.toString())) {
                    getOneDialog(this, "实际入库量或标包数量有变动，请执行入库")
                    return
                }
                // Packaging mode: row objects carry "totalNum" and the header sends an empty
                // unitPrice; the other branch uses "number" and model.unitPrice.
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    var zongshuliang = BigDecimal("0")
                    var zongshuliangh = BigDecimal("0")
                    val list = ArrayList<JSONObject>()
                    try {
                        // childCount and getChildAt see every row, as the scroll view around the
                        // list lays all of them out, and each is cast to SwipeLayout to find its
                        // spinners and inputs.
                        val count = orderRecyclerView.childCount
                        for (index in 0..(count - 1)) {
                            val item = JSONObject()
                            val view1 = orderRecyclerView.getChildAt(index) as SwipeLayout
                            val spinner_first = view1.findViewById<View>(R.id.spin_first) as Spinner
                            val spinner_second = view1.findViewById<View>(R.id.spin_second) as Spinner
                            val et_goods_num = view1.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                            val et_pack_num = view1.findViewById<AutoCompleteTextView>(R.id.et_huansuan)

                            // A spinner with nothing selected makes this cast throw, as does an
                            // amount BigDecimal cannot parse; the catch below turns either into
                            // the "请选择库区库位" dialog. A selected placeholder passes through with
                            // value "-1".
                            val keyValue = spinner_first.selectedItem as KeyValue
                            item.put("materId", model?.materId!!)
                            item.put("totalNum", if (et_goods_num.text.toString().length == 0) "0" else et_goods_num.text.toString())
                            item.put("areaId", keyValue.getValue())

                            val keyValue2 = spinner_second.selectedItem as KeyValue
                            item.put("locationId", keyValue2.getValue())
                            item.put("verId", model?.verIds!!)
                            item.put("memo", "")
                            zongshuliang = zongshuliang.add(BigDecimal(if (et_goods_num.text.toString().length == 0) "0" else et_goods_num.text.toString()))
                            // An empty row conversion counts as "0"; it is summed and sent only
                            // when conversion is on and editable for this weight, otherwise the
                            // row sends "0".
                            val huansuan = (if (et_pack_num.text.isNullOrEmpty()) "0" else et_pack_num.text.toString())
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    item.put("transNum", huansuan)
                                    zongshuliangh = zongshuliangh.add(BigDecimal(huansuan))
                                } else {
                                    item.put("transNum", "0")
                                }
                            } else {
                                item.put("transNum", "0")
                            }
                            list.add(item)
                        }
                    } catch (e: Exception) {
                        getOneDialog(this, "请选择库区库位")
                        return
                    }
                    // The row total must be nonzero and equal to et_shuliang; compareTo ignores
                    // scale, so rows of 1.5 and 1.5 summing to 3.0 match an entered "3".
                    if (zongshuliang.compareTo(BigDecimal("0")) != 0 && zongshuliang.compareTo(BigDecimal("" + et_shuliang.text.toString())) == 0) {

                    } else {
                        getOneDialog(this, "实际入库量与已填数量总和不一致")
                        return
                    }

                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            // When conversion applies, the converted row total must also be
                            // nonzero and equal to et_huansuan, with the same scale-free
                            // comparison.
                            if (zongshuliangh.compareTo(BigDecimal("0")) == 0) {
                                getOneDialog(this, "换算量与已填数量总和不一致")
                                return
                            } else {
                                if (zongshuliangh.compareTo(BigDecimal("" + et_huansuan.text.toString())) != 0) {
                                    getOneDialog(this, "换算量与已填数量总和不一致")
                                    return
                                }
                            }
                        }
                    }

                    // Only reached after all checks pass; the row objects become the packdatas
                    // JSON array.
                    val packdatas = JSON.toJSONString(list)

                    val list2 = ArrayList<JSONObject>()
                    val item2 = JSONObject()
                    item2.put("materId", model!!.materId)
                    item2.put("verId", model!!.verIds)
                    item2.put("number", et_shuliang.text.toString())
                    item2.put("memo", et_beizhu.text.toString())
                    // With no selection in spin_scry, for example when the user list request
                    // failed, "-1" is sent, as the placeholder sends.
                    item2.put("businessOperator", (spin_scry.selectedItem as? KeyValue)?.getValue() ?: "-1")
                    item2.put("businessCode", "")
                    item2.put("planId", "")
                    item2.put("businessTargetId", "")
                    item2.put("businessTarget", "")
                    item2.put("unitPrice", "")
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            item2.put("transNum", et_huansuan.text.toString())
                        } else {
                            item2.put("transNum", "0")
                        }
                    } else {
                        item2.put("transNum", "0")
                    }
                    list2.add(item2)
                    // materArray is a JSON array holding one header object with the total
                    // quantity, note, handler and converted amount.
                    val materArray = JSONObject.toJSONString(list2)

                    repertoryOutAndInaddRepertory(packdatas, materArray)
                } else {
                    // No-pack mode repeats the packaging steps with the row field named "number"
                    // and sends to the no-pack endpoint.
                    var zongshuliang = BigDecimal("0")
                    var zongshuliangh = BigDecimal("0")
                    val list = ArrayList<JSONObject>()
                    try {
                        val count = orderRecyclerView.childCount
                        for (index in 0..(count - 1)) {
                            val item = JSONObject()
                            val view1 = orderRecyclerView.getChildAt(index) as SwipeLayout
                            val spinner_first = view1.findViewById<View>(R.id.spin_first) as Spinner
                            val spinner_second = view1.findViewById<View>(R.id.spin_second) as Spinner
                            val et_goods_num = view1.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                            val et_pack_num = view1.findViewById<AutoCompleteTextView>(R.id.et_huansuan)

                            item.put("areaId", (spinner_first.selectedItem as KeyValue).getValue())
                            item.put("locationId", (spinner_second.selectedItem as KeyValue).getValue())
                            item.put("materId", model?.materId!!)
                            item.put("number", if (et_goods_num.text.toString().length == 0) "0" else et_goods_num.text.toString())
                            item.put("verId", model?.verIds!!)
                            item.put("memo", "")
                            zongshuliang = zongshuliang.add(BigDecimal(if (et_goods_num.text.toString().length == 0) "0" else et_goods_num.text.toString()))
                            val huansuan = (if (et_pack_num.text.isNullOrEmpty()) "0" else et_pack_num.text.toString())
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    item.put("transNum", huansuan)
                                    zongshuliangh = zongshuliangh.add(BigDecimal(huansuan))
                                } else {
                                    item.put("transNum", "0")
                                }
                            } else {
                                item.put("transNum", "0")
                            }
                            list.add(item)
                        }
                    } catch (e: Exception) {
                        getOneDialog(this, "请选择库区库位")
                        return
                    }
                    // Same total check as packaging mode: nonzero and equal to et_shuliang
                    // regardless of scale.
                    if (zongshuliang.compareTo(BigDecimal("0")) != 0 && zongshuliang.compareTo(BigDecimal("" + et_shuliang.text.toString())) == 0) {

                    } else {
                        getOneDialog(this, "实际入库量与已填数量总和不一致")
                        return
                    }

                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            if (zongshuliangh.compareTo(BigDecimal("0")) == 0) {
                                getOneDialog(this, "换算量与已填数量总和不一致")
                                return
                            } else {
                                if (zongshuliangh.compareTo(BigDecimal("" + et_huansuan.text.toString())) != 0) {
                                    getOneDialog(this, "换算量与已填数量总和不一致")
                                    return
                                }
                            }
                        }
                    }

                    val packdatas = JSON.toJSONString(list)

                    val item2 = JSONObject()
                    item2.put("materId", model!!.materId)
                    item2.put("verId", model!!.verIds)
                    item2.put("number", et_shuliang.text.toString())
                    item2.put("businessOperator", (spin_scry.selectedItem as? KeyValue)?.getValue() ?: "-1")
                    item2.put("businessCode", "")
                    item2.put("memo", et_beizhu.text.toString())
                    item2.put("businessTargetId", "")
                    item2.put("businessTarget", "")
                    item2.put("businessCode", "")
                    item2.put("planId", "")
                    // Unlike packaging mode, the header here carries the model's unitPrice.
                    item2.put("unitPrice", model!!.unitPrice)
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            item2.put("transNum", et_huansuan.text.toString())
                        } else {
                            item2.put("transNum", "0")
                        }
                    } else {
                        item2.put("transNum", "0")
                    }
                    val list2 = ArrayList<JSONObject>()
                    list2.add(item2)
                    val materArray = JSONObject.toJSONString(list2)

                    repertoryOutAndInaddRepertoryNoPack(packdatas, materArray)
                }
            }
            R.id.tv_affirm -> {
                // The keyboard is hidden first so validation dialogs are not covered.
                hintKeyBoard()
                // Checks run in order: quantity present and positive, then the converted amount
                // when conversion applies, then the package size when packaging is on; the first
                // failure shows a dialog and stops.
                if (et_shuliang.text.isNullOrEmpty()) {
                    getOneDialog(this, "请输入实际入库量")
                    return
                }
                if (CommUtil.getDouble(et_shuliang.text.toString()) <= 0) {
                    getOneDialog(this, "实际入库量必须>0")
                    return
                }
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(et_huansuan.text.toString())) {
                            getOneDialog(this, "请输入换算量")
                            return
                        }
                        if (CommUtil.getDouble(et_huansuan.text.toString()) <= 0) {
                            getOneDialog(this, "换算量必须>0")
                            return
                        }
                    }
                }
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    if (CommUtil.getDouble(et_biaobao.text.toString()) <= 0) {
                        getOneDialog(this, "标包数量必须大于0")
                        return
                    }
                    // Caps the number of packages: a quantity of 5000 with a package size of 4
                    // gives 1250, which is over 1000 and rejected.
                    if ((CommUtil.getDouble(et_shuliang.text.toString())) / CommUtil.getDouble(et_biaobao.text.toString()) > 1000) {
                        getOneDialog(this, "入库标包总数不能大于1000条")
                        return
                    }
                }
                // The rows are rebuilt from scratch on every confirm, so earlier manual rows and
                // edits are dropped.
                list.clear()

                var bool = true

                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    tv_add.visibility = View.INVISIBLE

                    // A package size equal to the total gives a single row through the bool path
                    // below; any other size is split into packages here.
                    if (CommUtil.getDouble(et_shuliang.text.toString()) != et_biaobao.text.toString().toDouble()) {
                        bool = false
                        //算出标包数
                        val bath = BigDecimal("" + ArithUtil.div(CommUtil.getDouble(et_huansuan.text.toString()), CommUtil.getDouble(et_shuliang.text.toString()))).setScale(6, BigDecimal.ROUND_HALF_EVEN).toDouble()
                        // Number of full packages, truncated: a quantity of 10 with a package size
                        // of 3 gives 3.33, stored as 3.
                        val bathNum = (CommUtil.getDouble(et_shuliang.text.toString()) / et_biaobao.text.toString().toDouble()).toInt()
                        // Leftover after the full packages, computed with BigDecimal: 10 − 3 × 3.0
                        // = 1.0, so the example needs a fourth, partial row.
                        val ost = BigDecimal("" + CommUtil.getDouble(et_shuliang.text.toString())).subtract(BigDecimal("" + et_biaobao.text.toString().toDouble()).multiply(BigDecimal(bathNum)))
                        if (ost.compareTo(BigDecimal(0)) > 0) {
                            var huansuantx = BigDecimal("0")
                            for (index in 0..(bathNum - 1)) {
                                val item2 = Area()
                                item2.areaId = model!!.areaId
                                item2.locationId = model!!.locationId
                                item2.weight = model!!.weight
                                item2.dicName = model!!.dicName
                                item2.actualStockInNumTF = "" + et_biaobao.text.toString().toDouble()
                                // With a leftover, each full row's converted amount is the package
                                // size through ArithUtil.mul with model.weight, rounded to six
                                // decimals, or 0.0 when conversion is not editable; huansuantx
                                // keeps the running sum.
                                var hstemp = if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    BigDecimal("" + ArithUtil.mul(et_biaobao.text.toString().toDouble(), model!!.weight!!.toDouble())).setScale(6, BigDecimal.ROUND_HALF_EVEN).toDouble()
                                } else {
                                    0.0
                                }
                                huansuantx = huansuantx.add(BigDecimal("" + hstemp))
                                item2.huansuan = DoubleUtil.replace(hstemp.toString())
                                item2.boom = tv_bom.text.toString()
                                list.add(item2)
                            }
                            val item3 = Area()
                            item3.areaId = model!!.areaId
                            item3.locationId = model!!.locationId
                            item3.weight = model!!.weight
                            item3.dicName = model!!.dicName
                            item3.actualStockInNumTF = "" + ost
                            // The leftover row takes whatever remains of et_huansuan after the
                            // full rows, so the converted amounts across all rows add back to the
                            // header value.
                            item3.huansuan = DoubleUtil.replace("" + BigDecimal("" + CommUtil.getDouble(et_huansuan.text.toString())).subtract(huansuantx).toPlainString())
                            item3.boom = tv_bom.text.toString()
                            list.add(item3)
                        } else {
                            // An even split has no leftover row; each of the bathNum rows but the
                            // last gets the package size combined with bath as its converted
                            // amount, rounded to six decimals, and the last row takes what remains
                            // of et_huansuan.
                            var huansuantx = BigDecimal("0")
                            for (index in 0..(bathNum - 1)) {
                                val item2 = Area()
                                item2.areaId = model!!.areaId
                                item2.locationId = model!!.locationId
                                item2.weight = model!!.weight
                                item2.dicName = model!!.dicName
                                item2.actualStockInNumTF = "" + et_biaobao.text.toString().toDouble()
                                if (index < bathNum - 1) {
                                    val hstemp = BigDecimal("" + ArithUtil.mul(et_biaobao.text.toString().toDouble(), bath)).setScale(6, BigDecimal.ROUND_HALF_EVEN)
                                    huansuantx = huansuantx.add(hstemp)
                                    item2.huansuan = hstemp.toPlainString()
                                } else {
                                    item2.huansuan = BigDecimal("" + CommUtil.getDouble(et_huansuan.text.toString())).subtract(huansuantx).toPlainString()
                                }
                                item2.boom = tv_bom.text.toString()
                                list.add(item2)
                            }
                        }
                    }

                } else {
                    tv_add.visibility = View.VISIBLE
                }

                // Without packaging, or when the package size equals the total, one row carries
                // the whole quantity and converted amount as typed.
                if (bool) {
                    val item2 = Area()
                    item2.areaId = model!!.areaId
                    item2.locationId = model!!.locationId
                    item2.weight = model!!.weight
                    item2.dicName = model!!.dicName
                    item2.actualStockInNumTF = et_shuliang.text.toString()
                    item2.huansuan = et_huansuan.text.toString()
                    item2.boom = tv_bom.text.toString()
                    list.add(item2)
                }
                // Records the header values these rows were built from.
                actualNumIos = et_shuliang.text.toString()
                biaobaoNumIos = et_biaobao.text.toString()

                // A new adapter is built each time instead of notifying the old one, with the same
                // spinner arrays and conversion listener as setAdapter.
                areaAdapter = AreaAdapter2()
                areaAdapter?.list = list
                areaAdapter?.first = first
                areaAdapter?.second = second
                areaAdapter?.listener3 = object : DialogKit.OnDialogClickListener5 {
                    override fun onClick(string: String, view: View, viewLeft: View, viewRight: View, string2: String, isLeft: Boolean) {
                        this@ShenChanRuKuDetailActivity.isLeft = isLeft
                        this@ShenChanRuKuDetailActivity.isShow = true
                        this@ShenChanRuKuDetailActivity.string = string
                        this@ShenChanRuKuDetailActivity.view2 = view
                        this@ShenChanRuKuDetailActivity.viewLeft = viewLeft
                        this@ShenChanRuKuDetailActivity.viewRight = viewRight
                        this@ShenChanRuKuDetailActivity.string2 = string2
                    }
                }
                // Cleared only after the rows match the header fields, which allows tv_zhixing to
                // submit until the next edit.
                isChange = false
                orderRecyclerView.adapter = areaAdapter
            }
        }
    }
}
