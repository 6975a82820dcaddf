/*
 * Shows the purchase-requirement rows passed in by the caller, lets the user fill in quantity,
 * price, remarks, delivery date and a supplier, and then submits them as one purchase order. The
 * intent extras "list" and "comlist" feed DataAdapter and the supplier picker, and each row's
 * EditText watchers write their edits straight back into that row's CaigouxuqiuModel.StatusModel.
 * When a conversion switch is on, each row keeps its quantity and converted-quantity fields in
 * step through the row's weight. On submit, onClick first checks that every row is complete, then
 * packs the rows into a ZhuanhuaOrderModel, and purchaseOrdersubmitPurchaseNeed turns that into a
 * request map and posts it.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.recyclerview.ProgressStyle
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.CaigouxuqiuModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.model.local.ZhuanhuaOrderModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.kit.WindowKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.CheckUtil
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.act_zhuanhua_order.*

import okhttp3.ResponseBody

/**
 *Describe:转化订单
 */
class ZhuanhuaOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Paging flag for the load-more listener; onRefreshLoad resets it to false.
     */
    private var isEnd: Boolean = false

    /**
     * Set to true each time DataAdapter.listener3 fires.
     */
    var isShow = false

    /**
     * Reset to 0 by onRefreshLoad together with the page counters.
     */
    private var mCurrentCounter = 0

    private var mDataAdapter: DataAdapter? = null

    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null

    /**
     * number holds the result value passed to listener3, and number2 holds the row weight that
     * came with it.
     */
    private var number: String? = null
    private var number2: String? = null

    /**
     * The three views a row passed to listener3: the target field, then the quantity and
     * converted-quantity fields of that row.
     */
    private var selectedView: View? = null
    private var viewLeft: View? = null
    private var viewRight: View? = null

    private val totalCount = 99

    /**
     * Starts at 1, is raised by load-more and is reset to 1 by onRefreshLoad.
     */
    private var currentPage = 1
    /**
     * Row models from the intent; the adapter casts each one to CaigouxuqiuModel.StatusModel, so
     * every element must be of that type.
     */
    var list = ArrayList<BaseModel>()
    var comlist = ArrayList<BaseModel>()

    /**
     * Parallel lists filled in comlist order, so index i of nameList and index i of idList
     * describe the same company.
     */
    private var nameList: ArrayList<String>? = ArrayList()
    private var idList: ArrayList<String>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_zhuanhua_order)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()

        // Registers this activity as the click handler for the back area, submit, header delivery
        // date, supplier and tv_yinyong views.
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_right, tv_jiaofu_riqi, tv_gongyingshang, tv_yinyong)
        tv_right.text = "提交"
        tv_right.visibility = View.VISIBLE
        tv_head.text = "转化订单"

        // Unchecked casts: both extras must be ArrayLists, and every comlist entry must be a
        // CaigouxuqiuModel.CompanyOut with non-null compName and id, or the !! throws.
        list = intent.getSerializableExtra("list") as ArrayList<BaseModel>
        comlist = intent.getSerializableExtra("comlist") as ArrayList<BaseModel>
        for (baseModel in comlist) {
            nameList?.add((baseModel as CaigouxuqiuModel.CompanyOut).compName!!)
            idList?.add((baseModel as CaigouxuqiuModel.CompanyOut).id!!)
        }
        // Runs after list is read from the intent, because initRecyView copies list into the
        // adapter.
        initRecyView()

        // Shows the current date as the order date; this value is display-only and is not sent
        // with the order.
        val instance = Calendar.getInstance()
        tv_task_num.text = "下单日期：" + CommonFormatterUtil.Date2String(instance.time)
    }


    /**
     * Builds the adapter from list, wraps it in LRecyclerViewAdapter without header or footer, and
     * sets up the vertical list with pull-to-refresh and load-more switched off.
     */
    private fun initRecyView() {
        mDataAdapter = DataAdapter(this)
        mDataAdapter?.clear()
        mDataAdapter?.addAll(list)
        // When a converted value carries a decimal point and its unit is found in the stored unit
        // list, the row hands it here instead of writing it; the values are only stored on the
        // activity.
        mDataAdapter?.listener3 = object : DialogKit.OnDialogClickListener4 {
            override fun onClick(
                yuan: String, ret: View,
                viewleft: View,
                viewRight: View,
                num: String
            ) {
                isShow = true
                number = yuan
                selectedView = ret
                this@ZhuanhuaOrderActivity.viewLeft = viewleft
                this@ZhuanhuaOrderActivity.viewRight = viewRight
                number2 = num

            }
        }
        // LRecyclerView needs its own wrapper adapter around DataAdapter; the wrapper is what gets
        // notified on refresh.
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        lrecycleview.adapter = mLRecyclerViewAdapter
        // Both gestures are disabled, so the refresh and load-more listeners registered below
        // normally stay idle.
        lrecycleview.setPullRefreshEnabled(false)
        lrecycleview.setLoadMoreEnabled(false)
        lrecycleview.layoutManager = LinearLayoutManager(this)
        lrecycleview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader)
        lrecycleview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                onRefreshLoad()
            }
        })
        lrecycleview.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isEnd) {
                    currentPage++
                } else
                    lrecycleview.setNoMore(true)

            }
        })


        val decoration = DividerDecoration.Builder(this).setHeight(R.dimen.margin_1).setPadding(R.dimen.margin_1)
            .setColorResource(R.color.color_white_f2f2f2).build()
        lrecycleview.addItemDecoration(decoration)

    }

    /**
     * Empties the adapter and puts the paging state (counter, page 1, isEnd) back to its start
     * values.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    /**
     * Checks again that a supplier is chosen, because submission needs the id stored in
     * tv_gongyingshang.tag.
     */
    private fun purchaseOrdersubmitPurchaseNeed(model: ZhuanhuaOrderModel) {
        if (tv_gongyingshang.tag == null) {
            DialogKit.getOneDialog(this, "请选择供应商")
            return
        }
        // Optional fields are added only when non-empty, so the server gets no empty keys; compId
        // and userId are always sent, read from the stored user info with "" as default.
        val map = HashMap<String, Any>()

        if (!model.outCompId.isNullOrEmpty()) map["outCompId"] = model.outCompId!!

        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        map.put("userId", GetUserInfo.getData(this, "userId", "").toString())

        if (!model.deliveryDateArr.isNullOrEmpty()) map["deliveryDateArr"] = model.deliveryDateArr!!
        if (!model.materialJsonString.isNullOrEmpty()) {
            // Gson turns the material list into a JSON array string, so the form value is one
            // string holding an array with one object per row.
            map["materialJsonString"] = Gson().toJson(model.materialJsonString)

        }
        if (!model.orderJsonString.isNullOrEmpty()) {
            // The merged ids are sent as a JSON array of integers, for example [3,7].
            map["orderJsonString"] = Gson().toJson(model.orderJsonString)
        }

        if (!model.orderRemarks.isNullOrEmpty()) map["orderRemarks"] = model.orderRemarks!!
        // The request runs on the IO scheduler and the result arrives on the main thread;
        // DefaultObserver is given a progress message to show while it runs.
        HttpKit3.getInstance().create(Api::class.java)
            .purchaseOrdersubmitPurchaseNeed(

                map
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<ResponseBody>(this, "正在提交") {
                // The body is read as a string and parsed into TempModel; code 1 means success.
                override fun onNext(t: ResponseBody) {
                    val response = t.string()
                    val data = Gson().fromJson(response, TempModel::class.java)

                    if (data.code != null && data.code!! == 1) {
                        // Only after the user dismisses the success dialog does the activity
                        // return RESULT_OK and close.
                        DialogKit.getOneDialog(this@ZhuanhuaOrderActivity, "提交成功", object : MyListener {
                            override fun event(type: BaseModel) {
                                this@ZhuanhuaOrderActivity.setResult(Activity.RESULT_OK)
                                this@ZhuanhuaOrderActivity.finish()
                            }
                        }, R.drawable.gou)

                    } else if (data.status != null)
                        // On failure, status is shown as the message; if code is not 1 and status
                        // is null, nothing is shown.
                        DialogKit.getOneDialog(this@ZhuanhuaOrderActivity, data.status!!)
                }
            })
    }

    /**
     * Binds CaigouxuqiuModel.StatusModel rows to the adapter_zhuanhua layout and keeps each row's
     * model in step with what the user types through TextWatchers stored in the views' tags.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        /**
         * When true, each binding copies the material remark into the order-remark field, and
         * through its watcher into model.orderRemark.
         */
        var yingyong = false
        private val mLayoutInflater: LayoutInflater
        var listener: MyListener? = null
        var listener3: DialogKit.OnDialogClickListener4? = null
        /**
         * Delivery date chosen in the header; when not empty it overrides every row's own date at
         * bind time.
         */
        var time: String = ""

        init {
            mContext = context
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Returns 0 for the first row and 1 for the rest, but onCreateViewHolder inflates the same
         * layout for both.
         */
        override fun getItemViewType(position: Int): Int {


            if (position == 0) {
                return position
            }
            return 1
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                mLayoutInflater.inflate(R.layout.adapter_zhuanhua, parent, false)
            return DataAdapter.ViewHolderContent(view)
        }


        /**
         * Rebinding is also how header actions reach the rows: time and yingyong take effect
         * through notifyDataSetChanged.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as DataAdapter.ViewHolderContent
            val model = dataList[position] as CaigouxuqiuModel.StatusModel
            viewHolder.tv_title.text = model.materName
            // Tapping the title opens a dialog with the full material name as its only item, so a
            // long name can be read in full.
            viewHolder.tv_title.setOnClickListener {
                AlertDialog.Builder(it.getContext()).setTitle("")
                    .setItems(
                        arrayOf<CharSequence>((it as TextView).getText().toString()),
                        DialogInterface.OnClickListener { dialogInterface, i -> })
                    .create().show()
            }
            viewHolder.tv_code.text = "物料编号：" + model.materCode
            viewHolder.tv_left_1.text = "规格尺寸:" + model.norms
            viewHolder.tv_right_1.text = "型号:" + model.model
            viewHolder.tv_left_2.text = "单位:" + model.dicName
            // Drop the watchers left over from the previous binding of this recycled holder
            val oldTextWatcher_right_1: Any? = viewHolder.et_right_1.tag
            if (oldTextWatcher_right_1 != null && oldTextWatcher_right_1 is TextWatcher) viewHolder.et_right_1.removeTextChangedListener(oldTextWatcher_right_1)
            val oldTextWatcher_left_1: Any? = viewHolder.et_left_1.tag
            if (oldTextWatcher_left_1 != null && oldTextWatcher_left_1 is TextWatcher) viewHolder.et_left_1.removeTextChangedListener(oldTextWatcher_left_1)
            val oldTextWatcher_right_2: Any? = viewHolder.et_right_2.tag
            if (oldTextWatcher_right_2 != null && oldTextWatcher_right_2 is TextWatcher) viewHolder.et_right_2.removeTextChangedListener(oldTextWatcher_right_2)
            val oldTextWatcher_left_3: Any? = viewHolder.et_left_3.tag
            if (oldTextWatcher_left_3 != null && oldTextWatcher_left_3 is TextWatcher) viewHolder.et_left_3.removeTextChangedListener(oldTextWatcher_left_3)
            // Price and quantity are filled from the model before this binding's watchers are
            // attached.
            viewHolder.et_right_1.text = DoubleUtil.replace(model.price)
            viewHolder.et_left_1.text = DoubleUtil.replace(model.num)
            // Records the quantity as it is at the first binding; onClick later sends it as
            // oldNeedNum next to the edited number.
            if (model.oldNeedNum.isNullOrEmpty()) model.oldNeedNum = model.num
            viewHolder.tv_left_4.text = "物料备注:" + model.materielRemark
            viewHolder.tv_caigou.text = "采购量:" + DoubleUtil.replace(model.num)
            // The weight unit name is compared against the stored unit list in the quantity
            // watcher below.
            viewHolder.tv_right_11.text = model.weightUinitName ?: "暂无"

            // With the conversion switch off, the conversion block stays in the layout but is
            // hidden.
            if (!SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) viewHolder.ly_huansuan.visibility = View.INVISIBLE
            else viewHolder.ly_huansuan.visibility = View.VISIBLE
            // A date already stored in performDate is kept; otherwise deliveryDate is parsed as
            // epoch milliseconds, null giving 0. The shown text is also stored as performDate, so
            // submit sees a date even if the user never opens the picker.
            viewHolder.tv_jiaofu_riqi.text = if (model.performDate.isNullOrEmpty()) CommonFormatterUtil.formatTimePattern(model.deliveryDate?.toLong() ?: 0L,"yyyy-MM-dd") else model.performDate
            model.performDate = viewHolder.tv_jiaofu_riqi.text.toString()
            // A header date applies to every row, replacing both the shown date and performDate.
            if(time.isNotEmpty()) {
                viewHolder.tv_jiaofu_riqi.text = time
                model.performDate = time
            }
            // Clears focus so a recycled holder does not keep a cursor from the row it showed
            // before.
            viewHolder.et_right_1.clearFocus()
            viewHolder.et_left_1.clearFocus()
            viewHolder.et_right_2.clearFocus()
            viewHolder.et_left_3.clearFocus()

            // Fills the converted quantity once at bind time as quantity times weight, with six
            // decimals before DoubleUtil.replace; for example quantity 2.5 and weight 4 give
            // "10.000000".
            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                    if (CheckUtil.check(viewHolder.et_left_1.text.toString())) {
                        val df = DecimalFormat("0.000000");
                        val one = viewHolder.et_left_1.text.toString().toDouble()
                                val two = model.weight!!.toDouble()
                        val ret = df.format(ArithUtil.mul(one, two))
                        val ret_ = DoubleUtil.replace(ret)
                        viewHolder.et_right_2.setText(ret_)
                    }
                }
            }

            // Each edit to the price field is written back to model.price.
            val l: TextWatcher = object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    model.price =viewHolder.et_right_1.text.toString()
                }


            }
            viewHolder.et_right_1.addTextChangedListener(l)
            // The watcher is kept in the tag so the next binding of this holder can remove it.
            viewHolder.et_right_1.tag = l
            // Which field started the conversion: 0 none, 1 quantity, 2 converted quantity
            var flag = 0
            val textWatcher_left_1: TextWatcher = object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Stores the quantity, and when conversion is on, works out the converted quantity
                // as quantity times weight.
                override fun afterTextChanged(s: Editable?) {
                    model.num =viewHolder.et_left_1.text.toString()

                    // Conversion runs only when the switch is on and isHuanSNotEdit accepts this
                    // row's weight.
                    if (!SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) return
                    if (!SwitchUtil.isHuanSNotEdit(model.weight)) return
                    // flag is shared with the converted-quantity watcher of the same binding. A
                    // value of 2 means this change was written by that watcher, so it goes back to
                    // 0 and nothing is recomputed. This stops the two fields from updating each
                    // other in a loop.
                    if (flag != 0 && flag != 1) {
                        if (flag == 2) {
                            flag = 0
                        }
                        return
                    }
                    // Marks this change as started in the quantity field, so the
                    // converted-quantity watcher will not write a value back.
                    flag = 1
                    var isWeightUnitFind = false

                    // The stored "weightUnit2" JSON is parsed into DanweiModel to check whether
                    // this row's weight unit name is one of its dicname entries.
                    val nameList = Gson().fromJson<DanweiModel>(
                        GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String,
                        DanweiModel::class.java
                    )
                    if (null != nameList) {
                        for (i in nameList.status!!.indices) {
                            if (nameList.status!![i].dicname == viewHolder.tv_right_11.text.toString()) {
                                isWeightUnitFind = true
                                break
                            }
                        }
                    }
                    // Both checks read the same quantity text, so the product is computed only
                    // when CheckUtil accepts it.
                    if (CheckUtil.check(viewHolder.et_left_1.text.toString()) && CheckUtil.check(
                            s.toString()
                        )
                    ) {
                        val df = DecimalFormat("0.000000");
                        val one = java.lang.Double.valueOf(viewHolder.et_left_1.text.toString())
                        val two = java.lang.Double.valueOf(model.weight!!)
                        val ret = df.format(ArithUtil.mul(one, two))
                        val ret_ = DoubleUtil.replace(ret)
                        // A value with a fractional part and a listed unit goes to listener3 with
                        // et_right_2 as the target; any other result is written into et_right_2 at
                        // once.
                        if (isWeightUnitFind && ret_?.contains(".") == true) {
                            if (null != listener3)
                                listener3!!.onClick(ret_ ?: "",
                                    viewHolder.et_right_2,
                                    viewHolder.et_left_1,
                                    viewHolder.et_right_2,
                                    model.weight!!
                                )
                        } else viewHolder.et_right_2.setText(ret_)
                    } else flag = 0
                }


            }
            viewHolder.et_left_1.addTextChangedListener(textWatcher_left_1)
            viewHolder.et_left_1.tag = textWatcher_left_1
            // The converted-quantity field can be edited only when the switch is on and the weight
            // passes isHuanSNotEdit; otherwise it is disabled when the switch is on, and it gets
            // no watcher at all when the switch is off.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                    viewHolder.et_right_2.isEnabled = true
                    val textWatcher_right_2: TextWatcher = object : TextWatcher {

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                        // Stores the converted quantity, and works the quantity back out as
                        // converted value divided by weight, for example 10 and weight 4 give 2.5.
                        override fun afterTextChanged(s: Editable?) {
                            model.transNum =viewHolder.et_right_2.text.toString()
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance()!!)) {
                                // Recomputes only when this field started the change (0 or 2). A
                                // value of 1 means the quantity watcher wrote this text, so the
                                // flag is reset and nothing is written back.
                                if (flag == 0 || flag == 2) {
                                    flag = 2
                                    var isWeightUnitFind = false
                                    val nameList =
                                        Gson().fromJson<DanweiModel>(
                                            GetUserInfo.getData(
                                                NimApplication.instance()!!,
                                                "weightUnit2",
                                                "" as String?
                                            ) as String,
                                            DanweiModel::class.java
                                        )
                                    // This direction compares the row's dicName, not the weight
                                    // unit name, against the stored unit list.
                                    if (null != nameList) {
                                        for (i in 0 until nameList.status!!.size) {
                                            if (nameList.status!![i].dicname == model.dicName) {
                                                isWeightUnitFind = true
                                                break
                                            }
                                        }
                                    }
                                    // An empty or non-numeric field is skipped and the flag reset, so
                                    // clearing the converted quantity leaves the quantity unchanged.
                                    if (viewHolder.et_right_2.text.toString().toDoubleOrNull() != null) {
                                        val df = DecimalFormat("0.000000");
                                        val one = java.lang.Double.valueOf(viewHolder.et_right_2.text.toString())
                                        val two = java.lang.Double.valueOf(model.weight!!)
                                        val ret = df.format(ArithUtil.div(one, two))
                                        val ret_ = DoubleUtil.replace(ret)
                                        // Same rule as the other direction: a fractional result
                                        // with a listed unit goes to listener3 with et_left_1 as
                                        // the target, anything else is written into the quantity
                                        // field.
                                        if (isWeightUnitFind && ret_?.contains(".") == true) {
                                            if (null != listener3)
                                                listener3!!.onClick(ret_ ?: "",
                                                    viewHolder.et_left_1,
                                                    viewHolder.et_left_1,
                                                    viewHolder.et_right_2,
                                                    model.weight!!
                                                )
                                        } else viewHolder.et_left_1.setText(ret_)
                                    } else flag = 0
                                } else if (flag == 1) {
                                    flag = 0
                                }
                            }
                        }
                    }
                    viewHolder.et_right_2.addTextChangedListener(textWatcher_right_2)
                    viewHolder.et_right_2.tag = textWatcher_right_2
                } else {
                    viewHolder.et_right_2.isEnabled = false
                }
            }
            // Order remark edits go to model.orderRemark.
            val textWatcher_Left_3: TextWatcher = object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    model.orderRemark = viewHolder.et_left_3.text.toString()
                }

            }
            viewHolder.et_left_3.addTextChangedListener(textWatcher_Left_3)
            viewHolder.et_left_3.tag = textWatcher_Left_3
            // Runs after the remark watcher is attached, so the copied material remark also
            // reaches model.orderRemark.
            if (yingyong) {
                viewHolder.et_left_3.text = model.materielRemark
            }
            // Needs mContext to be a ZhuanhuaOrderActivity, because the cast reaches its date
            // picker; the chosen date is shown in the row and stored in performDate.
            viewHolder.tv_jiaofu_riqi.setOnClickListener {
                (mContext as ZhuanhuaOrderActivity).initTimeOptionPicker(
                    mContext as ZhuanhuaOrderActivity,
                    it as TextView,
                    object : MyListener {
                        override fun event(type: BaseModel) {
                            model.performDate = it.text.toString()
                        }

                    }
                )
            }


        }

        /**
         * Looks up the row views once per holder; the et_ fields are the ones that the watchers in
         * onBindViewHolder read and write.
         */
        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {
            var tv_caigou = item.findViewById(R.id.tv_caigou) as TextView
            var tv_title: TextView = item.findViewById(R.id.tv_title)
            var tv_code: TextView = item.findViewById(R.id.tv_code)


            var tv_left_1: TextView = item.findViewById(R.id.tv_left_1)
            var tv_right_1: TextView = item.findViewById(R.id.tv_right_1)
            var tv_left_2 = item.findViewById(R.id.tv_left_2) as TextView
            var et_right_1: TextView = item.findViewById(R.id.et_right_1)
            var et_left_1: TextView = item.findViewById(R.id.et_left_1)
            var tv_jiaofu_riqi = item.findViewById(R.id.tv_jiaofu_riqi) as TextView
            var tv_left_4 = item.findViewById(R.id.tv_left_4) as TextView

            var et_left_3 = item.findViewById(R.id.et_left_3) as TextView

            var ly_huansuan = item.findViewById(R.id.ly_huansuan) as LinearLayout

            var et_right_2 = item.findViewById(R.id.et_right_2) as EditText

            var tv_right_11 = item.findViewById(R.id.tv_right_11) as TextView
        }

    }

    /**
     * Opens a year/month/day picker dialog limited to today through the same day next year; on
     * selection it writes a yyyy-MM-dd date into v, then calls listener with an empty BaseModel.
     */
    fun initTimeOptionPicker(activity: Activity, v: TextView, listener: MyListener?) {
        val calendar = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        // calendar2 is today moved forward one year and gives the upper end of the range.
        calendar2.set(calendar.get(Calendar.YEAR) + 1, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        TimePickerView.Builder(activity, TimePickerView.OnTimeSelectListener { date, _ ->
            v.text = CommonFormatterUtil.Date2String(date, "yyyy-MM-dd")
            if (null != listener) listener.event(BaseModel())
        })
            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
            .setRangDate(
                Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)),
                Date(calendar2.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            )
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isDialog(true)
            .build().show()
    }


    /**
     * Dispatches clicks on the views registered in initLoad.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.ly_left -> finish()


            // Submission needs a supplier and, for every row, a quantity, price and delivery date;
            // the first missing value shows a prompt and stops without sending anything.
            R.id.tv_right -> {
                if (tv_gongyingshang.tag == null) {
                    DialogKit.getOneDialog(this, "请选择供应商")
                    return
                }
                for (statusModel in this!!.mDataAdapter!!.getDataList()) {
                    (statusModel as CaigouxuqiuModel.StatusModel).run {
                        if (num.isNullOrEmpty()) {
                            DialogKit.getOneDialog(this@ZhuanhuaOrderActivity, "请输入采购量")
                            return
                        }
                        if (price.isNullOrEmpty()) {
                            DialogKit.getOneDialog(this@ZhuanhuaOrderActivity, "请输入单价")
                            return
                        }
                        if (performDate.isNullOrEmpty()) {
                            DialogKit.getOneDialog(this@ZhuanhuaOrderActivity, "请选择交付日期")
                            return
                        }

                    }
                }


                // Packs the adapter rows, in list order, into the order model: one TempModel per
                // row plus the merged ids of all rows.
                val model = ZhuanhuaOrderModel()
                val materialJsonString = ArrayList<ZhuanhuaOrderModel.TempModel>()
                val orderJsonString = ArrayList<Int>()
                // The tag holds the supplier id set by the tv_gongyingshang picker.
                model.outCompId = tv_gongyingshang.tag.toString()
                for (statusModel in this!!.mDataAdapter!!.getDataList()) {
                    // Dates are joined in row order, each followed by a comma, so two rows give
                    // "d1,d2," and the server can match dates to materials by position.
                    model.deliveryDateArr += (statusModel as CaigouxuqiuModel.StatusModel).performDate + ","

                    var tempModel = ZhuanhuaOrderModel.TempModel()
                    tempModel.businessCodeList = statusModel.businessCode
                    tempModel.orderRemark = statusModel.orderRemark ?: ""
                    tempModel.materId = statusModel.productId
                    tempModel.unitPrice = statusModel.price
                    tempModel.number = statusModel.num
                    tempModel.transNum = statusModel.transNum
                    tempModel.mergeIds = statusModel.mergeIds
                    tempModel.oldNeedNum = statusModel.oldNeedNum
                    materialJsonString.add(tempModel)

                    // mergeIds is a comma-separated list of integers, for example "3,7" adds 3 and
                    // 7; a piece that is not a number makes toInt throw. Rows with null mergeIds
                    // add nothing.
                    statusModel.mergeIds?.run {
                        for (a in split(",")) {
                            orderJsonString.add(a.toInt())
                        }
                    }

                }
                model.materialJsonString = materialJsonString

                // The contract-terms text is sent as the order remarks; an empty value is left out
                // by purchaseOrdersubmitPurchaseNeed.
                model.orderRemarks = et_tiaokuan.text.toString()
                model.orderJsonString = orderJsonString


                // The request map is built and the network call made inside
                // purchaseOrdersubmitPurchaseNeed.
                purchaseOrdersubmitPurchaseNeed(model)
            }
            // A header date is pushed to every row: it is stored in the adapter's time and applied
            // when the rows are bound again.
            R.id.tv_jiaofu_riqi -> {
                initTimeOptionPicker(this, tv_jiaofu_riqi, object : MyListener {
                    override fun event(type: BaseModel) {
                        mDataAdapter?.time = tv_jiaofu_riqi.text.toString()
                        mDataAdapter?.notifyDataSetChanged()
                    }

                })
            }
            // Sets the adapter flag and rebinds, so every row's material remark is copied into its
            // order remark.
            R.id.tv_yinyong -> {
                mDataAdapter?.yingyong = true
                mDataAdapter?.notifyDataSetChanged()
            }

            // Shows the company names with the parallel id list; the picked value comes back as
            // one comma-joined string.
            R.id.tv_gongyingshang -> {
                WindowKit.showBottomWindowList(
                    this,
                    nameList,
                    idList,
                    idList,
                    object : WindowKit.WindowKitListener {
                        override fun listener(value: String?) {
                            // The value is split on commas: the first piece is the shown name and
                            // the second is the id kept in the tag, for example "A,12" gives text
                            // "A" and tag "12".
                            tv_gongyingshang.text = value?.split(",")?.get(0) ?: ""
                            tv_gongyingshang.tag = value?.split(",")?.get(1) ?: ""
                        }
                    }
                )
            }
        }


    }
}
