/*
 * Records an outsourced stock-in (委外入库) for the one material passed in the intent. The screen
 * keeps the quantity and huansuan fields converted into each other and splits the quantity into
 * rows by storage area and location. On start, initLoad fills the header, requests the partner
 * companies and the area/location tree, and wires two TextWatchers. The area reply builds the
 * first/second option arrays and only then creates the row adapter. tv_zhixing validates and
 * rebuilds the rows and clears isChange. tv_affirm refuses while isChange is set, reads the rows
 * back, checks the totals and posts one of two requests, chosen by the biaobao switch.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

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
 * @Description
 *     委外入库
 */

class WeiWaiRuKuDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * view2, viewLeft, viewRight, string and string2 hold what the last OnDialogClickListener5
     * callback reported (from initHuansuan or the row adapter); this class assigns them only
     * inside those callbacks.
     */
    var view2: View? = null

    var viewLeft: View? = null

    var viewRight: View? = null

    //左边输入框获取焦点
    var isLeft: Boolean = true

    var string: String? = null

    var string2: String? = null

    //设置此变量用来记录是否进行数据修改
    var isChange: Boolean = false

    //实际入库量
    var actualNumIos = ""
    //标包数量
    var biaobaoNumIos = ""

    /**
     * Replaced with a new LinearLayoutManager every time setAdapter runs.
     */
    var manager: LinearLayoutManager? = null

    /**
     * Null until the area/location request succeeds and setAdapter runs; tv_zhixing later replaces
     * it with a new instance built over list.
     */
    var areaAdapter: AreaAdapter2? = null

    /**
     * Set once from the intent in initLoad; most later code dereferences it with !!, so it must be
     * present for every button and watcher.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null

    /**
     * Rows shown in the RecyclerView; tv_zhixing clears and refills it, and it is the list handed
     * to every adapter this class creates.
     */
    var list: MutableList<Area> = ArrayList<Area>()

    /**
     * The layout must be set before initLoad, which looks up all its views by id; the keyboard
     * listener is attached last and wraps this activity in SoftKeyBoardChangeHandler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_weiwai_ruku_detail)
        initLoad()
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(DetailSoftKeyBoardChangeListener(this))
    }

    /**
     * Hides the soft keyboard for the focused view; does nothing when no view has focus or the
     * focused view has no window token. tv_zhixing calls it before its checks.
     */
    fun hintKeyBoard() {
        //拿到InputMethodManager
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //如果window上view获取焦点 && view不为空
        if (imm.isActive && currentFocus != null) {
            //拿到view的token 不为空
            val map: IBinder? = currentFocus!!.windowToken
            if (map != null) {
                //隐藏键盘
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Runs once from onCreate. The model must be read before the header texts and initHuansuan use
     * it, and the area request comes last, so any pre-filled first row is already in list when
     * setAdapter(list) runs in the reply.
     */
    override fun initLoad() {
        super.initLoad()

        // The back row, tv_add, tv_zhixing and tv_affirm all route to onClick below.
        ViewUtil.setViewsOnClickListenter(this,
                *arrayOf(findViewById<LinearLayout>(R.id.ly_left), findViewById<TextView>(R.id.tv_add),
                        findViewById<TextView>(R.id.tv_zhixing), findViewById<TextView>(R.id.tv_affirm)))
        findViewById<TextView>(R.id.tv_head).setText("委外入库")

        // The launching intent must carry a "model" extra of this type; the cast is to a non-null
        // type, so a missing extra throws here.
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel

        findViewById<TextView>(R.id.tv_name).text = model?.materName
        findViewById<TextView>(R.id.tv_code).text = "物料编号：" + model?.materCode
        findViewById<TextView>(R.id.tv_size).text = "规格尺寸：" + model?.norms
        findViewById<TextView>(R.id.tv_model).text = "型号：" + (model?.model ?: null)
        findViewById<TextView>(R.id.tv_bom).text = "BOM版本：" + (model?.verName ?: "")
        // Unit labels fall back to 暂无 when the model has none; the watchers compare these label
        // texts with the saved weightUnit2 unit list.
        findViewById<TextView>(R.id.tv_shuliang_danwei).text = model?.dicName ?: "暂无"
        findViewById<TextView>(R.id.tv_huansuan_danwei).text = model?.weightUinitName ?: "暂无"

        // Started early so that dataset is filled before tv_affirm indexes it by spinner position.
        companyOutForAppselCompanyOut()

        //判断标包是否开启
        if (SwitchUtil.isBiaoBaoOpen(NimApplication.instance())) {
            findViewById<LinearLayout>(R.id.ly_biaobao).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_biaobao).visibility = View.GONE
        }

        //判断换算是否开启
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            findViewById<LinearLayout>(R.id.ly_huansuan).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_huansuan).visibility = View.INVISIBLE
        }

        // The callback does not write any field; it only records what the watcher reports when the
        // converted value goes to the callback instead of into the other field.
        if (null != model) {
            model?.let {
                initHuansuan(it, object : DialogKit.OnDialogClickListener5 {
                    override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft: Boolean) {
                        this@WeiWaiRuKuDetailActivity.isLeft = isLeft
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

        // When the biaobao switch is on, tv_add is hidden, because rows then come from
        // tv_zhixing's split rather than being added by hand.
        if (!SwitchUtil.isBiaoBaoOpen(this)) {
            findViewById<LinearLayout>(R.id.ly_biaobao).visibility = View.GONE
        } else {
            // Snapshots of the two fields at load time; tv_zhixing refreshes them after each
            // rebuild.
            actualNumIos = findViewById<EditText>(R.id.et_shuliang).text.toString()
            biaobaoNumIos = findViewById<EditText>(R.id.et_biaobao).text.toString()
            findViewById<TextView>(R.id.tv_add).visibility = View.INVISIBLE

            //当进入详情时，自动添加第一级的数据信息
            if (CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString()) != 0.0) {
                val area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                area.huansuan = ArithUtil.mul(findViewById<EditText>(R.id.et_shuliang).text.toString().toDouble(), model!!.weight!!.toDouble()).toString()
                area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                list.add(area)

                // areaAdapter can still be null here, and then the call is skipped; the row shows
                // up once setAdapter(list) runs in the area reply.
                areaAdapter?.notifyDataSetChanged()
            }
        }
        // Loads areas and locations; its reply builds the adapter over list.
        repertoryOutAndIngetInfosByArea()
    }

    /**
     * Links et_shuliang and et_huansuan so that editing one recomputes the other: quantity with
     * weight through ArithUtil.mul into huansuan, or huansuan with weight through ArithUtil.div
     * back into quantity. Each watcher is stored in its EditText's tag, so the old one is removed
     * before a new one is added and calling this twice never stacks listeners.
     */
    private fun initHuansuan(model: ShenChanRuKuListModel.DataModel.TempModel, param: DialogKit.OnDialogClickListener5?) {
        findViewById<EditText>(R.id.et_shuliang).clearFocus()
        findViewById<EditText>(R.id.et_huansuan).clearFocus()

        if (findViewById<EditText>(R.id.et_shuliang).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_shuliang).removeTextChangedListener(findViewById<EditText>(R.id.et_shuliang).tag as TextWatcher)
        }
        if (findViewById<EditText>(R.id.et_huansuan).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_huansuan).removeTextChangedListener(findViewById<EditText>(R.id.et_huansuan).tag as TextWatcher)
        }
        // Shared by both watchers: 0 is idle, 1 means quantity-driven, 2 means huansuan-driven.
        // When watcher1 writes et_huansuan with setText, that write fires watcher2. watcher2 sees
        // flag 1, resets it to 0 and does not convert back; the reverse holds for flag 2. This
        // stops the two fields from rewriting each other without end.
        var flag = 0
        val watcher1: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every quantity edit, including one caused by watcher2's setText, marks the rows
                // as stale, so tv_affirm asks for tv_zhixing first.
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                        if (flag == 0 || flag == 1) {
                            flag = 1
                            // Parses the weightUnit2 list from user data. find is true only when
                            // the huansuan unit label equals one of its dicname entries. A null
                            // parse gives false, while a parsed object with a null status list
                            // throws at !!.
                            val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java)
                            val find: Boolean = if (danweiModel != null) {
                                danweiModel.status!!.any {
                                    it.dicname == findViewById<TextView>(R.id.tv_huansuan_danwei).text.toString()
                                }
                            } else {
                                false
                            }

                            // Converts only when both the field text and the new text pass
                            // CheckUtil.check; otherwise huansuan keeps its current value.
                            if (CheckUtil.check(findViewById<EditText>(R.id.et_shuliang).text.toString()) && CheckUtil.check(s.toString())) {
                                // Six fixed decimals: a product of 3.0 formats as "3.000000"
                                // before DoubleUtil.replace runs on it.
                                val format = DecimalFormat("0.000000")
                                var str = format.format(ArithUtil.mul(findViewById<EditText>(R.id.et_shuliang).text.toString().toDouble(), model.weight!!.toDouble()))
                                str = DoubleUtil.replace(str)
                                // If the unit matched and the result still contains a decimal
                                // point, the value goes to the callback with et_huansuan as
                                // target, the model weight and isLeft = true, and no field is
                                // written. Otherwise the text is written directly, which re-enters
                                // watcher2 under flag 1.
                                if (find && null != str && str.contains(".")) {
                                    param?.onClick(str ?: "", findViewById<EditText>(R.id.et_huansuan), findViewById<EditText>(R.id.et_shuliang),
                                            findViewById<EditText>(R.id.et_huansuan), model.weight!!, true)
                                } else {
                                    findViewById<EditText>(R.id.et_huansuan).setText(str)
                                }

                            } else {
                                // Nothing was written or sent to the callback, so back to idle.
                                flag = 0
                            }
                        } else if (flag == 2) {
                            // The quantity changed because watcher2 wrote it, so the flag is reset
                            // and huansuan is not recomputed.
                            flag = 0
                        }

                    }
                }
            }
        }

        // The huansuan field is enabled and gets its own watcher only when both switch checks
        // pass. It is disabled when the switch is on but isHuanSNotEdit(model.weight) fails. When
        // the switch is off, its enabled state is not touched here.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = true
                val watcher2: TextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            if (flag == 0 || flag == 2) {
                                flag = 2
                                val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java)
                                val find: Boolean = if (danweiModel != null) {
                                    danweiModel.status!!.any {
                                        // Unlike watcher1, this watcher checks the quantity unit
                                        // label against the weightUnit2 list.
                                        it.dicname == findViewById<TextView>(R.id.tv_shuliang_danwei).text.toString()
                                    }
                                } else {
                                    false
                                }

                                // An empty or non-numeric huansuan field leaves the quantity as it
                                // is. Otherwise the ArithUtil.div result of huansuan and weight is
                                // formatted to six decimals, so a quotient of 2.4 becomes
                                // "2.400000" before DoubleUtil.replace.
                                if (findViewById<EditText>(R.id.et_huansuan).text.toString().toDoubleOrNull() != null) {
                                    val format = DecimalFormat("0.000000")
                                    var str = format.format(ArithUtil.div(findViewById<EditText>(R.id.et_huansuan).text.toString().toDouble(), model.weight!!.toDouble()))
                                    str = DoubleUtil.replace(str)
                                    if (find && null != str && str.contains(".")) {
                                        // Same routing as watcher1, but it targets the quantity
                                        // field and passes isLeft = false.
                                        param?.onClick(str ?: "", findViewById<EditText>(R.id.et_shuliang), findViewById<EditText>(R.id.et_shuliang),
                                                findViewById<EditText>(R.id.et_huansuan), model.weight!!, false)
                                    } else {
                                        findViewById<EditText>(R.id.et_shuliang).setText(str)
                                    }
                                } else {
                                    // Nothing was written or sent to the callback, so back to idle.
                                    flag = 0
                                }
                            } else if (flag == 1) {
                                // The huansuan field changed because watcher1 wrote it, so the
                                // flag is reset without converting back.
                                flag = 0
                            }
                        }
                    }
                }
                findViewById<EditText>(R.id.et_huansuan).addTextChangedListener(watcher2)
                findViewById<EditText>(R.id.et_huansuan).tag = watcher2
            } else {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = false
            }
        }
        // watcher1 is attached in every case, so the quantity field always drives the conversion;
        // the huansuan field drives it back only in the enabled case above.
        findViewById<EditText>(R.id.et_shuliang).addTextChangedListener(watcher1)
        findViewById<EditText>(R.id.et_shuliang).tag = watcher1
    }


    /**
     * Builds a fresh layout manager and AreaAdapter2 over the given rows and gives it the
     * first/second option arrays. It must therefore run after those arrays are filled; its only
     * caller is the area request's onNext.
     */
    private fun setAdapter(list: List<Area>) {
        manager = LinearLayoutManager(this)
        val view = findViewById<View>(R.id.orderRecyclerView) as RecyclerView
        view.layoutManager = manager
        areaAdapter = AreaAdapter2()
        areaAdapter?.setList(list)
        areaAdapter?.first = first
        areaAdapter?.second = second
        // Row edits inside the adapter report back into the same fields as initHuansuan's
        // callback.
        areaAdapter?.setListener3(object : DialogKit.OnDialogClickListener5 {
            override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft: Boolean) {
                this@WeiWaiRuKuDetailActivity.isLeft = isLeft
                isShow = true
                string = number
                view2 = view
                viewLeft = viewleft
                viewRight = viewright
                string2 = number2
            }
        })
        findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = areaAdapter
    }

    /**
     * first holds one KeyValue per storage area plus a trailing 请选择 entry with value -1. second
     * holds, at the matching index, that area's locations with the same trailing entry. Both stay
     * empty until the area request returns.
     */
    var first = arrayOfNulls<KeyValue>(0)
    var second = ArrayList<Array<KeyValue?>>()


    /**
     * 库区及库位信息
     */
    private fun repertoryOutAndIngetInfosByArea() {
        // Requests every area with its locations for the company in user data, then builds first
        // and second in onNext and shows the rows. Example: areas A (three locations) and B (none)
        // give first = [A, B, 请选择] and second = [[l1, l2, l3, 请选择], [请选择]]. On failure, onError
        // keeps only the 请选择 entry in first and still sets the adapter.
        val params = HashMap<String, Any>()
        val companyId = GetUserInfo.getData(this, "compId", "") as String
        params["compId"] = companyId
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndIngetInfosByArea(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(t: ResponseBody?) {
                        val listModel = Gson().fromJson((t as ResponseBody).string(), KuqukuweiListModel::class.java)
                        // Sized one larger than the area count, leaving the last slot for the
                        // placeholder written after the loop.
                        first = arrayOfNulls<KeyValue>(listModel.data!!.size + 1)

                        for (i in 0..listModel.data!!.size - 1) {
                            first[i] = KeyValue(listModel.data!![i].areaName, (listModel.data!![i].id).toString())

                            val size = listModel.data!![i].localInfoList!!.size
                            val arr = arrayOfNulls<KeyValue>(size + 1)
                            for (j in 0..listModel.data!![i].localInfoList!!.size - 1) {
                                arr[j] = KeyValue(listModel.data!![i].localInfoList!![j].locationName, listModel.data!![i].localInfoList!![j].id.toString())
                            }
                            arr[size] = KeyValue("请选择", "-1")
                            // second is only appended to and never cleared, so its indexes line up
                            // with first because this request runs once, from initLoad.
                            second.add(arr)
                        }
                        first[listModel.data!!.size] = KeyValue("请选择", "-1")
                        setAdapter(list)
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onError(e: Throwable?) {
                        DialogKit.getOneDialog(this@WeiWaiRuKuDetailActivity, "库区库位获取失败")
                        first = arrayOf<KeyValue?>(KeyValue("请选择", "-1"))
                        setAdapter(list)
                    }

                    override fun onComplete() {
                    }
                })
    }


    /**
     * 往来单位信息
     */
    val dataset: ArrayList<CompanyListModel.TempModel> = ArrayList()

    /**
     * 获取往来单位列表
     */
    private fun companyOutForAppselCompanyOut() {
        // Requests partner companies for the stored company, role and user. On code 1 it clears
        // dataset, refills it and builds the spinner labels from compName in the same order, with
        // a null name giving an empty label, so a spinner position indexes dataset directly. Any
        // other code leaves both unchanged.
        val params = HashMap<String, Any>()
        params["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        params["roleName"] = GetUserInfo.getData(this, "roleName", "") as String
        params["uuid"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java)
                .companyOutForAppselCompanyOut(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(t: ResponseBody?) {
                        val data = Gson().fromJson(t!!.string(), CompanyListModel::class.java)
                        if (data.code == 1) {
                            dataset.clear()
                            val list = ArrayList<String>()
                            for (i in data.data!!) {
                                dataset.add(i)
                                list.add(i.compName ?: "")
                            }

                            val adapter = ArrayAdapter<String>(this@WeiWaiRuKuDetailActivity, R.layout.spinner_item, list)
                            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            findViewById<Spinner>(R.id.spinner_wanglai)?.adapter = adapter
                            findViewById<Spinner>(R.id.spinner_wanglai)?.onItemSelectedListener = CompanyOutItemSelectedListener()
                        }
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onComplete() {
                    }
                })
    }


    /**
     * 仓库入库并增加库存
     * addRepertory
     */
    private fun repertoryOutAndInaddRepertory(packdatas: String, materArray: String) {
        // Posts the stock-in with the row JSON as packdatas and a one-element material array. The
        // request carries RuKuTypeArr.WeiwaiRuku.i as businessType plus the company and user ids,
        // and RepertoryOutObserver handles the reply. Used when the biaobao switch is on.
        val params = HashMap<String, Any>()
        params["businessType"] = RuKuTypeArr.WeiwaiRuku.i
        params["packdatas"] = packdatas
        params["materArray"] = materArray
        params["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        params["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        params["uuId"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RepertoryOutAndInaddObserver(this, this, "正在提交"))
    }

    /**
     * 仓库入库并增加库存（不包含标包）
     * addRepertory
     */
    private fun repertoryOutAndInaddRepertoryNoPack(packdatas: String, materArray: String) {
        // Same parameters as repertoryOutAndInaddRepertory, but sent to the no-pack endpoint and
        // handled by RepertoryOutNoPackObserver; used when the biaobao switch is off.
        val params = HashMap<String, Any>()
        params["businessType"] = RuKuTypeArr.WeiwaiRuku.i
        params["materArray"] = materArray
        params["packdatas"] = packdatas
        params["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        params["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        params["uuId"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInaddRepertoryNoPack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RepertoryOutAndInaddNoPackObserver(this, this, "正在提交"))
    }


    /**
     * Set to true by every OnDialogClickListener5 callback in this class; nothing here resets it.
     */
    var isShow: Boolean = false

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> this.finish()
            // Appends a zero row preset with the model's area, location and weight. areaAdapter
            // must already exist, which requires the area request to have succeeded. tv_add is
            // hidden whenever the biaobao switch is on.
            R.id.tv_add -> {
                val area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                area.actualStockInNumTF = "0"
                area.huansuan = "0"
                area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                areaAdapter!!.list.add(area)

                areaAdapter?.notifyDataSetChanged()
            }
            // Validates the entered totals, then rebuilds the row list. The result is one row for
            // the whole quantity, or, in biaobao mode, one row per standard pack. Nothing is sent
            // here; tv_affirm submits what the rows hold afterwards.
            R.id.tv_zhixing -> {

                hintKeyBoard()

                if (findViewById<EditText>(R.id.et_shuliang).text.isNullOrEmpty()) {
                    DialogKit.getOneDialog(this, "请输入实际入库量")
                    return
                }

                // Rejects zero and negative quantities after the emptiness check above.
                if (CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString()) <= 0) {
                    DialogKit.getOneDialog(this, "实际入库量必须>0")
                    return
                }

                // Read even when the switch is off; it is validated only when both switch
                // conditions hold, and it also feeds the per-row huansuan split below.
                val dHuansuan: Double = CommUtil.getDouble(findViewById<EditText>(R.id.et_huansuan).text.toString())
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(findViewById<EditText>(R.id.et_huansuan).text.toString())) {
                            DialogKit.getOneDialog(this, "请输入换算量")
                            return
                        }
                        if (dHuansuan <= 0) {
                            DialogKit.getOneDialog(this, "换算量必须>0")
                            return
                        }
                    }
                }

                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    val biaobaoNum = CommUtil.getDouble(findViewById<EditText>(R.id.et_biaobao).text.toString())
                    if (biaobaoNum <= 0) {
                        DialogKit.getOneDialog(this, "标包数量必须大于0")
                        return
                    }
                    // Caps the number of packs. A quantity of 5000 in packs of 4 gives 1250 and is
                    // refused; 4000 gives exactly 1000 and passes.
                    val count = (CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString()) / biaobaoNum)
                    if (count > 1000) {
                        DialogKit.getOneDialog(this, "入库标包总数不能大于1000条")
                        return
                    }
                }

                // Rows are rebuilt from scratch on every press.
                list.clear()

                var isAdd: Boolean = true
                //判断是否是按标包入库
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    findViewById<TextView>(R.id.tv_add).visibility = View.INVISIBLE
                    //当标包数量和实际入库量相同时,表示只会添加一级的数据
                    if (CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString()) == findViewById<EditText>(R.id.et_biaobao).text.toString().toDouble()) {
                        isAdd = true
                    } else {
                        isAdd = false
                        val actualStockInNumTFNum = CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString())
                        val biaobaoNumStr = findViewById<EditText>(R.id.et_biaobao).text.toString()
                        val biaobaoNumNum = biaobaoNumStr.toDouble()
                        //每单位实际入库量对应的换算量
                        val huansuanRatio = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(dHuansuan, actualStockInNumTFNum))).toDouble()
                        // allNum is the number of full packs and num the remainder, taken with
                        // BigDecimal from the Doubles' text. Example: quantity 10 with pack 3
                        // gives all 3.33, allNum 3 and num 10.0 − 9.0 = 1.0.
                        val all = (actualStockInNumTFNum / biaobaoNumNum)
                        var allNum = all.toInt()
                        var num = BigDecimal("" + actualStockInNumTFNum).subtract(BigDecimal("" + biaobaoNumNum).multiply(BigDecimal(allNum)))
                        // With a remainder: allNum rows of the pack size plus one remainder row.
                        // Each full row's huansuan is pack times weight at six decimals when
                        // isHuanSNotEdit passes, else 0. The last row takes dHuansuan minus their
                        // sum, so the rows add up exactly. Example: pack 3, weight 2, dHuansuan 20
                        // give three rows of 6.0 and a last row of 2.0.
                        if (num > BigDecimal(0)) {
                            var huansuanNum = BigDecimal("0")
                            for (j in 0 until allNum) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                // Concatenating a Double prints a decimal, so a pack of 3 is
                                // stored as "3.0"; tv_affirm compares sums with
                                // BigDecimal.compareTo, which ignores that scale.
                                area.actualStockInNumTF = "" + biaobaoNumNum
                                val j = if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    DecimalFormat("0.000000")
                                            .format(ArithUtil.mul(biaobaoNumNum,
                                                    model!!.weight!!.toDouble())).toDouble()
                                } else {
                                    0.toDouble()
                                }
                                huansuanNum = huansuanNum.add(BigDecimal("" + j))
                                area.huansuan = DoubleUtil.replace(j.toString())
                                area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                                list.add(area)
                            }
                            val area = Area()
                            area.areaId = model!!.areaId
                            area.locationId = model!!.locationId
                            area.weight = model!!.weight
                            area.dicName = model!!.dicName
                            area.actualStockInNumTF = num.toString()
                            area.huansuan = DoubleUtil.replace(
                                    "" + BigDecimal("" + dHuansuan).subtract(huansuanNum).toPlainString())
                            area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                            list.add(area)
                        } else {
                            // The last row takes dHuansuan minus the others, so the rows add up exactly.
                            var huansuanSum = BigDecimal("0")
                            for (j in 0 until allNum) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                area.actualStockInNumTF = "" + biaobaoNumNum
                                if (j < allNum - 1) {
                                    val rowHuansuan = DecimalFormat("0.000000").format(ArithUtil.mul(biaobaoNumNum, huansuanRatio))
                                    area.huansuan = rowHuansuan
                                    huansuanSum = huansuanSum.add(BigDecimal(rowHuansuan))
                                } else {
                                    area.huansuan = BigDecimal("" + dHuansuan).subtract(huansuanSum).toPlainString()
                                }
                                area.boom = findViewById<TextView>(R.id.tv_bom).text.toString()
                                list.add(area)
                            }
                        }
                    }
                } else {
                    // Without biaobao the quantity is not split, and tv_add is made visible so
                    // rows can be added by hand.
                    findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                }

                // Reached when biaobao is off or the quantity equals the pack size: one row that
                // copies both fields' text as entered.
                if (isAdd) {
                    //只添加一级的数据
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

                actualNumIos = findViewById<EditText>(R.id.et_shuliang).text.toString()
                biaobaoNumIos = findViewById<EditText>(R.id.et_biaobao).text.toString()

                // A new adapter is built instead of refreshing the old one, with the same option
                // arrays and callback as setAdapter.
                areaAdapter = AreaAdapter2()
                areaAdapter?.setList(list)
                areaAdapter?.first = first
                areaAdapter?.second = second
                areaAdapter?.setListener3(object : DialogKit.OnDialogClickListener5 {
                    override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft: Boolean) {
                        this@WeiWaiRuKuDetailActivity.isLeft = isLeft
                        isShow = true
                        string = number
                        view2 = view
                        viewLeft = viewleft
                        viewRight = viewright
                        string2 = number2
                    }
                })

                // The rows now match the fields; any later edit to either field sets isChange
                // again through the watchers.
                isChange = false
                findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = areaAdapter
            }
            // Refuses while isChange is set or the pack size differs from the one the rows were
            // split with, then reads each row back from the RecyclerView and
            // checks that the row quantities sum to the entered quantity. When both switch
            // conditions hold, the row huansuan must also sum to the entered huansuan. Only then
            // does it submit.
            R.id.tv_affirm -> {
                if (isChange || (SwitchUtil.isBiaoBaoOpen(this) && biaobaoNumIos != findViewById<EditText>(R.id.et_biaobao).text.toString())) {
                    DialogKit.getOneDialog(this, "实际入库量或标包数量有变动，请执行入库")
                    return
                }
                if (findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition !in dataset.indices) {
                    DialogKit.getOneDialog(this, "请选择往来单位")
                    return
                }

                //判断是否开启了按标包方式入库
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    // The loop walks the RecyclerView's attached child views, not the adapter's
                    // list, so the submitted rows are the ones currently laid out.
                    var totalNum: BigDecimal = BigDecimal("0")
                    var totalTransNum: BigDecimal = BigDecimal("0")
                    val areaData = ArrayList<JSONObject>()
                    // Any exception in the loop ends in the 请选择库区库位 prompt and nothing is sent.
                    // Causes include a spinner with no selection, a child that is not a
                    // SwipeLayout, or row text that BigDecimal can't parse.
                    try {
                        for (i in 0 until findViewById<RecyclerView>(R.id.orderRecyclerView).childCount) {
                            val data = JSONObject()
                            val swipeLayout = findViewById<RecyclerView>(R.id.orderRecyclerView).getChildAt(i) as SwipeLayout
                            val firstSpin = swipeLayout.findViewById<View>(R.id.spin_first) as Spinner
                            val secondSpin = swipeLayout.findViewById<View>(R.id.spin_second) as Spinner
                            val firstNum = swipeLayout.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                            val transNum = swipeLayout.findViewById<AutoCompleteTextView>(R.id.et_huansuan)

                            val area = firstSpin.selectedItem as KeyValue
                            data["materId"] = model?.materId!!
                            var firstNumStr = "0"
                            if (!firstNum.text.toString().isEmpty()) {
                                firstNumStr = firstNum.text.toString()
                            }
                            // In biaobao mode the row quantity goes under the key totalNum; the
                            // no-pack branch uses number instead.
                            data["totalNum"] = firstNumStr
                            data["areaId"] = area.value

                            val location = secondSpin.selectedItem as KeyValue
                            data["locationId"] = location.value
                            data["verId"] = model?.verIds!!
                            data["memo"] = ""

                            totalNum = totalNum.add(BigDecimal(firstNumStr))


                            // An empty huansuan cell counts as 0. It is sent and summed only when
                            // both switch conditions hold; otherwise each row sends transNum 0.
                            var huansuanStr = "0"
                            if (!transNum.text.isNullOrEmpty()) {
                                huansuanStr = transNum.text.toString()
                            }
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    data["transNum"] = huansuanStr
                                    totalTransNum = totalTransNum.add(BigDecimal(huansuanStr))
                                } else {
                                    data["transNum"] = "0"
                                }
                            } else {
                                data["transNum"] = "0"
                            }
                            areaData.add(data)
                        }
                    } catch (e: Exception) {
                        DialogKit.getOneDialog(this, "请选择库区库位")
                        return
                    }

                    // The row total must be non-zero and equal to the entered quantity by
                    // BigDecimal.compareTo, so 10.0 matches 10. Example: rows of 3.0, 3.0, 3.0 and
                    // 1.0 against 10 pass.
                    if (totalNum.compareTo(BigDecimal("0")) != 0 && totalNum.compareTo(BigDecimal(findViewById<EditText>(R.id.et_shuliang).text.toString())) == 0) {
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                // A zero huansuan total and a total that differs from the field
                                // both give the same mismatch message.
                                if (totalTransNum.compareTo(BigDecimal("0")) == 0) {
                                    DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                    return
                                }
                                if (totalTransNum.compareTo(BigDecimal(findViewById<EditText>(R.id.et_huansuan).text.toString())) != 0) {
                                    DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                    return
                                }
                            }
                        }

                        val areaJson = JSON.toJSONString(areaData)
                        val materData = JSONObject()
                        materData["materId"] = model!!.materId
                        materData["verId"] = model!!.verIds
                        materData["number"] = findViewById<EditText>(R.id.et_shuliang).text.toString()
                        materData["memo"] = findViewById<EditText>(R.id.et_beizhu).text.toString()
                        materData["businessOperator"] = ""
                        materData["businessCode"] = findViewById<EditText>(R.id.et_order_code).text.toString()
                        materData["planId"] = ""
                        // The chosen company is looked up by spinner position, so
                        // companyOutForAppselCompanyOut must already have filled dataset in
                        // spinner order.
                        materData["businessTargetId"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].id
                        materData["businessTarget"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].compName
                        materData["unitPrice"] = findViewById<EditText>(R.id.et_danjia).text.toString()

                        // The header transNum is the huansuan field only when both switch
                        // conditions hold; otherwise it is 0, matching the per-row rule.
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                materData["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
                            } else {
                                materData["transNum"] = "0"
                            }
                        } else {
                            materData["transNum"] = "0"
                        }

                        val item: MutableList<JSONObject> = ArrayList()
                        item.add(materData)
                        // materArray is sent as a JSON array that holds this single material
                        // object.
                        val materJson = JSONObject.toJSONString(item)
                        repertoryOutAndInaddRepertory(areaJson, materJson)
                    } else {
                        DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")
                        return
                    }
                } else {
                    // Same row reading and checks as the biaobao branch; rows use the key number
                    // instead of totalNum, and the request goes to the no-pack endpoint.
                    var totalNum: BigDecimal = BigDecimal("0")
                    var totalTransNum: BigDecimal = BigDecimal("0")
                    val areaData = ArrayList<JSONObject>()
                    try {
                        for (i in 0 until findViewById<RecyclerView>(R.id.orderRecyclerView).childCount) {
                            val data = JSONObject()
                            val swipeLayout = findViewById<RecyclerView>(R.id.orderRecyclerView).getChildAt(i) as SwipeLayout
                            val firstSpin = swipeLayout.findViewById<View>(R.id.spin_first) as Spinner
                            val secondSpin = swipeLayout.findViewById<View>(R.id.spin_second) as Spinner
                            val firstNum = swipeLayout.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                            val transNum = swipeLayout.findViewById<AutoCompleteTextView>(R.id.et_huansuan)

                            val area = firstSpin.selectedItem as KeyValue
                            data["materId"] = model?.materId!!
                            var firstNumStr = "0"
                            if (!firstNum.text.toString().isEmpty()) {
                                firstNumStr = firstNum.text.toString()
                            }
                            data["number"] = firstNumStr
                            data["areaId"] = area.value

                            val location = secondSpin.selectedItem as KeyValue
                            data["locationId"] = location.value
                            data["verId"] = model?.verIds!!
                            data["memo"] = ""

                            totalNum = totalNum.add(BigDecimal(firstNumStr))


                            var huansuanStr = "0"
                            if (!transNum.text.isNullOrEmpty()) {
                                huansuanStr = transNum.text.toString()
                            }
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    data["transNum"] = huansuanStr
                                    totalTransNum = totalTransNum.add(BigDecimal(huansuanStr))
                                } else {
                                    data["transNum"] = "0"
                                }
                            } else {
                                data["transNum"] = "0"
                            }
                            areaData.add(data)
                        }
                    } catch (e: Exception) {
                        DialogKit.getOneDialog(this, "请选择库区库位")
                        return
                    }

                    // Same totals rule as the biaobao branch: the rows must be non-zero in total
                    // and equal to the entered quantity by compareTo.
                    if (totalNum.compareTo(BigDecimal("0")) != 0 && totalNum.compareTo(BigDecimal(findViewById<EditText>(R.id.et_shuliang).text.toString())) == 0) {
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                if (totalTransNum.compareTo(BigDecimal("0")) == 0) {
                                    DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                    return
                                }
                                if (totalTransNum.compareTo(BigDecimal(findViewById<EditText>(R.id.et_huansuan).text.toString())) != 0) {
                                    DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                    return
                                }
                            }
                        }

                        val areaJson = JSON.toJSONString(areaData)
                        val materData = JSONObject()
                        materData["materId"] = model!!.materId
                        materData["verId"] = model!!.verIds
                        materData["number"] = findViewById<EditText>(R.id.et_shuliang).text.toString()
                        materData["memo"] = findViewById<EditText>(R.id.et_beizhu).text.toString()
                        materData["businessOperator"] = ""
                        materData["businessCode"] = findViewById<EditText>(R.id.et_order_code).text.toString()
                        materData["planId"] = ""
                        materData["businessTargetId"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].id
                        materData["businessTarget"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].compName
                        materData["unitPrice"] = findViewById<EditText>(R.id.et_danjia).text.toString()

                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                materData["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
                            } else {
                                materData["transNum"] = "0"
                            }
                        } else {
                            materData["transNum"] = "0"
                        }

                        val item: MutableList<JSONObject> = ArrayList()
                        item.add(materData)
                        val materJson = JSONObject.toJSONString(item)
                        // Submitted through repertoryOutAndInaddRepertoryNoPack with the same two
                        // JSON strings as the biaobao path.
                        repertoryOutAndInaddRepertoryNoPack(areaJson, materJson)
                    } else {
                        DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")
                        return
                    }
                }
            }
        }
    }
}
