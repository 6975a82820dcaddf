/*
 * Records a miscellaneous stock-in for the single material passed in the launching Intent. It
 * shows the material's details and loads two lists from the server: the counterpart companies and
 * the tree of areas and their locations. The user enters a quantity (et_shuliang), an optional
 * converted amount (et_huansuan) and a pack size (et_biaobao). Pressing tv_zhixing splits these
 * into rows in orderRecyclerView, and each row picks an area and a location. Pressing tv_affirm
 * reads the rows back from the row views, which the scroll view lays out in full, checks their
 * totals against the entered figures and posts them. The isChange flag links the two steps: any
 * edit sets it, and only a finished tv_zhixing clears it, so stale rows cannot be submitted.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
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

import kotlinx.android.synthetic.main.act_other_ruku_detail.*

import okhttp3.ResponseBody

/**
 * 其他入库
 */
class OtherRuKuDetailActivity : BaseActivity(),View.OnClickListener {
    /**
     * These fields hold the arguments of the last OnDialogClickListener5 callback. That callback
     * comes either from the watchers in initHuansuan or from an AreaAdapter2 row, and the fields
     * are the formatted value, the target view, the two edit views and the weight string.
     */
    var string: String? = null
    var view2: View? = null
    var viewLeft: View? = null
    var viewRight: View? = null

    var areaAdapter: AreaAdapter2? = null


    var manager: LinearLayoutManager? = null


    var string2: String? = null


    /**
     * Set to true by every OnDialogClickListener5 callback registered in this class.
     */
    var isShow: Boolean = false

    /**
     * True when the callback came from the quantity watcher and false when it came from the
     * converted-amount watcher. Adapter rows pass their own value.
     */
    var isLeft:Boolean=true

    /**
     * Set by the field watchers on every edit and cleared only at the end of tv_zhixing. tv_affirm
     * refuses to submit while it is true, which forces the rows to be rebuilt after the figures
     * change.
     */
    var isChange: Boolean = false



    /**
     * Copies of the quantity and pack text, taken in initLoad when packs are on and again after
     * each tv_zhixing.
     */
    var actualNumIos: String = ""
    var biaobaoNumIos: String = ""

    /**
     * The rows shown in the recycler. The area request passes this same instance to setAdapter,
     * and tv_zhixing clears and refills it in place. tv_add's areaAdapter.list therefore refers to
     * this list.
     */
    var list: MutableList<Area> = mutableListOf()


    /**
     * Area choices: one KeyValue(name, id) per area, followed by a "请选择"/-1 placeholder. second
     * holds, at the same index, that area's locations with the same placeholder at the end. For
     * example, areas A(id 5) and B(id 7) give first = [A/5, B/7, 请选择/-1] and a second with two
     * arrays.
     */
    var first = arrayOf<KeyValue>()
    var second = arrayListOf<Array<KeyValue>>()

    /**
     * The material record read from the "model" extra. Most code below dereferences it with !!.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null

    /**
     * Companies, kept in the same order as the entries of spinner_wanglai. On submit,
     * selectedItemPosition is used as the index into this list.
     */
    val dataset = ArrayList<CompanyListModel.TempModel>()

    /**
     * Lays out the screen, lets initLoad fill it and start both requests, then registers a
     * SoftKeyBoardChangeHandler for keyboard show and hide events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_other_ruku_detail)
        initLoad()
        //监听软键盘事件
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(OtherRuKuDetailOnCreateListener(this))
    }

    /**
     * Fills the header from model, starts the company request, shows or hides the pack and
     * conversion rows, installs the quantity watchers, and finally requests the area tree. That
     * last request builds the adapter.
     */
    override fun initLoad() {
        super.initLoad()
        // All four views send their clicks to onClick, which dispatches on the view id.
        ViewUtil.setViewsOnClickListenter(this, *arrayOf(ly_left, tv_add, tv_zhixing, tv_affirm))

        tv_head.setText("其他入库")

        // The cast is to a non-null type, so a missing extra throws here. This screen therefore
        // requires the extra.
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel

        tv_name.setText(model?.materName)
        tv_code.setText("物料编号：" + model?.materCode)
        tv_size.setText("规格尺寸：" + model?.norms)
        tv_model.setText("型号：" + model?.model)
        // A null BOM version is shown as an empty suffix. Null units below are shown as "暂无".
        tv_bom.setText("BOM版本：" + (model?.verName ?: ""))
        tv_shuliang_danwei.setText(model?.dicName ?: "暂无")

        tv_huansuan_danwei.setText(model?.weightUinitName ?: "暂无")

        // Runs asynchronously. spinner_wanglai stays empty until the response arrives.
        companyOutForAppselCompanyOut()

        //表包开关
        if (SwitchUtil.isBiaoBaoOpen(NimApplication.instance())) {
            ly_biaobao.visibility = View.VISIBLE
        } else {
            ly_biaobao.visibility = View.GONE
        }

        // The conversion row becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            ly_huansuan.visibility = View.VISIBLE
        } else {
            ly_huansuan.visibility = View.INVISIBLE
        }

        // The callback only records its arguments in the shared fields. It fires when a computed
        // value should go through the dialog path instead of being written directly.
        model?.let {
            initHuansuan(it, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft:Boolean) {
                    this@OtherRuKuDetailActivity.isLeft=isLeft
                    isShow=true
                    string=number
                    view2=view
                    viewLeft=viewleft
                    viewRight=viewright
                    string2=number2
                }
            })
        }

        // With packs on, tv_add is hidden, so rows come only from tv_zhixing's split. If the
        // quantity field already holds a nonzero value, one row is added with the model's default
        // area and location. Its converted amount is ArithUtil.mul of the quantity and
        // model.weight.
        if (!SwitchUtil.isBiaoBaoOpen(this)) {
            ly_biaobao.visibility = View.GONE
        } else {
            actualNumIos = et_shuliang.text.toString()
            biaobaoNumIos = et_biaobao.text.toString()

            et_biaobao.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    isChange = true
                }
            })

            tv_add.visibility = View.INVISIBLE

            if (CommUtil.getDouble(et_shuliang.text.toString()) != 0.0) {
                var area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                area.huansuan =
                    "" + ArithUtil.mul(et_shuliang.text.toString().toDouble(), model!!.weight!!.toDouble()) + ""
                area.boom = tv_bom.text.toString()
                list.add(area)
                areaAdapter?.notifyDataSetChanged()
            }
        }
        // Requested last. Its response calls setAdapter(list), and that is when any row seeded
        // above first appears.
        repertoryOutAndIngetInfosByArea()
    }

    /**
     * Links the quantity and converted fields in both directions. The converted amount is the
     * quantity times tempModel.weight, and the quantity is the converted amount divided by the
     * weight. The local flag is shared by both watcher closures to stop each write from echoing
     * back: 0 means idle, 1 means the quantity side is writing and 2 means the converted side is
     * writing. Typing 4 in et_shuliang moves flag from 0 to 1 and writes et_huansuan. The
     * converted watcher then sees 1, resets it to 0 and returns without writing back.
     */
    private fun initHuansuan(tempModel: ShenChanRuKuListModel.DataModel.TempModel, param:DialogKit.OnDialogClickListener5?) {

        et_shuliang.clearFocus()
        et_huansuan.clearFocus()
        var flag = 0

        // Each watcher is kept in its view's tag. Removing the old one first means a repeated call
        // does not stack a second watcher.
        if (et_shuliang.tag is TextWatcher) {
            et_shuliang.removeTextChangedListener(et_shuliang.tag as TextWatcher)
        }

        if (et_huansuan.tag is TextWatcher) {
            et_huansuan.removeTextChangedListener(et_huansuan.tag as TextWatcher)
        }

        //监听数量变化
        val shuliangLisenter: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit marks the rows as stale before any conversion logic runs.
            override fun afterTextChanged(s: Editable?) {
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    // When isHuanSNotEdit(weight) is false, nothing is recomputed. In that case
                    // the converted field is also disabled below.
                    if (!SwitchUtil.isHuanSNotEdit(tempModel.weight)) {
                        return
                    }
                    if (flag == 0 || flag == 1) {
                        flag = 1
                    } else if (flag == 2) {
                        flag = 0
                        return
                    }

                    var isC = false

                    val gson = Gson()
                    // Reads the cached "weightUnit2" JSON and sets isC when any of its dicname
                    // values matches the converted unit shown on screen.
                    val model: DanweiModel? = gson.fromJson<DanweiModel>(
                        GetUserInfo.getData(
                            NimApplication.instance(),
                            "weightUnit2",
                            "") as String, DanweiModel::class.java)
                    if (model != null) {
                        for (i in model.status!!.indices) {
                            if (model.status!![i].dicname == tv_huansuan_danwei.text.toString()) {
                                isC = true
                                break
                            }
                        }
                    }
                    // The conversion runs only when CheckUtil accepts both the field text and the
                    // edited text.
                    if (CheckUtil.check(et_shuliang.text.toString()) && CheckUtil.check(s.toString())) {

                        // Six fixed decimals: 3 × 0.5 formats as "1.500000" before
                        // DoubleUtil.replace is applied.
                        val f = DecimalFormat("0.000000")
                        var huansuan = DoubleUtil.replace(
                            f.format(ArithUtil.mul(et_shuliang.text.toString().toDouble() , tempModel.weight!!.toDouble())))

                        // A matching unit with a fractional result goes to the callback, with
                        // et_huansuan as the target and true as isLeft. Otherwise the result is
                        // written straight into et_huansuan, which then triggers the other
                        // watcher.
                        if (isC && huansuan?.contains(".") ?: false) {
                            param?.onClick(huansuan ?: "", et_huansuan, et_shuliang, et_huansuan, tempModel.weight!!,true)
                        } else {
                            et_huansuan.setText(huansuan)
                        }
                    } else {
                        flag = 0
                    }
                }
            }
        }

        // The converted field is editable and watched only when conversion is on and
        // isHuanSNotEdit accepts the weight. Otherwise it is disabled.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                et_huansuan.isEnabled = true
                val huansuanLisenter: TextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {

                            // The mirror of the quantity watcher's guard. A write made by the
                            // quantity side (flag 1) is swallowed here and flag is reset to 0.
                            if (flag == 0 || flag == 2) {
                                flag = 2
                            } else if (flag == 1) {
                                flag = 0
                                return
                            }

                            var isC = false

                            val gson = Gson()
                            val model: DanweiModel? = gson.fromJson<DanweiModel>(
                                GetUserInfo.getData(
                                    NimApplication.instance(),
                                    "weightUnit2",
                                    "") as String, DanweiModel::class.java)
                            if (model != null) {
                                for (i in model.status!!.indices) {
                                    // Here isC is tested against the quantity unit, because the
                                    // result lands in et_shuliang.
                                    if (model.status!![i].dicname == tv_shuliang_danwei.text.toString()) {
                                        isC = true
                                        break
                                    }
                                }
                            }

                            // An emptied or non-numeric converted field leaves the quantity
                            // untouched, whatever isC is, and resets flag.
                            if (et_huansuan.text.toString().toDoubleOrNull() == null) {
                                flag = 0
                                if (!isC) {
                                    return
                                }
                            } else {
                                // Divides the converted amount by the weight. For example, 5 ÷ 2
                                // formats as "2.500000" before DoubleUtil.replace is applied.
                                val f = DecimalFormat("0.000000")
                                var huansuan =
                                    DoubleUtil.replace(f.format(ArithUtil.div(et_huansuan.text.toString().toDouble() ,
                                        tempModel.weight!!.toDouble())))

                                if (isC && huansuan?.contains(".") ?: false) {
                                    // Same dialog path as the quantity side, but with et_shuliang
                                    // as the target and false as isLeft.
                                    param?.onClick(huansuan ?: "",
                                        et_shuliang, et_shuliang, et_huansuan, tempModel.weight!!,false)

                                } else {
                                    et_shuliang.setText(huansuan)
                                }
                            }
                        }
                    }
                }
                et_huansuan.addTextChangedListener(huansuanLisenter)
                // Stored so the next call to initHuansuan can detach it.
                et_huansuan.tag = huansuanLisenter

            } else {
                et_huansuan.isEnabled = false
            }
        }

        // Attached whether or not conversion is on. The watcher checks the switch itself on every
        // edit.
        et_shuliang.addTextChangedListener(shuliangLisenter)
        et_shuliang.tag = shuliangLisenter

    }

    /**
     * Called first in tv_zhixing. The keyboard is hidden only when the input manager is active and
     * the focused view has a window token.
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
     * Builds a new layout manager and AreaAdapter2 bound to the given list and the current
     * first/second arrays. It must run after those arrays are filled, which is why only the area
     * response calls it. Row callbacks update the same shared fields as the watchers.
     */
    private fun setAdapter(list: List<Area>) {
        manager = LinearLayoutManager(this)
        orderRecyclerView.layoutManager = manager
        areaAdapter = AreaAdapter2()
        areaAdapter?.list = list
        areaAdapter?.first = first
        areaAdapter?.second = second
        areaAdapter!!.setListener3(object : DialogKit.OnDialogClickListener5 {
            override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2:Boolean) {
                this@OtherRuKuDetailActivity.isLeft=isLeft2
                isShow=true
                string=number
                view2=view
                viewLeft=viewleft
                viewRight=viewright
                string2=number2
            }
        })
        orderRecyclerView.adapter = areaAdapter
    }

    /**
     * Posts the pack-mode stock-in: packdatas holds the per-row JSON and materArray the one-item
     * header JSON. Company and operator come from stored user data. The request runs on the io
     * scheduler, and RepertoryOutAndInaddRepertoryObserver handles the result on the main thread,
     * showing "正在提交".
     */
    private fun repertoryOutAndInaddRepertory(packdatas: String, materArray: String) {
        val map = HashMap<String, Any>()
        map.put("businessType", RuKuTypeArr.OtherRuKu.i)
        map.put("packdatas", packdatas)
        map.put("materArray", materArray)
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        map.put("operator", GetUserInfo.getData(this, "userId", "").toString())
        map.put("uuId", GetUserInfo.getUserId(this))
        HttpKit3.getInstance().create(Api::class.java)
            .repertoryOutAndInaddRepertory(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RepertoryOutAndInaddRepertoryObserver(this, this, "正在提交"))
    }

    /**
     * Same parameters as repertoryOutAndInaddRepertory, but sent to the NoPack endpoint with its
     * own observer. The two payloads differ only in the row key chosen in onClick.
     */
    private fun repertoryOutAndInaddRepertoryNoPack(packdatas: String, materArray: String) {
        val map = HashMap<String, Any>()
        map.put("businessType", RuKuTypeArr.OtherRuKu.i)
        map.put("packdatas", packdatas)
        map.put("materArray", materArray)
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        map.put("operator", GetUserInfo.getData(this, "userId", "").toString())
        map.put("uuId", GetUserInfo.getUserId(this))
        HttpKit3.getInstance().create(Api::class.java)
            .repertoryOutAndInaddRepertoryNoPack(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RepertoryOutAndInaddRepertoryNoPackObserver(this, this, "正在提交"))
    }

    /**
     * Loads the company's areas and locations into first and second, then builds the adapter.
     * On error the arrays stay empty, the adapter is still set and a dialog reports the failure.
     */
    private fun repertoryOutAndIngetInfosByArea() {
        val map = HashMap<String, Any>()
        map.put("compId", GetUserInfo.getData(this, "compId", "") as String)
        HttpKit3.getInstance().create(Api::class.java)
            .repertoryOutAndIngetInfosByArea(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable?) {}

                override fun onNext(t: ResponseBody?) {
                    // The response body can be read only once, and it is read here.
                    val string = (t as ResponseBody).string()
                    val model = Gson().fromJson<KuqukuweiListModel>(string, KuqukuweiListModel::class.java)
                    // One extra slot holds the trailing "请选择" placeholder.
                    first = arrayOfNulls<KeyValue>(model.data!!.size + 1) as Array<KeyValue>
                    for (i in model.data!!.indices) {
                        first[i] = KeyValue(model.data!![i].areaName, "" + model.data!![i].id)
                        val list = model.data!![i].localInfoList
                        // Sized the same way, with one slot for the location placeholder.
                        val tempArr = arrayOfNulls<KeyValue>(list!!.size + 1)
                        for (j in list.indices) {
                            tempArr[j] = KeyValue(model.data!![i].localInfoList!![j].locationName,
                                model.data!![i].localInfoList!![j].id.toString())
                        }
                        tempArr[list.size] = KeyValue("请选择", "-1")
                        second.add(tempArr as Array<KeyValue>)
                    }
                    first[model.data!!.size] = KeyValue("请选择", "-1")
                    // This list is the activity's list field, because the loop's local list has
                    // gone out of scope by this point.
                    setAdapter(list)
                }

                override fun onError(e: Throwable?) {
                    setAdapter(list)
                    DialogKit.getOneDialog(this@OtherRuKuDetailActivity, "库区库位加载失败")
                }
            })
    }

    /**
     * Loads the counterpart companies for the stored compId and roleName into spinner_wanglai.
     * Only a response with code 1 is used, and errors are ignored.
     */
    private fun companyOutForAppselCompanyOut() {
        val map = HashMap<String, Any>()
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        map.put("roleName", GetUserInfo.getData(this, "roleName", "") as String)
        map.put("uuid", GetUserInfo.getUserId(this))
        HttpKit3.getInstance().create(Api::class.java)
            .companyOutForAppselCompanyOut(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable?) {}

                override fun onNext(t: ResponseBody?) {
                    val string = t!!.string()

                    val compList = Gson().fromJson<CompanyListModel>(
                        string,
                        CompanyListModel::class.java)
                    if (compList.code == 1) {
                        // dataset and the name list are rebuilt together in the same order. That
                        // keeps spinner positions aligned with dataset indices, and a null
                        // compName is shown as "".
                        dataset.clear()
                        val list = ArrayList<String>()

                        for (item in compList.data!!) {
                            dataset.add(item)
                            list.add(item.compName ?: "")
                        }
                        val adapter = ArrayAdapter<String>(this@OtherRuKuDetailActivity,
                            R.layout.spinner_item,
                            list)

                        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                        spinner_wanglai?.adapter = adapter
                        spinner_wanglai?.onItemSelectedListener = CompanyOutItemSelectedListener()
                    }
                }

                override fun onError(e: Throwable?) {
                }
            })
    }

    /**
     * ly_left closes the screen, tv_add appends a blank row, tv_zhixing rebuilds the rows from the
     * entered figures, and tv_affirm validates and submits them.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> finish()
            // Appends a zero row with the model's default area and location. It goes through
            // areaAdapter.list, so it depends on the area response having created the adapter.
            R.id.tv_add -> {
                val area = Area()
                area.areaId = model!!.areaId
                area.locationId = model!!.locationId
                area.weight = model!!.weight
                area.dicName = model!!.dicName
                area.actualStockInNumTF = "0"
                area.huansuan = "0"
                area.boom = tv_bom.text.toString()
                areaAdapter!!.list!!.add(area)
                areaAdapter?.notifyDataSetChanged()
            }
            // Validates in this order: the quantity is present and > 0; the converted amount is
            // present and > 0 (only when conversion is editable); and, with packs on, the pack
            // size is > 0 and quantity ÷ pack is at most 1000. For example, 2500 with a pack of 2
            // gives 1250 and is rejected.
            R.id.tv_zhixing -> {
                hintKeyBoard()
                if (et_shuliang.text.isNullOrEmpty()) {
                    DialogKit.getOneDialog(this, "请输入实际入库量")
                    return
                }
                if (CommUtil.getDouble(et_shuliang.text.toString()) <= 0.0) {
                    DialogKit.getOneDialog(this, "实际入库量必须>0")
                    return
                }
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(et_huansuan.text.toString())) {
                            DialogKit.getOneDialog(this, "请输入换算量")
                            return
                        }
                        if (CommUtil.getDouble(et_huansuan.text.toString()) <= 0.0) {
                            DialogKit.getOneDialog(this, "换算量必须>0")
                            return
                        }
                    }
                }
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    val biaoBaoNum = CommUtil.getDouble(et_biaobao.text.toString())
                    if (biaoBaoNum <= 0.0) {
                        DialogKit.getOneDialog(this, "标包数量必须大于0")
                        return
                    }
                    if (CommUtil.getDouble(et_shuliang.text.toString()) / biaoBaoNum > 1000) {
                        DialogKit.getOneDialog(this, "入库标包总数不能大于1000条")
                        return
                    }
                }

                // The rows are rebuilt from scratch on every press, discarding any area and
                // location choices made before.
                list.clear()

                var isSamebiaoBao = true
                if (SwitchUtil.isBiaoBaoOpen(this)) {

                    tv_add.visibility = View.INVISIBLE
                    val biaobao = et_biaobao.text.toString().toDouble()
                    val shuliang: Double = CommUtil.getDouble(et_shuliang.text.toString())
                    // When the quantity equals the pack size, a single row is produced below.
                    // Otherwise the quantity is split into pack-sized rows.
                    if (shuliang != biaobao) {

                        val f = DecimalFormat("0.000000")

                        val huansuan = CommUtil.getDouble(et_huansuan.text.toString())
                        // The converted amount per unit of quantity, used only when the quantity
                        // divides evenly.
                        val huansuanJisuan =
                            DoubleUtil.replace(f.format(ArithUtil.div(huansuan , shuliang)))!!.toDouble()

                        //有几条标包
                        val num: Int = (shuliang / biaobao).toInt()

                        // The remainder is worked out in BigDecimal from the decimal strings: for
                        // a quantity of 10.5 and a pack of 3, "10.5" − "9.0" = 1.5.
                        val number = ("" + shuliang).toBigDecimal() - ("" + biaobao).toBigDecimal() * num.toBigDecimal()

                        // With a remainder, each full row gets one pack and a converted amount of
                        // pack × weight (or 0 when conversion is not editable). The last row takes
                        // the remainder and the converted amount left over, so the converted
                        // column adds up to et_huansuan. Example: quantity 10, pack 3, weight 2,
                        // converted 20 gives three rows of 3 / 6.0 and a last row of 1 / 2.0. A
                        // quantity smaller than the pack gives num 0 and a single remainder row.
                        if (number > BigDecimal(0)) {

                            var totalHuansuanNum = BigDecimal("0")
                            for (i in 0 until num) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                area.actualStockInNumTF = "" + biaobao

                                val huansuanMut: Double = if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    val f = DecimalFormat("0.000000")
                                    f.format(ArithUtil.mul(biaobao , model!!.weight!!.toDouble())).toDouble()
                                } else {
                                    0.0
                                }
                                totalHuansuanNum = totalHuansuanNum.add(BigDecimal("" + huansuanMut))

                                area.huansuan = DoubleUtil.replace(huansuanMut.toString())
                                area.boom = tv_bom.text.toString()
                                list.add(area)
                            }

                            val area = Area()
                            area.areaId = model!!.areaId
                            area.locationId = model!!.locationId
                            area.weight = model!!.weight
                            area.dicName = model!!.dicName
                            area.actualStockInNumTF = number.toString()

                            area.huansuan = DoubleUtil.replace("" + BigDecimal("" + huansuan).subtract(totalHuansuanNum).toPlainString())
                            area.boom = tv_bom.text.toString()
                            list.add(area)
                        } else {
                            var totalHuansuanJisuan = BigDecimal(0)
                            for (i in 0 until num) {
                                val area = Area()
                                area.areaId = model!!.areaId
                                area.locationId = model!!.locationId
                                area.weight = model!!.weight
                                area.dicName = model!!.dicName
                                area.actualStockInNumTF = "" + biaobao

                                val huansuanMut = if (i < num - 1) {
                                    f.format(ArithUtil.mul(biaobao , huansuanJisuan))
                                } else {
                                    (("" + huansuan).toBigDecimal() - totalHuansuanJisuan).toPlainString()
                                }
                                totalHuansuanJisuan += huansuanMut.toBigDecimal()
                                area.huansuan = huansuanMut
                                area.boom = tv_bom.text.toString()
                                list.add(area)
                            }
                        }
                        isSamebiaoBao = false
                    } else {
                        isSamebiaoBao = true
                    }

                } else {
                    // With packs off, the user may add rows by hand, and one row carries the whole
                    // quantity.
                    tv_add.visibility = View.VISIBLE
                }

                // The single row copies the raw field texts unchanged.
                if (isSamebiaoBao) {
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

                actualNumIos = et_shuliang.text.toString()
                biaobaoNumIos = et_biaobao.text.toString()

                // Same setup as setAdapter, reusing the existing layout manager and the refilled
                // list.
                areaAdapter = AreaAdapter2()
                areaAdapter?.list = list
                areaAdapter?.first = first
                areaAdapter?.second = second
                areaAdapter?.setListener3(object : DialogKit.OnDialogClickListener5 {
                    override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2:Boolean) {
                        this@OtherRuKuDetailActivity.isLeft=isLeft2
                        isShow=true
                        string=number
                        view2=view
                        viewLeft=viewleft
                        viewRight=viewright
                        string2=number2
                    }
                })
                // Clearing the flag here marks the rows as matching the fields, so tv_affirm will
                // accept them.
                isChange = false
                orderRecyclerView.adapter = areaAdapter
            }
            // Submission is blocked until the rows have been rebuilt after the last edit.
            R.id.tv_affirm -> {
                if (isChange) {
                    DialogKit.getOneDialog(this, "实际入库量或标包数量有变动，请执行入库")
                    return
                }
                //有包包的
                if (SwitchUtil.isBiaoBaoOpen(this)) {
                    var jishuLibaoshu = BigDecimal("0")
                    var hunasuan = BigDecimal("0")
                    val jsonArr = ArrayList<JSONObject>()
                    try {

                        for (i in 0 until orderRecyclerView.childCount) {
                            val jsonItem = JSONObject()
                            val holder = orderRecyclerView.getChildAt(i) as SwipeLayout
                            val sp1 = holder.findViewById<Spinner>(R.id.spin_first)
                            val sp2 = holder.findViewById<Spinner>(R.id.spin_second)
                            val sNum = holder.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                            val sNum2 = holder.findViewById<AutoCompleteTextView>(R.id.et_huansuan)
                            val qk = sp1.selectedItem as KeyValue
                            jsonItem.put("materId", this.model?.materId!!)
                            // An empty row quantity counts as "0".
                            val num: String = if (sNum.text.toString().isEmpty()) {
                                "0"
                            } else {
                                sNum.text.toString()
                            }
                            jsonItem.put("totalNum", num)
                            jsonItem.put("areaId", qk.value)
                            val qw = sp2.selectedItem as KeyValue
                            jsonItem.put("locationId", qw.value)
                            jsonItem.put("verId", this.model?.verIds!!)
                            jsonItem.put("memo", "")
                            // Totals are kept in BigDecimal so the comparison with et_shuliang is
                            // exact. compareTo ignores scale, so rows of "3", "3", "3" and "1"
                            // match "10" as well as "10.0".
                            jishuLibaoshu += num.toBigDecimal()

                            val hs: String = if (sNum2.text.isNullOrEmpty()) {
                                "0"
                            } else {
                                sNum2.text.toString()
                            }
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(this.model!!.weight)) {
                                    jsonItem.put("transNum", hs)
                                    hunasuan += hs.toBigDecimal()
                                } else {
                                    jsonItem.put("transNum", "0")
                                }
                            } else {
                                jsonItem.put("transNum", "0")
                            }
                            jsonArr.add(jsonItem)
                        }
                    } catch (e: Exception) {
                        DialogKit.getOneDialog(this, "请选择库区库位")
                        return
                    }

                    // A zero total or a mismatch falls through to the "实际入库量与已填数量总和不一致" dialog at
                    // the end.
                    if (jishuLibaoshu.compareTo(BigDecimal("0")) != 0) {
                        if (jishuLibaoshu.compareTo(et_shuliang.text.toString().toBigDecimal()) == 0) {

                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(this.model!!.weight)) {
                                    // When conversion is editable, the converted total must be
                                    // nonzero and equal to et_huansuan.
                                    if (hunasuan.compareTo(BigDecimal("0")) == 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    } else if (hunasuan.compareTo(et_huansuan.text.toString().toBigDecimal()) != 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    }
                                }
                            }

                            // packdatas is the row array. The header below becomes a one-item
                            // materArray carrying the total, the remark from et_beizhu and the
                            // chosen company.
                            val json = JSON.toJSONString(jsonArr)

                            var jsonOutJs = JSONObject()
                            jsonOutJs.put("materId", this.model!!.materId)
                            jsonOutJs.put("verId", this.model!!.verIds)
                            jsonOutJs.put("number", et_shuliang.text.toString())
                            jsonOutJs.put("memo", et_beizhu.text.toString())
                            jsonOutJs.put("businessOperator", "")
                            jsonOutJs.put("businessCode", "")
                            jsonOutJs.put("planId", "")
                            // The spinner position is used as the index into dataset, so the
                            // company response must have arrived.
                            if (spinner_wanglai.selectedItemPosition !in dataset.indices) {
                                DialogKit.getOneDialog(this, "请选择往来单位")
                                return
                            }
                            jsonOutJs.put("businessTargetId",
                                this.dataset[spinner_wanglai.selectedItemPosition].id)
                            jsonOutJs.put("businessTarget",
                                this.dataset[spinner_wanglai.selectedItemPosition].compName)
                            jsonOutJs.put("unitPrice", "")

                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(this.model!!.weight)) {
                                    jsonOutJs.put("transNum", et_huansuan.text.toString())
                                } else {
                                    jsonOutJs.put("transNum", "0")
                                }
                            } else {
                                jsonOutJs.put("transNum", "0")
                            }

                            val jsonOutJsArr = ArrayList<JSONObject>()
                            jsonOutJsArr.add(jsonOutJs)

                            val jsonOut = JSONObject.toJSONString(jsonOutJsArr)


                            // Returning here skips the mismatch dialog that follows.
                            repertoryOutAndInaddRepertory(json, jsonOut)
                            return
                        }
                    }

                    DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")
                } else {
                    //无包包的

                    var jishuLibaoshu = BigDecimal("0")
                    // Without packs the rows are collected the same way, except each row's
                    // quantity goes under "number" instead of "totalNum". The payload then goes to
                    // the NoPack endpoint.
                    var hunasuan = BigDecimal("0")
                    val jsonArr = ArrayList<JSONObject>()
                    try {

                        for (i in 0 until orderRecyclerView.childCount) {
                            val jsonItem = JSONObject()
                            val holder = orderRecyclerView.getChildAt(i) as SwipeLayout
                            val sp1 = holder.findViewById<Spinner>(R.id.spin_first)
                            val sp2 = holder.findViewById<Spinner>(R.id.spin_second)
                            val sNum = holder.findViewById<AutoCompleteTextView>(R.id.et_shuliang)
                            val sNum2 = holder.findViewById<AutoCompleteTextView>(R.id.et_huansuan)
                            val qk = sp1.selectedItem as KeyValue
                            jsonItem.put("materId", this.model?.materId!!)
                            val num: String = if (sNum.text.toString().isEmpty()) {
                                "0"
                            } else {
                                sNum.text.toString()
                            }
                            jsonItem.put("number", num)
                            jsonItem.put("areaId", qk.value)
                            val qw = sp2.selectedItem as KeyValue
                            jsonItem.put("locationId", qw.value)
                            jsonItem.put("verId", this.model?.verIds!!)
                            jsonItem.put("memo", "")
                            // Summed in BigDecimal, as in the pack branch, for an exact comparison
                            // with et_shuliang.
                            jishuLibaoshu += num.toBigDecimal()

                            val hs: String = if (sNum2.text.isNullOrEmpty()) {
                                "0"
                            } else {
                                sNum2.text.toString()
                            }
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(this.model!!.weight)) {
                                    jsonItem.put("transNum", hs)
                                    hunasuan += hs.toBigDecimal()
                                } else {
                                    jsonItem.put("transNum", "0")
                                }
                            } else {
                                jsonItem.put("transNum", "0")
                            }
                            jsonArr.add(jsonItem)
                        }
                    } catch (e: Exception) {
                        DialogKit.getOneDialog(this, "请选择库区库位")
                        return
                    }

                    // The same checks as the pack branch: a nonzero total equal to the entered
                    // quantity, and a matching converted total when conversion is editable.
                    if (jishuLibaoshu.compareTo(BigDecimal("0")) != 0) {
                        if (jishuLibaoshu.compareTo(et_shuliang.text.toString().toBigDecimal()) == 0) {

                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(this.model!!.weight)) {
                                    if (hunasuan.compareTo(BigDecimal("0")) == 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    } else if (hunasuan.compareTo(et_huansuan.text.toString().toBigDecimal()) != 0) {
                                        DialogKit.getOneDialog(this, "换算量与已填数量总和不一致")
                                        return
                                    }
                                }
                            }

                            val json = JSON.toJSONString(jsonArr)

                            var jsonOutJs = JSONObject()
                            jsonOutJs.put("materId", this.model!!.materId)
                            jsonOutJs.put("verId", this.model!!.verIds)
                            jsonOutJs.put("number", et_shuliang.text.toString())
                            jsonOutJs.put("memo", et_beizhu.text.toString())
                            jsonOutJs.put("businessOperator", "")
                            jsonOutJs.put("businessCode", "")
                            jsonOutJs.put("planId", "")
                            // dataset is again indexed by the spinner position and needs the
                            // company list to be loaded.
                            if (spinner_wanglai.selectedItemPosition !in dataset.indices) {
                                DialogKit.getOneDialog(this, "请选择往来单位")
                                return
                            }
                            jsonOutJs.put("businessTargetId",
                                this.dataset[spinner_wanglai.selectedItemPosition].id)
                            jsonOutJs.put("businessTarget",
                                this.dataset[spinner_wanglai.selectedItemPosition].compName)
                            jsonOutJs.put("unitPrice", "")

                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (SwitchUtil.isHuanSNotEdit(this.model!!.weight)) {
                                    jsonOutJs.put("transNum", et_huansuan.text.toString())
                                } else {
                                    jsonOutJs.put("transNum", "0")
                                }
                            } else {
                                jsonOutJs.put("transNum", "0")
                            }

                            val jsonOutJsArr = ArrayList<JSONObject>()
                            jsonOutJsArr.add(jsonOutJs)

                            val jsonOut = JSONObject.toJSONString(jsonOutJsArr)

                            // Submits without packs and returns before the mismatch dialog.
                            repertoryOutAndInaddRepertoryNoPack(json, jsonOut)
                            return
                        }
                    }

                    // Reached only when the row total is zero or differs from the entered
                    // quantity.
                    DialogKit.getOneDialog(this, "实际入库量与已填数量总和不一致")

                }
            }
        }
    }

}
