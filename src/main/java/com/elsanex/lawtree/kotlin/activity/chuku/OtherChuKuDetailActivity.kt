/*
 * Shows one material passed in the launch intent and drives a two-step stock-out for it. The
 * execute button checks the entered quantity and posts it to prepare a picking bill, and the area
 * rows that come back fill the RecyclerView. The affirm button then checks that those rows still
 * add up to the entered quantity before it submits the outbound record with the chosen operator
 * and counterpart company. Two text watchers keep the quantity and conversion fields in step
 * through the material's weight factor, and they pass fractional results through shared fields to
 * a rounding dialog that opens when the soft keyboard hides. The isChange flag is set by any edit
 * and cleared by a prepare response, and it blocks submission in between.
 */
package com.elsanex.lawtree.kotlin.activity.chuku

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

/**
 * 其他出库详情
 */

class OtherChuKuDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Rebuilt every time the rows reload. The affirm branch of onClick reads its list with !!,
     * which holds because setAdapter assigns it during initLoad.
     */
    var outAreaAdapter: OutAreaAdapter? = null
    /**
     * Set to true by the conversion callback and set back to false whenever the keyboard shows. So
     * keyBoardHide opens the rounding dialog only if a fractional conversion was produced since
     * the keyboard last appeared.
     */
    var isShow: Boolean = false
    /**
     * The fractional converted value, as text, that the rounding dialog offers to floor, ceil or
     * round.
     */
    var string: String? = null
    /**
     * The material's weight factor as text. The tv_back option uses it to recompute one field from
     * the other.
     */
    var string2: String? = null
    /**
     * The field that receives the rounded value: et_huansuan when the edit began in the quantity
     * field, and et_shuliang when it began in the conversion field.
     */
    var view2: View? = null
    /**
     * Always et_huansuan, the conversion field, as passed by both watchers.
     */
    var viewRight: View? = null
    /**
     * Always et_shuliang, the quantity field, as passed by both watchers.
     */
    var viewLeft: View? = null
    /**
     * True when the pending rounding came from the quantity watcher and false when it came from
     * the conversion watcher. It chooses the direction of the tv_back recompute.
     */
    var isLeft: Boolean = true
    /**
     * Shared by reference with the adapter. Every reload clears it and refills it in place.
     */
    var list: MutableList<OutArea.list> = ArrayList()
    /**
     * The quantity sent in the last prepare that came back with code 1. It is passed on as
     * bean.num so the location screen can compare it with the current field value. It stays empty
     * until that first success.
     */
    var num: String = ""
    /**
     * Filled from the "model" intent extra in initLoad. Most later steps dereference it with !!,
     * so it must be set before any click or event arrives.
     */
    var model: ShenChanRuKuListModel.DataModel.TempModel? = null

    /**
     * Kept in the same order as the spinner_wanglai items, so a spinner position indexes straight
     * into this list when submitting.
     */
    val dataset = ArrayList<CompanyListModel.TempModel>()

    /**
     * Runs on the main thread, so it can replace the RecyclerView adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataPersonalInfo(data: OutKqKwEventBusBean) {
        // Only events whose refresh equals "2" re-fetch the picking rows. All other events are
        // ignored.
        if ("2" == data.refresh) {
            // Re-reads the prepared rows for this material, for the same company and user as the
            // prepare call.
            OkHttpUtils
                    .get()
                    .url(Constants.baseUrl + "repertory/prepareMaterielBillRefresh")
                    .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                    .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                    .addParams("materId", model!!.materId)
                    .build()
                    .execute(object : UserCallback() {
                        override fun onResponse(response: String, id: Int) {
                            // The raw text is checked before parsing. Any response containing this
                            // substring is reported as zero stock and leaves the list untouched.
                            if (response.contains("失败")) {
                                DialogKit.getOneDialog(this@OtherChuKuDetailActivity, "库存数量不能为0")
                                return
                            }
                            // This local model hides the activity's model field within this
                            // callback only.
                            var model: OutArea = JSON.parseObject(response, OutArea::class.java)
                            if (model.code == 1) {
                                list.clear()
                                // status must be non-null when code is 1, or the !! throws.
                                list.addAll(model.status!!)
                                // A new adapter is built over the same list instead of notifying
                                // the old one. outAreaAdapter keeps pointing at whatever is on
                                // screen.
                                outAreaAdapter = OutAreaAdapter(list)
                                findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = outAreaAdapter
                            } else {
                                DialogKit.getOneDialog(this@OtherChuKuDetailActivity, "异常")
                            }
                        }
                    })
        }
    }

    /**
     * Removing the registration here matches the register call in onCreate, so events never reach
     * a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_other_chuku_detail)
        // Registers before initLoad starts its network calls, so getDataPersonalInfo can receive
        // events from then on.
        EventBus.getDefault().register(this)
        initLoad()

        // The rounding dialog is put off until the keyboard closes, so the user finishes typing
        // before being asked how to round.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Showing the keyboard throws away any pending rounding request from an earlier
                // edit.
                isShow = false
            }

            override fun keyBoardHide(height: Int) {
                // True only if a watcher reported a fractional conversion after the keyboard last
                // appeared.
                if (isShow) {
                    DialogKit.getHSDialog(this@OtherChuKuDetailActivity, string
                            ?: "", object : DialogKit.OnDialogClickListener {
                        // The choices write into view2, which fires that field's watcher again.
                        // For example, with string "2.5": tv_quzheng writes "2" (floor), tv_jinyi
                        // writes "3", and tv_sishe writes "3" (round), each as a whole number. A
                        // string that cannot be parsed as a number throws.
                        override fun onClick(number: String, view: View) {
                            when (view.id) {
                                R.id.tv_quzheng -> (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                R.id.tv_jinyi -> (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                R.id.tv_sishe -> (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                // tv_back keeps the typed value and recomputes instead. When
                                // isLeft is false, the conversion field becomes quantity × factor.
                                // Otherwise the quantity field becomes conversion ÷ factor. An
                                // empty or non-numeric source field or an empty factor clears the
                                // target field.
                                R.id.tv_back -> {
                                    // Formats to six decimal places before DoubleUtil.replace
                                    // processes the text.
                                    val format = DecimalFormat("0.000000")
                                    if (!isLeft) {
                                        if ((viewLeft as EditText).text.toString().toDoubleOrNull() != null && !string2.isNullOrEmpty()) {
                                            (viewRight as EditText).setText(DoubleUtil.replace(format.format(ArithUtil.mul((viewLeft as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                        } else {
                                            (viewRight as EditText).setText("")
                                        }
                                    } else {
                                        if ((viewRight as EditText).text.toString().toDoubleOrNull() != null && !string2.isNullOrEmpty()) {
                                            (viewLeft as EditText).setText(DoubleUtil.replace(format.format(ArithUtil.div((viewRight as EditText).text.toString().toDouble(), string2!!.toDouble()))))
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
     * Fills the header from the intent model, sets up the conversion watchers, then starts the
     * operator, company and row loading.
     */
    override fun initLoad() {
        super.initLoad()
        // All four buttons are routed to this activity's onClick.
        ViewUtil.setViewsOnClickListenter(this, findViewById(R.id.ly_left), findViewById(R.id.tv_zhixing), findViewById(R.id.tv_kuqu_weihu), findViewById(R.id.tv_affirm))
        findViewById<TextView>(R.id.tv_head).text = "其他出库"

                // The cast fails if the "model" extra is missing or has another type, so this
                // screen needs that extra.
                model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel
        findViewById<TextView>(R.id.tv_name).text = (model?.materName)
        findViewById<TextView>(R.id.tv_code).text = ("物料编号：" + model?.materCode)
        findViewById<TextView>(R.id.tv_size).text = ("规格尺寸：" + model?.norms)
        findViewById<TextView>(R.id.tv_model).text = ("型号：" + model?.model)
        findViewById<TextView>(R.id.tv_bom).text = ("BOM版本：" + (model?.verName ?: ""))
        findViewById<TextView>(R.id.tv_shuliang_danwei).text = (model?.dicName ?: "暂无")
        findViewById<TextView>(R.id.tv_huansuan_danwei).text =  (model?.weightUinitName ?: "暂无")
        // The conversion row is hidden when the switch is off. INVISIBLE keeps its layout space,
        // so the layout does not shift.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
            findViewById<LinearLayout>(R.id.ly_huansuan).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_huansuan).visibility = View.INVISIBLE
        }
        // The watchers are attached only when a model exists. The callback copies the rounding
        // context into the shared fields that keyBoardHide reads.
        if (model != null) {
            initHuansuan(model!!, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2: Boolean) {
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

        // Loads the company's users for the operator spinner.
        OkHttpUtils
                .get()
                .url(Constants.baseUrl + "userapp/getCompanyUser")
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .build()
                .execute(object : UserCallback() {
                    override fun onResponse(response: String, id: Int) {
                        try {
                            var user = JSON.parseObject(response, CompanyUser::class.java)
                            // Allocates one extra slot for a placeholder at the end. For example,
                            // 3 users give an array of 4: indices 0 to 2 hold users and index 3
                            // holds the placeholder with value "-1".
                            var data = arrayOfNulls<KeyValue>(user.data.size + 1)
                            for (i in 0 until user.data.size) {
                                data[i] = KeyValue(user.data[i].userName, user.data[i].uuid)
                            }
                            // The placeholder goes last, so user indices match the response order.
                            data[data.size - 1] = KeyValue("请选择", "-1")
                            val adapter = Myadapter2(applicationContext, R.layout.cp_simple_spinner_item, data)
                            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            findViewById<Spinner>(R.id.spin_scry).adapter = adapter
                            // Starts on the placeholder. If it is never changed, affirm submits
                            // "-1" as businessOperator.
                            findViewById<Spinner>(R.id.spin_scry).setSelection(data.size - 1, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val data = arrayOf<KeyValue?>(KeyValue("请选择", "-1"))
                            val adapter = Myadapter2(applicationContext, R.layout.cp_simple_spinner_item, data)
                            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            findViewById<Spinner>(R.id.spin_scry).adapter = adapter
                        }

                    }
                })

        // Company loading and row setup do not wait for the operator request. The callbacks may
        // finish in any order.
        companyOutForAppselCompanyOut()
        // Binds the empty shared list now, so outAreaAdapter is non-null before any click.
        setAdapter(list)
    }

    /**
     * Loads the counterpart companies for spinner_wanglai and keeps the full records in dataset
     * for submission.
     */
    private fun companyOutForAppselCompanyOut() {
        val params = HashMap<String, Any>()
        params["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        params["roleName"] = GetUserInfo.getData(this, "roleName", "") as String
        params["uuid"] = GetUserInfo.getUserId(this)
        params["type"] = GetUserInfo.getUserId(this)

        // The request runs on the IO scheduler and the observer runs on the main thread, because
        // it touches views.
        HttpKit3.getInstance().create(Api::class.java).companyOutForAppselCompanyOut(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onNext(t: ResponseBody?) {
                        // A response body can be read only once, so it is read into a string
                        // first.
                        val model = try {
                            val string = t!!.string()
                            Gson().fromJson(string, CompanyListModel::class.java)
                        } catch (e: Exception) {
                            null
                        }
                        if (model == null) {
                            onError(null)
                            return
                        }
                        // Only code 1 rebuilds the spinner. Any other code leaves the dataset and
                        // spinner as they were.
                        if (model.code == 1) {
                            // Clearing first keeps dataset and the spinner items the same length
                            // and in the same order.
                            dataset.clear()
                            val item = ArrayList<String>()
                            for (model in model.data!!) {
                                dataset.add(model)
                                // A null name is shown as an empty item but still added, so
                                // positions stay aligned with dataset.
                                item.add(model.compName ?: "")
                            }
                            val spinnerAdapter = ArrayAdapter<String>(this@OtherChuKuDetailActivity, R.layout.spinner_item, item)
                            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            findViewById<Spinner>(R.id.spinner_wanglai)?.adapter = spinnerAdapter
                            // Selection changes do nothing here. The chosen position is read only
                            // when submitting.
                            findViewById<Spinner>(R.id.spinner_wanglai)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onNothingSelected(parent: AdapterView<*>) {
                                }

                                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                                }

                            }
                        }
                    }

                    override fun onComplete() {
                    }

                    // Errors are reported. The dataset then stays empty, and affirm asks for a
                    // reload instead of indexing it.
                    override fun onError(e: Throwable?) {
                        DialogKit.getOneDialog(this@OtherChuKuDetailActivity, "往来单位加载失败")
                    }
                })


    }

    /**
     * Marks that a field changed after the last prepare call. Affirm is refused while it is true.
     */
    var isChange = false

    /**
     * 换算
     */
    private fun initHuansuan(tempModel: ShenChanRuKuListModel.DataModel.TempModel, clickListener: DialogKit.OnDialogClickListener5?) {
        // Wires the two-way conversion between et_shuliang and et_huansuan. Focus is cleared
        // first, and any watchers left from an earlier call are removed through the views' tags,
        // so calling this again does not stack listeners.
        findViewById<EditText>(R.id.et_shuliang).clearFocus()
        findViewById<EditText>(R.id.et_huansuan).clearFocus()
        // The tag holds the watcher attached last time. Removing it keeps each field to at most
        // one conversion watcher.
        if (findViewById<EditText>(R.id.et_shuliang).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_shuliang).removeTextChangedListener(findViewById<EditText>(R.id.et_shuliang).tag as TextWatcher?) //移除之前设置的监听
        }

        if (findViewById<EditText>(R.id.et_huansuan).tag is TextWatcher) {
            findViewById<EditText>(R.id.et_huansuan).removeTextChangedListener(findViewById<EditText>(R.id.et_huansuan).tag as TextWatcher?) //移除之前设置的监听
        }
        /**
         * 添加事件，用于判断焦点
         */
        var flag = 0 //焦点标号, 0表示初始位置, 1表示实际数量, 2表示换算
        // The flag shared by both watchers stops feedback. Typing in the quantity field sets flag
        // to 1 and writes the conversion field. The conversion watcher then sees flag 1, resets it
        // to 0 and does not write back. The reverse path uses 2 in the same way.
        val etSAMTxtChangeLis = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Converts quantity into the conversion field, or defers the value to the rounding
            // dialog.
            override fun afterTextChanged(editable: Editable?) {
                // Set on every change, including text written by code or by the other watcher.
                isChange = true
                if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                    // Conversion happens only when SwitchUtil.isHuanSNotEdit returns true for the
                    // material's weight.
                    if (SwitchUtil.isHuanSNotEdit(tempModel.weight)) {
                        if (flag == 0 || flag == 1) {
                            flag = 1
                            // The stored unit list under "weightUnit2" decides whether a
                            // fractional result should be offered for rounding.
                            val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                            var replace = false
                            if (danweiModel != null) {
                                for (i in 0 until danweiModel.status!!.size) {
                                    // Checks whether the conversion unit's name is in that list.
                                    if (danweiModel.status!![i].dicname == findViewById<TextView>(R.id.tv_huansuan_danwei).text.toString()) {
                                        replace = true
                                        break
                                    }
                                }
                            }

                            // Both the quantity field and the edited text must pass
                            // CheckUtil.check, or nothing is written and flag is reset.
                            if (CheckUtil.check(findViewById<EditText>(R.id.et_shuliang).text.toString()) && CheckUtil.check(editable.toString())) {
                                val format = DecimalFormat("0.000000")
                                // For example, quantity 3 with weight 0.25 gives 0.75, which is
                                // formatted as "0.750000" and then passed through
                                // DoubleUtil.replace.
                                val huansuan = DoubleUtil.replace(format.format(ArithUtil.mul(findViewById<EditText>(R.id.et_shuliang).text.toString().toDouble(), tempModel.weight!!.toDouble())))
                                // If the unit is listed and the result still has a decimal point,
                                // the result goes to the dialog. Otherwise it is written directly.
                                // The direct write fires the conversion watcher, which sees flag 1
                                // and resets it.
                                if (replace && huansuan != null && huansuan.contains(".")) {
                                    // isLeft is true, and the target is the conversion field.
                                    clickListener?.onClick(huansuan ?: "", findViewById(R.id.et_huansuan), findViewById(R.id.et_shuliang), findViewById(R.id.et_huansuan), tempModel.weight!!, true)
                                } else {
                                    findViewById<EditText>(R.id.et_huansuan).setText(huansuan)
                                }
                            } else {
                                flag = 0
                            }
                        } else if (flag == 2) {
                            // This change came from the conversion watcher writing the quantity
                            // field, so flag is reset and nothing is written back.
                            flag = 0
                        }
                    }
                }
            }
        }
        // The conversion field is editable and watched only under the same switch and
        // isHuanSNotEdit condition. In the other case it is disabled, and only quantity drives it.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = true
                val etHSAMTxtChangeLis = object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                    }

                    // The reverse direction: converts the conversion field back into quantity.
                    override fun afterTextChanged(editable: Editable?) {
                        isChange = true
                        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                            // Runs when idle or when already in the conversion-led direction. Flag
                            // 1 means the quantity watcher caused this change.
                            if (flag == 0 || flag == 2) {
                                flag = 2
                                val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                var replace = false
                                if (danweiModel != null) {
                                    for (i in 0 until danweiModel.status!!.size) {
                                        // Here the quantity unit's name is matched against the
                                        // stored list.
                                        if (danweiModel.status!![i].dicname == findViewById<TextView>(R.id.tv_shuliang_danwei).text.toString()) {
                                            replace = true
                                            break
                                        }
                                    }
                                }
                                // An empty or non-numeric conversion field leaves the quantity field
                                // unchanged.
                                if (findViewById<EditText>(R.id.et_huansuan).text.toString().toDoubleOrNull() != null) {
                                    val format = DecimalFormat("0.000000")
                                    // For example, conversion 3 with weight 0.25 gives 12, which
                                    // is formatted as "12.000000" before DoubleUtil.replace.
                                    val huansuan = DoubleUtil.replace(format.format(ArithUtil.div(findViewById<EditText>(R.id.et_huansuan).text.toString().toDouble(), tempModel!!.weight!!.toDouble())))
                                    if (replace && huansuan != null && huansuan.contains(".")) {
                                        // isLeft is false, and the target is the quantity field.
                                        clickListener?.onClick(huansuan ?: "", findViewById(R.id.et_shuliang), findViewById(R.id.et_shuliang), findViewById(R.id.et_huansuan), tempModel!!.weight!!, false)
                                    } else {
                                        findViewById<EditText>(R.id.et_shuliang).setText(huansuan)
                                    }
                                } else {
                                    flag = 0
                                }
                            } else if (flag == 1) {
                                // The quantity watcher wrote this change, so flag is reset without
                                // writing back.
                                flag = 0
                            }
                        }
                    }
                }
                // The listener is attached and also stored in the tag, so the next call to
                // initHuansuan can remove it.
                findViewById<EditText>(R.id.et_huansuan).addTextChangedListener(etHSAMTxtChangeLis)
                findViewById<EditText>(R.id.et_huansuan).tag = etHSAMTxtChangeLis
            } else {
                findViewById<EditText>(R.id.et_huansuan).isEnabled = false
            }
        }
       // The quantity watcher is always attached, even when the conversion field stays disabled.
       findViewById<EditText>(R.id.et_shuliang).addTextChangedListener(etSAMTxtChangeLis) //把他设置到EditText上
        findViewById<EditText>(R.id.et_shuliang).tag = etSAMTxtChangeLis
    }

    /**
     * Hiding the keyboard fires keyBoardHide, which opens the rounding dialog if one is pending.
     * The execute click calls this before it validates.
     */
    fun hintKeyBoard() {
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = currentFocus
        // Does nothing when no view has focus or the focused view has no window token.
        if (imm.isActive && v != null) {
            if (v.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus!!
                        .windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Sets the layout manager once. Later reloads only swap the adapter on the same RecyclerView.
     */
    private fun setAdapter(list: List<OutArea.list>) {
        findViewById<RecyclerView>(R.id.orderRecyclerView).layoutManager = LinearLayoutManager(this)
        outAreaAdapter = OutAreaAdapter(list)
        findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = outAreaAdapter
    }

    /**
     * 点击执行
     */
    fun repertoryprepareMaterielBill() {
        // Builds the single picking-bill detail from the model's quantities and the quantity
        // currently typed in the field.
        val detailJson =
                JSONObject().also {
                    it["materId"] = model?.materId
                    it["repertoryNum"] = model?.rep_num
                    it["number"] = model?.number
                    it["actualNum"] = model?.actualNum
                    it["editNum"] = getActualStockOutNumTFStr()
                    it["verId"] = model?.verIds
                    // transNum is the conversion field text only when conversion is enabled and
                    // editable. Otherwise it is "0".
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                        if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                            it["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
                        } else {
                            it["transNum"] = "0"
                        }
                    } else {
                        it["transNum"] = "0"
                    }
                }
        // The server takes an array, so the one detail is wrapped in a list.
        val array = ArrayList<Any>()
        array.add(detailJson)
        HttpKit.post().url(Constants.baseUrl + "repertory/prepareMaterielBill")
                .addParams("detailJsonArr", JSON.toJSONString(array))
                .addParams("compId", (GetUserInfo.getData(this, "compId", "") as String))
                .addParams("uuid", GetUserInfo.getUserId(applicationContext))
                .build()
                .execute(object : UserCallback() {
                    // Sets the activity and a progress title on the callback before handing over
                    // to its own onBefore.
                    override fun onBefore(request: Request?, id: Int) {
                        ac = this@OtherChuKuDetailActivity
                        title = "正在执行"
                        super.onBefore(request, id)
                    }

                    override fun onResponse(response: String, id: Int) {
                        // The substring check treats the response as zero stock, and isChange
                        // stays set.
                        if (response.contains("失败")) {
                            DialogKit.getOneDialog(this@OtherChuKuDetailActivity, "库存数量不能为0")
                            return
                        }
                        var model: OutArea = JSON.parseObject(response, OutArea::class.java)
                        if (model.code == 1) {
                            // Cleared only when the prepare succeeds.
                            isChange = false
                            list.clear()
                            list.addAll(model.status!!)
                            outAreaAdapter = OutAreaAdapter(list)
                            findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = outAreaAdapter
                            // The location button appears only after a prepare succeeds.
                            findViewById<TextView>(R.id.tv_kuqu_weihu).visibility = View.VISIBLE
                            // Records the quantity that was prepared, so it can later be sent as
                            // bean.num.
                            num = CommUtil.subZeroAndDot(getActualStockOutNumTFStr())
                        } else {
                            DialogKit.getOneDialog(this@OtherChuKuDetailActivity, "异常")
                        }
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        super.onError(call, e, id)
                    }
                })
    }

    /**
     * The raw quantity text. The affirm check parses it as a double and throws if it is not
     * numeric.
     */
    fun getActualStockOutNumTFStr(): String {
        return findViewById<EditText>(R.id.et_shuliang).text.toString()
    }

    /**
     * 出库提交
     */
    private fun repertoryOutAndInsubRepertory(materArray: String) {
        // Posts the outbound record. Success shows a confirmation, and closing it refreshes the
        // list screen and finishes this one.
        val params = HashMap<String, Any>()
        params["businessType"] = (ChukuTypeArr.OtherChuku.i)
        params["materArray"] = materArray
        // The spinner position indexes dataset directly, so both must hold the same items in the
        // same order.
        dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].compName?.let {
            params["compName"] = it
        }
        dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].id?.let {
            params["outCompId"] = it
        }
        // A stored value missing under this key falls back to "0".
        params["standardPackageState"] = GetUserInfo.getData(this, "standardPackageState", "0")!!.toString() + ""
        params["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        params["operator"] = GetUserInfo.getData(this, "userId", "").toString()
        params["uuid"] = GetUserInfo.getUserId(this)
        HttpKit3.getInstance().create(Api::class.java).repertoryOutAndInsubRepertory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在提交") {
                    // Code 1 or 3 counts as success. Any other code shows the server message.
                    override fun onNext(t: ResponseBody?) {
                        val string = (t as ResponseBody).string()
                        val model = Gson().fromJson(string, BaseApiModel::class.java)
                        if (model.code == 1 || model.code == 3) {
                            DialogKit.getOneDialog(this@OtherChuKuDetailActivity, "提交成功", object : MyListener {
                                override fun event(type: BaseModel) {
                                    // A plain string event is posted before finish, once the user
                                    // closes the success dialog.
                                    EventBus.getDefault().post("刷新+TongYongChukuActivity")
                                    finish()
                                }

                            }, R.drawable.gou)
                        } else {
                            DialogKit.getOneDialog(this@OtherChuKuDetailActivity, model.message)
                        }
                    }
                })
    }

    /**
     * Handles back, execute, location and affirm.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_affirm -> {
                // Affirm is refused until a successful prepare has cleared isChange.
                if (isChange) {
                    DialogKit.getOneDialog(this, "实际入库量或标包数量有变动，请执行入库")
                    return
                }
                var number = 0.00
                // Adds up the prepared row quantities. For example, rows of 2 and 3 give 5, which
                // must equal the typed quantity (for example "5") to continue.
                for (item in outAreaAdapter!!.list) {
                    number += item.number.toDouble()
                }
                if (number.toDouble() == 0.00) {
                    DialogKit.getOneDialog(this, "没有生成备料信息，请先执行备料")
                    return
                }
                // Any change to the typed quantity after preparing makes the totals differ, so
                // another prepare is needed.
                if (getActualStockOutNumTFStr().toDouble() != number.toDouble()) {
                    DialogKit.getOneDialog(this, "出库数量有变动，请重新执行备料")
                    return
                }
                if (findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition !in dataset.indices) {
                    DialogKit.getOneDialog(this, "往来单位加载失败，请重试")
                    companyOutForAppselCompanyOut()
                    return
                }
                val detailJson =
                        JSONObject().also {
                            it["materId"] = model!!.materId
                            it["verId"] = model!!.verIds
                            it["number"] = findViewById<EditText>(R.id.et_shuliang).text.toString()
                            it["memo"] = findViewById<EditText>(R.id.et_beizhu).text.toString()
                            // The value of the selected KeyValue. The placeholder, or a user list
                            // that never loaded, gives "-1".
                            it["businessOperator"] = (findViewById<Spinner>(R.id.spin_scry).selectedItem as? KeyValue)?.value ?: "-1"
                            // The counterpart's id and name come from the same dataset entry as
                            // the selected spinner position.
                            it["businessTargetId"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].id
                            it["businessTarget"] = dataset[findViewById<Spinner>(R.id.spinner_wanglai).selectedItemPosition].compName
                            it["unitPrice"] = ""
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                                    it["transNum"] = findViewById<EditText>(R.id.et_huansuan).text.toString()
                                } else {
                                    it["transNum"] = "0"
                                }
                            } else {
                                it["transNum"] = "0"
                            }
                        }

                val array = ArrayList<Any>()
                array.add(detailJson)
                // The detail is serialized as a one-element JSON array and sent as materArray.
                val part = JSONObject.toJSONString(array)
                repertoryOutAndInsubRepertory(part)
            }
            R.id.ly_left -> finish()
            R.id.tv_zhixing -> {
                // Closes the keyboard first, which may open the rounding dialog before validation
                // runs.
                hintKeyBoard()
                // Zero or negative quantities are rejected.
                if (CommUtil.getDouble(findViewById<EditText>(R.id.et_shuliang).text.toString()) <= 0.00) {
                    DialogKit.getOneDialog(this, "实际出库量不能为0")
                    return
                }
                // Rejected if the text after DoubleUtil.replace still contains a decimal point.
                if (DoubleUtil.replace(findViewById<EditText>(R.id.et_shuliang).text.toString())!!.contains(".")) {
                    DialogKit.getOneDialog(this, "实际出库量不能为小数")
                    return
                }
                // The conversion value is required and must be positive only when conversion
                // applies.
                if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                    if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                        if (StringUtil.isEmpty(findViewById<EditText>(R.id.et_huansuan).text.toString())) {
                            DialogKit.getOneDialog(this, "请输入换算量")
                            return
                        }

                        if ((CommUtil.getDouble(findViewById<EditText>(R.id.et_huansuan).text.toString())) <= 0.00) {
                            DialogKit.getOneDialog(this, "换算量必须>0")
                            return
                        }
                    }
                }

                // compareTo returns 1 when quantity minus stock is positive. For example, quantity
                // 12 with rep_num 10 gives 2, so the request is blocked.
                if (CommUtil.subtract(this.findViewById<EditText>(R.id.et_shuliang).text.toString(), model!!.rep_num.toString()).compareTo(BigDecimal("0")) == 1) {
                    DialogKit.getOneDialog(this, "本次出库量不能大于库存数量")
                    return
                }

                repertoryprepareMaterielBill()
            }
            // Opens the location screen with a JSON summary of the material and its quantities.
            R.id.tv_kuqu_weihu -> {
                //得到仓库货位
                var bean: OutTopBean = OutTopBean()
                val intent = Intent(getApplicationContext(), KqKwActivity::class.java)
                // num is the last prepared quantity and nowNum is the current field. The two can
                // differ if the field was edited afterwards.
                bean.num = num
                bean.nowNum = CommUtil.subZeroAndDot(findViewById<EditText>(R.id.et_shuliang).text.toString())

                bean.materId = model?.materId
                bean.materName = model?.materName
                bean.matercodeNick = model?.materCodeNick
                bean.norms = model?.norms
                bean.model = model?.model
                bean.verId = model?.verIds
                // needNum is the model's number, passed through CommUtil.subZeroAndDot.
                bean.needNum = CommUtil.subZeroAndDot(model?.number.toString())
                // The bean is passed as a JSON string extra under "data".
                intent.putExtra("data", JSON.toJSONString(bean))
                startActivity(intent)
            }
        }
    }
}
