/*
 * Runs an entry screen for one material passed in through the launching intent. It shows that
 * material's details, keeps the quantity and huansuan fields in step through two text watchers,
 * and loads the area and location choices from the server. The user can also split the quantity
 * into rows. onCreate calls initLoad, which fills the header, wires the watchers and starts the
 * area request. That request's response fills first and second and creates the AreaAdapter2 row
 * list. tv_zhixing validates the inputs, rebuilds the rows and clears isChange; tv_affirm refuses
 * to run while isChange is set, then reads every row view and submits through one of two endpoints
 * chosen by the biaobao switch.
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
import com.elsanex.lawtree.cp.bean.Area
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
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.act_feipin_ruku_detail.*
import okhttp3.ResponseBody

/**
 * Holds the state shared by the watchers, the adapter callbacks and the click handler. isChange is
 * set by any edit of the quantity or huansuan field and is cleared only by tv_zhixing, so
 * tv_affirm submits rows built from the current inputs.
 */
class FeiPinRuKuDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set together with string2, view2, viewLeft, viewRight, isLeft and isShow by every
     * OnDialogClickListener5 callback in this class; these are lateinit, so reading any of them
     * before the first callback throws.
     */
    lateinit var string: String
    lateinit var string2: String
    lateinit var view2: View
    lateinit var viewLeft: View
    lateinit var viewRight: View
    /**
     * True after any text change in et_shuliang or et_huansuan; tv_affirm shows a dialog and stops
     * while it is true, and only the tv_zhixing branch resets it.
     */
    var isChange = false
    var isShow = false
    var isLeft = true
    /**
     * Snapshots of the et_shuliang and et_biaobao texts, taken at load and again on each
     * tv_zhixing run.
     */
    var actualNumIos = ""
    var biaobaoNumIos = ""
    var manager: LinearLayoutManager? = null
    var areaAdapter: AreaAdapter2? = null
    /**
     * The material from the "model" intent extra; every row and every request reads its ids,
     * weight and unit names from here.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null
    /**
     * Backing rows handed to AreaAdapter2; tv_zhixing clears and refills this same list.
     */
    var list: MutableList<Area> = ArrayList()
    /**
     * Area choices for each row's first spinner, built by repertoryOutAndIngetInfosByArea with a
     * trailing placeholder whose value is "-1".
     */
    var first: Array<KeyValue?> = arrayOfNulls(0)
    /**
     * One location array per area, in the same order as first, each also ending with the "-1"
     * placeholder.
     */
    var second: ArrayList<Array<KeyValue?>> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_feipin_ruku_detail)
        initLoad()

        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(KeyBoardChangeHandler(this))
    }

    /**
     * Fills the header from model, applies the biaobao and huansuan switches and wires the
     * conversion watchers. It requests the area list last, so the row list appears only when that
     * request answers, because setAdapter runs from its onNext.
     */
    override fun initLoad() {
        super.initLoad()
        ViewUtil.setViewsOnClickListenter(
            this, ly_left, tv_add, tv_zhixing, tv_affirm
        )

        tv_head.text = "废品入库"

        // Precondition: the launching intent must carry a "model" extra of this type, since
        // casting a missing extra to the non-null type throws and the screen cannot open without
        // it.
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel

        tv_name.text = model?.materName
        tv_code.text = "物料编号：${model?.materCode}"
        tv_size.text = "规格尺寸：${model?.norms}"
        tv_model.text = "型号：${model?.model}"

        // The elvis operator shows an empty version instead of the word null when verName is
        // absent.
        tv_bom.text = "BOM版本：${model?.verName ?: ""}"

        //单位
        tv_shuliang_danwei.text = model?.dicName ?: "暂无"
        //换算单位
        tv_huansuan_danwei.text = model?.weightUinitName ?: "暂无"

        if (SwitchUtil.isBiaoBaoOpen(NimApplication.instance())) {
            ly_biaobao.visibility = View.VISIBLE
        } else {
            ly_biaobao.visibility = View.GONE
        }

        //换算量是否隐藏
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            // INVISIBLE rather than GONE keeps the huansuan block's space in the layout when the
            // switch is off.
            ly_huansuan.visibility = View.VISIBLE
        } else {
            ly_huansuan.visibility = View.INVISIBLE
        }

        // Watchers are wired only when a model arrived; the callback copies the dialog values into
        // the shared fields, so those fields always hold the values from the most recent callback.
        if (model != null) {
            initHuansuan(model!!, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(
                    number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2: Boolean
                ) {
                    isLeft = isLeft2
                    isShow = true
                    string = number
                    view2 = view
                    viewLeft = viewleft
                    viewRight = viewright
                    string2 = number2
                }
            })
        }

        // With biaobao on, tv_add is hidden and rows come from the split in tv_zhixing instead.
        if (!SwitchUtil.isBiaoBaoOpen(this@FeiPinRuKuDetailActivity)) {
            ly_biaobao.visibility = View.GONE
        } else {
            actualNumIos = et_shuliang.text.toString()
            biaobaoNumIos = et_biaobao.text.toString()

            tv_add.visibility = View.INVISIBLE
            // Pre-seeds one row from whatever quantity the field holds at load. areaAdapter is
            // still null at this point, so notifyDataSetChanged does nothing, and the row appears
            // once setAdapter later receives list.
            if (CommUtil.getDouble(et_shuliang.text.toString()) != 0.0) {
                val area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                val parseDouble = et_shuliang.text.toString().toDouble()
                area.huansuan = ArithUtil.mul(parseDouble, model!!.weight.toDouble()).toString()
                area.boom = tv_bom.text.toString()
                list.add(area)
                areaAdapter?.notifyDataSetChanged()
            }
        }

        // Started after the row seeding above, so the setAdapter call in its response picks up
        // list as it stands then.
        repertoryOutAndIngetInfosByArea()
    }

    /**
     * 初始化换算界面
     */
    private fun initHuansuan(model: ShenChanRuKuListModel.DataModel.TempModel, listener: DialogKit.OnDialogClickListener5?) {

        // Shared by both watchers so they do not feed each other: 0 is idle, 1 means et_shuliang
        // is driving and 2 means et_huansuan is driving. Typing in et_shuliang moves flag from 0
        // to 1 and sets et_huansuan. The et_huansuan watcher then sees 1, resets flag to 0 and
        // writes nothing back, so one keystroke gives one computed update. The reverse direction
        // uses 2 the same way.
        var flag = 0

        et_shuliang.clearFocus()
        et_huansuan.clearFocus()

        // Each field's tag holds the watcher currently attached to it, so a repeated call removes
        // the old watcher first instead of stacking a second pair on the same fields.
        if (et_shuliang.tag is TextWatcher) et_shuliang.removeTextChangedListener(et_shuliang.tag as TextWatcher)
        if (et_huansuan.tag is TextWatcher) et_huansuan.removeTextChangedListener(et_huansuan.tag as TextWatcher)

        // Quantity-side watcher: derives et_huansuan from et_shuliang using model.weight.
        val currentListenter = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                isChange = true
                // Rechecked on every keystroke, so the switch's value at the time of typing
                // decides, not its value when the watcher was built.
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                        //监听第一个
                        if (flag == 0 || flag == 1) {
                            flag = 1
                            // Parsed on every keystroke from the stored "weightUnit2" JSON; the
                            // status!! means a stored object without a status list throws here.
                            val danweiModel = Gson().fromJson(
                                GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java
                            )

                            val huansuanDanweiText = tv_huansuan_danwei.text.toString()

                            // isHuanS is true only when the label in tv_huansuan_danwei equals
                            // some dicname in that list.
                            val isHuanS = danweiModel != null && danweiModel.status!!.any { it.dicname == huansuanDanweiText }

                            if (CheckUtil.check(et_shuliang.text.toString()) && CheckUtil.check(s.toString())) {
                                // DecimalFormat("0.000000") fixes six decimal places before
                                // DoubleUtil.replace receives the string.
                                val replace = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(et_shuliang.text.toString().toDouble(), model.weight!!.toDouble())))

                                // For a listed unit, a result containing a decimal point goes to
                                // the listener with et_huansuan as target and isLeft true, and the
                                // field is left unchanged. Otherwise the field is set directly,
                                // which fires the other watcher while flag is 1.
                                if (isHuanS && replace != null && replace.contains(".")) {
                                    listener?.onClick(
                                        replace ?: "", et_huansuan, et_shuliang, et_huansuan, model.weight!!, true
                                    )
                                } else {
                                    et_huansuan.setText(replace)
                                }
                            } else {
                                flag = 0
                            }
                        } else if (flag == 2) {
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

        // When isHuanSOpen is true, isHuanSNotEdit chooses between an enabled et_huansuan with a
        // second watcher and a disabled et_huansuan. With the switch off, the field's enabled
        // state is left as the layout gives it.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                et_huansuan.isEnabled = true
                val changeListener = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            if (flag == 0 || flag == 2) {
                                flag = 2
                                val danweiModel = Gson().fromJson(
                                    GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java
                                )

                                // Unlike the quantity-side watcher, this one matches the label of
                                // tv_shuliang_danwei against the unit list.
                                val huansuanDanweiText = tv_shuliang_danwei.text.toString()

                                val isHuanS = danweiModel != null && danweiModel.status!!.any { it.dicname == huansuanDanweiText }

                                // Empty or non-numeric text skips the division and resets flag, so
                                // clearing et_huansuan leaves et_shuliang unchanged.
                                if (et_huansuan.text.toString().toDoubleOrNull() != null) {
                                    // Divides by model.weight to derive the quantity, again fixed
                                    // at six decimal places.
                                    val replace = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(et_huansuan.text.toString().toDouble(), model.weight!!.toDouble())))

                                    if (isHuanS && replace != null && replace.contains(".")) {
                                        // For a listed unit, a result containing a decimal point
                                        // goes to the listener with et_shuliang as target and
                                        // isLeft false instead of being written into the field.
                                        listener?.onClick(
                                            replace ?: "", et_shuliang, et_shuliang, et_huansuan, model.weight!!, false
                                        )
                                    } else {
                                        et_shuliang.setText(replace)
                                    }
                                } else {
                                    flag = 0
                                }
                            } else if (flag == 1) {
                                flag = 0
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                }
                et_huansuan.addTextChangedListener(changeListener)
                // Stored in the tag so the next initHuansuan call can detach this watcher.
                et_huansuan.tag = changeListener
            } else {
                et_huansuan.isEnabled = false
            }
        }

        // The quantity-side watcher is attached whatever the switches say; its body rechecks them
        // on each change.
        et_shuliang.addTextChangedListener(currentListenter)
        et_shuliang.tag = currentListenter
    }

    /**
     * Hides the soft keyboard from the focused view's window; it does nothing when no view has
     * focus or the focused view has no window token.
     */
    fun hintKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //拿到InputMethodManager
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Creates the row adapter with the loaded spinner data, so it must run after first and second
     * are filled; the area request's onNext calls it only after building them. Row dialogs report
     * through the same field-storing callback as the header watchers.
     */
    private fun setAdapter(list: List<Area>) {
        manager = LinearLayoutManager(this)
        orderRecyclerView.layoutManager = manager
        areaAdapter = AreaAdapter2()
        areaAdapter?.setList(list)
        areaAdapter?.first = first
        areaAdapter?.second = second

        areaAdapter!!.setListener3(object : DialogKit.OnDialogClickListener5 {
            override fun onClick(
                number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2: Boolean
            ) {
                isLeft = isLeft2
                isShow = true
                string = number
                view2 = view
                viewLeft = viewleft
                viewRight = viewright
                string2 = number2
            }
        })
        orderRecyclerView.adapter = areaAdapter
    }

    /**
     * 入库
     */
    private fun repertoryOutAndInaddRepertory(packdatas: String, materArray: String) {

        // Posts the biaobao submission. packdatas carries the per-row JSON array and materArray
        // carries the one-element material array, both serialized by tv_affirm, along with the
        // company, operator and user id read from GetUserInfo.
        val map = HashMap<String, Any>()
        map.put("businessType", RuKuTypeArr.FeipinRuKu.i)
        map.put("packdatas", packdatas)
        map.put("materArray", materArray)

        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())

        map.put("operator", GetUserInfo.getData(this, "userId", "").toString())

        val uuid = GetUserInfo.getUserId(this)

        map.put("uuId", uuid)

        // The request runs on the io scheduler and the observer receives its results on the main
        // thread, where views may be touched.
        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndInaddRepertory(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RepertoryOutAndInaddObserver(this, this, "正在提交"))
    }

    /**
     * 无标包入库
     */
    private fun repertoryOutAndInaddRepertoryNoPack(packdatas: String, materArray: String) {

        // Same payload as the biaobao submission, sent to the no-pack endpoint; tv_affirm chooses
        // this one when biaobao is off.
        val map = HashMap<String, Any>()
        map.put("businessType", RuKuTypeArr.FeipinRuKu.i)
        map.put("materArray", materArray)
        map.put("packdatas", packdatas)
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        map.put("operator", GetUserInfo.getData(this, "userId", "").toString())
        val uuid = GetUserInfo.getUserId(this)

        map.put("uuId", uuid)

        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndInaddRepertoryNoPack(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(RepertoryOutAndInaddNoPackObserver(this, this, "正在提交"))
    }

    /**
     * 获取数据
     */
    private fun repertoryOutAndIngetInfosByArea() {

        // Loads the area and location tree for the company; the cast requires the stored compId to
        // be a String.
        val map = HashMap<String, Any>()
        map["compId"] = GetUserInfo.getData(this, "compId", "") as String

        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndIngetInfosByArea(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable?) {

                }

                override fun onNext(t: ResponseBody?) {
                    // ResponseBody.string() reads the whole body in one pass; bean.data and each
                    // localInfoList are asserted non-null.
                    val bean = Gson().fromJson((t as ResponseBody).string(), KuqukuweiListModel::class.java)

                    // One extra slot is kept at the end for the placeholder. Example: two areas
                    // give first a size of 3, with indices 0 and 1 for the areas and index 2 for
                    // the "-1" entry; an area with four locations gives a location array of size 5
                    // that ends the same way.
                    first = arrayOfNulls(bean.data!!.size + 1)

                    for (i in 0 until bean.data!!.size) {
                        first[i] = KeyValue(bean.data!![i].areaName, bean.data!![i].id.toString())
                        val array = arrayOfNulls<KeyValue>(bean.data!![i].localInfoList!!.size + 1)
                        for (j in 0 until bean.data!![i].localInfoList!!.size) {
                            array[j] = KeyValue(bean.data!![i].localInfoList!![j].locationName, bean.data!![i].localInfoList!![j].id.toString())
                        }
                        array[array.size - 1] = KeyValue("请选择", "-1")
                        // second is appended to and never cleared in this class; initLoad is the
                        // one caller, so its order matches first.
                        second.add(array)
                    }

                    first[first.size - 1] = KeyValue("请选择", "-1")
                    // The adapter is created only here, on success; onError only shows a message, so a
                    // failed load leaves areaAdapter null.
                    setAdapter(list)
                }

                override fun onError(e: Throwable?) {
                    DialogKit.getOneDialog(this@FeiPinRuKuDetailActivity, "获取库区库位失败")
                }

            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Appends a blank row with zero quantity and huansuan to list, which the adapter shows
            // now or once the area request sets it; the next tv_zhixing run drops such rows.
            R.id.tv_add -> {
                //添加一条数据
                var area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                area.actualStockInNumTF = "0"
                area.huansuan = "0"
                area.boom = tv_bom.text.toString()
                list.add(area)
                areaAdapter?.notifyDataSetChanged()
            }

            // Validates the entered amounts, then rebuilds the rows from them. After any edit this
            // must run before tv_affirm, because it is the only place that resets isChange.
            R.id.tv_zhixing -> {
                hintKeyBoard()
                if (et_shuliang.text.isNullOrEmpty()) {
                    DialogKit.getOneDialog(
                        this@FeiPinRuKuDetailActivity, "请输入实际入库量"
                    )
                    return
                } else {
                    if (CommUtil.getDouble(et_shuliang.text.toString()) <= 0) {
                        DialogKit.getOneDialog(
                            this@FeiPinRuKuDetailActivity, "实际入库量必须>0"
                        )
                        return
                    }
                }

                // Read before the switch checks so the split below can use it even when the
                // huansuan checks are skipped.
                val huansuanDouble = CommUtil.getDouble(et_huansuan.text.toString())
                // The huansuan amount is required and must be positive only when both switches
                // apply.
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(et_huansuan.text.toString())) {
                            DialogKit.getOneDialog(
                                this@FeiPinRuKuDetailActivity, "请输入换算量"
                            )
                            return
                        } else {
                            if (huansuanDouble <= 0) {
                                DialogKit.getOneDialog(
                                    this@FeiPinRuKuDetailActivity, "换算量必须>0"
                                )
                                return
                            }
                        }
                    }
                }

                if (SwitchUtil.isBiaoBaoOpen(this@FeiPinRuKuDetailActivity)) {
                    val biaoBaoNum = CommUtil.getDouble(et_biaobao.text.toString())
                    if (biaoBaoNum <= 0) {
                        DialogKit.getOneDialog(
                            this@FeiPinRuKuDetailActivity, "标包数量必须大于0"
                        )
                        return
                    }
                    // Caps the number of rows: quantity 2001 with biaobao 2 gives 1000.5 and is
                    // rejected, while 2000 / 2 = 1000 passes.
                    if (CommUtil.getDouble(et_shuliang.text.toString()) / biaoBaoNum > 1000) {
                        DialogKit.getOneDialog(
                            this@FeiPinRuKuDetailActivity, "入库标包总数不能大于1000条"
                        )
                        return
                    }
                }

                //是否只添加一条数据
                var isTianBiao = true

                // Empties the shared list, which setAdapter also gave to the previous adapter,
                // before refilling it.
                list.clear()

                if (SwitchUtil.isBiaoBaoOpen(this@FeiPinRuKuDetailActivity)) {
                    tv_add.visibility = View.INVISIBLE
                    val totalNum = CommUtil.getDouble(et_shuliang.text.toString())
                    val bigNum = et_biaobao.text.toString().toDouble()
                    // A quantity equal to exactly one biaobao keeps the single-row path.
                    if (totalNum == bigNum) {
                        isTianBiao = true
                    } else {
                        isTianBiao = false
                        // Per-unit huansuan, used only by the no-remainder branch below. Example:
                        // huansuan 60 over quantity 30 gives 2, so each row of 10 gets 20.
                        val biaobaoHuansuan = DoubleUtil.replace(
                            DecimalFormat("0.000000").format(ArithUtil.div(huansuanDouble, totalNum))
                        ).toDouble()
                        // Number of full rows, truncated toward zero. Example: quantity 25 with
                        // biaobao 10 gives 2, and quantity 5 with biaobao 10 gives 0.
                        val size = BigDecimal(totalNum.toString()).divide(BigDecimal(bigNum.toString()), 0, RoundingMode.DOWN).toInt()
                        // The remainder is taken with BigDecimal built from the decimal strings,
                        // so 25 - 2 * 10 gives exactly 5.
                        val leftNum = BigDecimal(totalNum.toString()).subtract(BigDecimal(bigNum.toString()).multiply(BigDecimal(size)))
                        // With a remainder, the result is size full rows plus one remainder row:
                        // 25 and 10 give rows of 10, 10 and 5, while 5 and 10 give a single
                        // remainder row of 5.
                        if (leftNum.compareTo(BigDecimal(0)) > 0) {
                            var totalHuansuan = BigDecimal("0")
                            for (i in 0 until size) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                area.actualStockInNumTF = bigNum.toString()
                                // Each full row's huansuan is biaobao times weight, passed through
                                // the six-decimal format; it is 0.0 when isHuanSNotEdit is false.
                                val itemHuansuan = if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    DecimalFormat("0.000000").format(ArithUtil.mul(bigNum, model!!.weight.toDouble())).toDouble()
                                } else 0.0
                                totalHuansuan = totalHuansuan.add(BigDecimal("" + itemHuansuan))
                                area.huansuan = DoubleUtil.replace(itemHuansuan.toString())
                                area.boom = tv_bom.text.toString()
                                list.add(area)
                            }

                            val leftArea = Area()
                            leftArea.areaId = model!!.areaId
                            leftArea.locationId = model!!.locationId
                            leftArea.weight = model!!.weight
                            leftArea.dicName = model!!.dicName
                            leftArea.actualStockInNumTF = leftNum.toString()
                            // The remainder row takes whatever huansuan is left, so the rows add
                            // up to the entered total. Example: huansuan 50 and weight 2 give each
                            // row of 10 a huansuan of 20, so the remainder row gets 50 - 40 = 10.
                            leftArea.huansuan = DoubleUtil.replace(BigDecimal("" + huansuanDouble).subtract(totalHuansuan).toPlainString())
                            leftArea.boom = tv_bom.text.toString()
                            list.add(leftArea)

                        } else {
                            // With no remainder there are exactly size equal rows, for example
                            // three rows of 10 for a quantity of 30 with biaobao 10.
                            var rowHuansuanSum = BigDecimal("0")
                            for (i in 0 until size) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                area.actualStockInNumTF = bigNum.toString()
                                val rowHuansuan = if (i == size - 1) {
                                    BigDecimal(huansuanDouble.toString()).subtract(rowHuansuanSum).toPlainString()
                                } else DecimalFormat("0.000000").format(ArithUtil.mul(bigNum, biaobaoHuansuan))
                                rowHuansuanSum = rowHuansuanSum.add(BigDecimal(rowHuansuan))
                                area.huansuan = rowHuansuan
                                area.boom = tv_bom.text.toString()
                                list.add(area)
                            }
                        }
                    }
                } else {
                    // Without biaobao, tv_add is shown and isTianBiao stays true, so one row
                    // carries the whole amount and the user can add more rows by hand.
                    tv_add.visibility = View.VISIBLE
                }

                // Also taken when biaobao is on and the quantity equals the biaobao; the row
                // copies the field texts as typed.
                if (isTianBiao) {
                    //直接添加一条数据
                    val area = Area()
                    area.areaId = model!!.areaId
                    area.locationId = model!!.locationId
                    area.weight = model!!.weight
                    area.dicName = model!!.dicName
                    area.actualStockInNumTF = et_shuliang.text.toString()
                    area.huansuan = et_huansuan.text.toString()
                    area.boom = tv_bom.text.toString()
                    list.add(area)
                }

                // Snapshots are refreshed to the inputs these rows were built from.
                actualNumIos = et_shuliang.text.toString()
                biaobaoNumIos = et_biaobao.text.toString()

                // A fresh adapter replaces the old one, so rows shown before this run are dropped.
                areaAdapter = AreaAdapter2()
                areaAdapter?.setList(list)
                areaAdapter?.first = first
                areaAdapter?.second = second
                areaAdapter?.setListener3(object : DialogKit.OnDialogClickListener5 {
                    override fun onClick(
                        number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2: Boolean
                    ) {
                        isLeft = isLeft2
                        isShow = true
                        string = number
                        view2 = view
                        viewLeft = viewleft
                        viewRight = viewright
                        string2 = number2
                    }
                })

                // Cleared last, once the rows match the fields, which unlocks tv_affirm.
                isChange = false

                orderRecyclerView.adapter = areaAdapter
            }

            // Submission path; it reads the values from the row views themselves, not from list.
            R.id.tv_affirm -> {
                // Any edit since the last tv_zhixing run blocks submission.
                if (isChange || (SwitchUtil.isBiaoBaoOpen(this@FeiPinRuKuDetailActivity) && biaobaoNumIos != et_biaobao.text.toString())) {
                    DialogKit.getOneDialog(
                        this@FeiPinRuKuDetailActivity, "实际入库量或标包数量有变动，请执行入库"
                    )
                    return
                }

                //入库
                if (SwitchUtil.isBiaoBaoOpen(this@FeiPinRuKuDetailActivity)) {
                    var totalNum = BigDecimal("0")
                    var totalHuanSuanNum = BigDecimal("0")
                    val array = ArrayList<JSONObject>()
                    try {
                        // Reads only the row views that the RecyclerView currently holds as
                        // children. Each row root must be a SwipeLayout, and each spinner must
                        // have a KeyValue selected.
                        for (j in 0 until orderRecyclerView.childCount) {

                            val obj2 = JSONObject()

                            val view = orderRecyclerView.getChildAt(j)

                            val adapterGood = view as SwipeLayout

                            val spin_first = adapterGood.findViewById<Spinner>(R.id.spin_first)

                            val spin_second = adapterGood.findViewById<Spinner>(R.id.spin_second)

                            val all = adapterGood.findViewById<AutoCompleteTextView>(R.id.et_shuliang)

                            val huansuan = adapterGood.findViewById<AutoCompleteTextView>(R.id.et_huansuan)

                            // Placeholder choices are KeyValue objects too, so they pass the cast
                            // and are sent with the value "-1".
                            val selectedItem = spin_first.selectedItem as KeyValue

                            obj2.put("materId", model!!.materId)

                            // An empty row quantity counts as "0" so that BigDecimal can parse it.
                            var allText = if (all.text.toString().isEmpty()) "0" else all.text.toString()

                            // The biaobao payload names the row amount "totalNum"; the no-pack
                            // payload uses "number".
                            obj2.put("totalNum", allText)

                            obj2.put("areaId", selectedItem.value)

                            val selectedItem2 = spin_second.selectedItem as KeyValue

                            obj2.put("locationId", selectedItem2.value)

                            obj2.put("verId", model!!.verIds)

                            obj2.put("memo", "")

                            totalNum = totalNum.add(BigDecimal(allText))

                            val huansuanText = if (huansuan.text.isNullOrEmpty()) "0" else huansuan.text.toString()

                            // transNum carries the row's huansuan only when both switches apply
                            // and "0" otherwise; only rows in the first case add to
                            // totalHuanSuanNum.
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    obj2.put("transNum", huansuanText)
                                    totalHuanSuanNum = totalHuanSuanNum.add(BigDecimal(huansuanText))


                                } else {
                                    obj2.put("transNum", "0")
                                }
                            } else {
                                obj2.put("transNum", "0")
                            }

                            array.add(obj2)
                        }
                    } catch (e: Exception) {
                        // Any failure in the loop, such as a missing selection, a failed cast or
                        // unparsable row text, lands here with the area and location prompt, and
                        // no request is sent.
                        DialogKit.getOneDialog(this@FeiPinRuKuDetailActivity, "请选择库区库位")
                        return
                    }

                    // compareTo ignores scale, so rows summing to 10.0 match a field reading 10; a
                    // zero total is always refused.
                    if (totalNum.compareTo(BigDecimal("0")) == 0 || totalNum.compareTo(BigDecimal(et_shuliang.text.toString())) != 0) {
                        DialogKit.getOneDialog(this@FeiPinRuKuDetailActivity, "实际入库量与已填数量总和不一致")
                        return
                    }

                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            // Applies the same exact-sum rule to huansuan when both switches
                            // apply.
                            if (totalHuanSuanNum.compareTo(BigDecimal("0")) == 0 || totalHuanSuanNum.compareTo(BigDecimal(et_huansuan.text.toString())) != 0) {
                                DialogKit.getOneDialog(this@FeiPinRuKuDetailActivity, "换算量与已填数量总和不一致")
                                return
                            }
                        }
                    }

                    // The serialized rows become packdatas.
                    val toJSONString = JSON.toJSONString(array)

                    // The single material entry holds the total quantity, the remark from
                    // et_beizhu and empty business fields.
                    val packJson = JSONObject()
                    packJson.put("materId", model!!.materId)
                    packJson.put("verId", model!!.verIds)
                    packJson.put("number", et_shuliang.text.toString())
                    packJson.put("memo", et_beizhu.text.toString())
                    packJson.put("businessOperator", "")
                    packJson.put("businessCode", "")
                    packJson.put("planId", "")
                    packJson.put("businessTargetId", "")
                    packJson.put("businessTarget", "")
                    packJson.put("unitPrice", "")

                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            packJson.put("transNum", et_huansuan.text.toString())
                        } else {
                            packJson.put("transNum", "0")
                        }
                    } else {
                        packJson.put("transNum", "0")
                    }

                    val packArray = java.util.ArrayList<JSONObject>()
                    packArray.add(packJson)

                    val toJSONString1 = JSONObject.toJSONString(packArray)
                    // Arguments are passed in the order packdatas, then materArray.
                    repertoryOutAndInaddRepertory(toJSONString, toJSONString1)
                } else {
                    // Same row collection and checks as the biaobao branch, except that each row's
                    // amount goes under "number".
                    var totalNum = BigDecimal("0")
                    var totalHuanSuanNum = BigDecimal("0")
                    val array = ArrayList<JSONObject>()
                    try {
                        for (j in 0 until orderRecyclerView.childCount) {

                            val obj2 = JSONObject()

                            val view = orderRecyclerView.getChildAt(j)

                            val adapterGood = view as SwipeLayout

                            val spin_first = adapterGood.findViewById<Spinner>(R.id.spin_first)

                            val spin_second = adapterGood.findViewById<Spinner>(R.id.spin_second)

                            val all = adapterGood.findViewById<AutoCompleteTextView>(R.id.et_shuliang)

                            val huansuan = adapterGood.findViewById<AutoCompleteTextView>(R.id.et_huansuan)

                            val selectedItem = spin_first.selectedItem as KeyValue

                            obj2.put("materId", model!!.materId)

                            var allText = if (all.text.toString().isEmpty()) "0" else all.text.toString()

                            obj2.put("number", allText)

                            obj2.put("areaId", selectedItem.value)

                            val selectedItem2 = spin_second.selectedItem as KeyValue

                            obj2.put("locationId", selectedItem2.value)

                            obj2.put("verId", model!!.verIds)

                            obj2.put("memo", "")

                            totalNum = totalNum.add(BigDecimal(allText))

                            val huansuanText = if (huansuan.text.isNullOrEmpty()) "0" else huansuan.text.toString()

                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    obj2.put("transNum", huansuanText)
                                    totalHuanSuanNum = totalHuanSuanNum.add(BigDecimal(huansuanText))


                                } else {
                                    obj2.put("transNum", "0")
                                }
                            } else {
                                obj2.put("transNum", "0")
                            }

                            array.add(obj2)
                        }
                    } catch (e: Exception) {
                        DialogKit.getOneDialog(this@FeiPinRuKuDetailActivity, "请选择库区库位")
                        return
                    }

                    // The row quantities must add up exactly to et_shuliang here as well.
                    if (totalNum.compareTo(BigDecimal("0")) == 0 || totalNum.compareTo(BigDecimal(et_shuliang.text.toString())) != 0) {
                        DialogKit.getOneDialog(this@FeiPinRuKuDetailActivity, "实际入库量与已填数量总和不一致")
                        return
                    }

                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            if (totalHuanSuanNum.compareTo(BigDecimal("0")) == 0 || totalHuanSuanNum.compareTo(BigDecimal(et_huansuan.text.toString())) != 0) {
                                DialogKit.getOneDialog(this@FeiPinRuKuDetailActivity, "换算量与已填数量总和不一致")
                                return
                            }
                        }
                    }

                    val toJSONString = JSON.toJSONString(array)

                    val packJson = JSONObject()
                    packJson.put("materId", model!!.materId)
                    packJson.put("verId", model!!.verIds)
                    packJson.put("number", et_shuliang.text.toString())
                    packJson.put("memo", et_beizhu.text.toString())
                    packJson.put("businessOperator", "")
                    packJson.put("businessCode", "")
                    packJson.put("planId", "")
                    packJson.put("businessTargetId", "")
                    packJson.put("businessTarget", "")
                    packJson.put("unitPrice", "")

                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            packJson.put("transNum", et_huansuan.text.toString())
                        } else {
                            packJson.put("transNum", "0")
                        }
                    } else {
                        packJson.put("transNum", "0")
                    }

                    val packArray = java.util.ArrayList<JSONObject>()
                    packArray.add(packJson)

                    val toJSONString1 = JSONObject.toJSONString(packArray)
                    // Sends through the no-pack endpoint with the same argument order.
                    repertoryOutAndInaddRepertoryNoPack(toJSONString, toJSONString1)
                }
            }

            // Closes the screen without submitting anything.
            R.id.ly_left -> {
                finish()
            }

        }
    }
}
