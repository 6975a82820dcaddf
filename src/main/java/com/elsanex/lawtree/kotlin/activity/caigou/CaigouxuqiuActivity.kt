/*
 * Shows a paged, filterable list of purchase demand rows loaded from the server, and lets the user
 * pick rows and pass them to ZhuanhuaOrderActivity to be turned into orders. initLoad wires the
 * header buttons, builds the list and the filter popup, then http() sends three independent
 * requests: the list page, which is appended to DataAdapter, and two counts, which fill header
 * labels. Paging and filters live in shared fields (currentPage, isEnd, caigouSXModel,
 * sumTypeKey), so every reload path calls onRefreshLoad first and only then requests. EventBus
 * carries filter models and run/pause changes from the rows back to this activity between initLoad
 * and onDestroy. The header labels tv_right and tv_right_2 double as the mode switch between
 * browsing and selecting rows for conversion.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.TimePickerView
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.OrderTypeArr
import com.elsanex.lawtree.kotlin.OrderWarnType
import com.elsanex.lawtree.kotlin.SumTypeArr
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.CaigouxuqiuModel
import com.elsanex.lawtree.kotlin.model.api.CaigouxuqiuModel2
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel
import com.elsanex.lawtree.kotlin.model.api.OrderTypeModel
import com.elsanex.lawtree.kotlin.model.api.SaleTypeModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.CaigouSXModel
import com.elsanex.lawtree.kotlin.model.local.YunXingModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.kit.DialogKit.OnDialogClickListener
import com.elsanex.lawtree.kotlin.util.util.CloneUtil
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil
import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.CommonPopupWindow
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Introduce 采购需求
 */
class CaigouxuqiuActivity : BaseActivity(), View.OnClickListener {
    /**
     * Wraps mDataAdapter for the LRecyclerView; after changing mDataAdapter's data, this wrapper
     * is the one that gets notifyDataSetChanged.
     */
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private val totalCount = 99
    /**
     * Holds every row loaded so far plus the rows picked in conversion mode; created in
     * initRecyView before any request is sent.
     */
    private var mDataAdapter: DataAdapter? = null
    /**
     * 1-based page number sent as "page"; onRefreshLoad resets it to 1 and only the load-more
     * listener increases it.
     */
    private var currentPage = 1
    /**
     * Assigned in initLoad; onClick opens it when tv_right_2 reads "筛选", so that click relies on
     * initLoad having run from onCreate.
     */
    lateinit var windowHolder: CommonPopupWindow
    /**
     * Current popup filter; null means no filter, and the request builders then add no filter
     * keys. getEvent sets it, while pull-to-refresh, shuaxin, onActivityResult and a successful
     * run-state change clear it. Load-more reuses it so later pages match the first.
     */
    var caigouSXModel: CaigouSXModel? = null
    /**
     * Built in initLoad and handed to showBashOfAnchor when the filter popup opens.
     */
    private var layoutGravity: CommonPopupWindow.LayoutGravity? = null

    /**
     * Last page response that had data; its companyOutList is forwarded as "comlist" to
     * ZhuanhuaOrderActivity, so it reflects the most recent page only.
     */
    var caigouxuqiuModel: CaigouxuqiuModel? = null
    /**
     * Filled instead of caigouxuqiuModel when the list response contains the "没有更多数据" marker.
     */
    var caigouxuqiuModel2: CaigouxuqiuModel2? = null
    /**
     * Set once a page returns fewer rows than ConstantUtil.REQUEST_COUNT; load-more then calls
     * setNoMore instead of requesting. onRefreshLoad clears it.
     */
    private var isEnd = false

    /**
     * The filter inputs live inside the popup, so these stay null until the popup's initView
     * assigns them.
     */
    var et_shop_name: EditText? = null
    var et_shop_code: EditText? = null
    var et_shop_order: EditText? = null
    var mt_model: EditText? = null
    var mt_norms: EditText? = null
    var tv_query: TextView? = null
    var tv_startTime: TextView? = null
    var tv_endTime: TextView? = null


    private var mCurrentCounter = 0
    /**
     * Dates chosen in the time picker; onRefreshLoad does not clear them, so they survive reloads,
     * and tv_query formats them into whichever time pair the current mode uses.
     */
    var startDate: Date? = null
    var endDate: Date? = null


    /**
     * Row holding the business-code spinner; it starts hidden, select_code shows it and
     * select_time hides it.
     */
    var plancode: RelativeLayout? = null
    var compName: EditText? = null
    /**
     * Gets a static string-array adapter in the popup's initView, and materialAppgetSelectList
     * replaces that adapter with the server list when its response arrives.
     */
    var spinner: Spinner? = null
    var select_code: TextView? = null
    var select_time: TextView? = null
    var spinner_leibie: Spinner? = null

    /**
     * Rebuilt every time a date label is tapped, so its callback always knows which of the two
     * dates it sets.
     */
    var pvData: TimePickerView? = null

    /**
     * Quick-filter key copied from tv_left_1's tag by shuaxin and sent with the list and
     * number-count requests; "" means none. Pull-to-refresh and a successful run-state change
     * reset it, while onActivityResult and getEvent keep it, so a popup filter combines with an
     * active quick filter.
     */
    private var sumTypeKey: String = ""

    /**
     * Pairs with the register call in initLoad so the bus no longer delivers events to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //界面关闭消息也要关闭
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives a filter model on the main thread; tv_query also calls this directly. Paging and
     * the selection are reset first so the filtered results replace the old rows instead of being
     * appended, then the filter is stored and all three requests go out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(eventBusBean: CaigouSXModel) {
        Log.e("event", "收到数据")
        onRefreshLoad()
        caigouSXModel = eventBusBean
        http()
    }

    //接收运行状态变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getYunXingStatus(messageEvent: YunXingModel?) {
        // Only events whose orderType equals OrderTypeArr.CaigouStop.i cause a request;
        // DataAdapter posts its pause and run events with exactly that type, and any other
        // YunXingModel on the bus is ignored here.
        if (messageEvent != null) {
            var CaigouStop = OrderTypeArr.CaigouStop.i
            if (messageEvent.orderType == CaigouStop) orderStopApiorderStop(messageEvent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before initLoad, because every findViewById in it reads from
        // this layout.
        setContentView(R.layout.act_caigou_xuqiu)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()
        // All four header views route their clicks to onClick below, which tells them apart by id.
        ViewUtil.setViewsOnClickListenter(
            this@CaigouxuqiuActivity, findViewById<LinearLayout>(R.id.ly_left),
            findViewById<TextView>(R.id.tv_right),
            findViewById<TextView>(R.id.tv_right_2),
            findViewById<TextView>(R.id.tv_left_1)
        )
        // The texts of tv_right and tv_right_2 set here are compared literally in onClick,
        // onActivityResult and orderStopApiorderStop, so renaming them means changing every
        // comparison.
        findViewById<TextView>(R.id.tv_head)!!.text = "采购需求"
        findViewById<TextView>(R.id.tv_right)!!.text = "转化订单"
        findViewById<TextView>(R.id.tv_right)!!.visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_right_2)!!.text = "筛选"
        findViewById<TextView>(R.id.tv_right_2)!!.visibility = View.VISIBLE

        // Must come before any event is posted from this screen; the @Subscribe methods getEvent
        // and getYunXingStatus become live from here until onDestroy.
        EventBus.getDefault().register(this)
        // The adapters must exist before http() below, since the list response writes into
        // mDataAdapter.
        initRecyView()
        windowHolder = object :
            CommonPopupWindow(this@CaigouxuqiuActivity, R.layout.caigou_xuqiu_sx_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Looks up the popup's views and stores them in the activity's fields, then wires the
            // date pickers, the mode toggle between code and time, the query button and the two
            // spinners.
            override fun initView() {
                //绑定LayoutRes
                val view = getContentView()
                //执行初始化操作，比如:findView,设置点击,执行逻辑等

                spinner = view.findViewById<Spinner>(R.id.spinner)
                select_code = view.findViewById<TextView>(R.id.select_code)
                select_time = view.findViewById<TextView>(R.id.select_time)
                plancode = view.findViewById<RelativeLayout>(R.id.plancode)
                // Starts in the time mode, matching the look that select_time's listener restores.
                plancode?.visibility = View.GONE
                spinner_leibie = view.findViewById<Spinner>(R.id.spinner_leibie)
                compName = view.findViewById<EditText>(R.id.et_wanglai_danwei)
                et_shop_code = view.findViewById<EditText>(R.id.et_shop_code)
                et_shop_name = view.findViewById<EditText>(R.id.et_shop_name)
                et_shop_order = view.findViewById<EditText>(R.id.et_shop_order)
                mt_model = view.findViewById<EditText>(R.id.mt_model)
                mt_norms = view.findViewById<EditText>(R.id.mt_norms)
                tv_query = view.findViewById<TextView>(R.id.tv_query)
                tv_startTime = view.findViewById<TextView>(R.id.tv_startTime)
                tv_endTime = view.findViewById<TextView>(R.id.tv_endTime)

                // Each tap rebuilds the picker for this field and then shows it; the date that is
                // picked ends up in startDate or endDate.
                tv_startTime!!.setOnClickListener {
                    initTimePicker("startTime")
                    pvData?.show()
                }

                tv_endTime!!.setOnClickListener {
                    initTimePicker("endTime")
                    pvData?.show()
                }

                // Switching to code mode shows the business-code row and swaps the highlighted and
                // grey backgrounds between the two toggles.
                select_code?.setOnClickListener {
                    plancode?.visibility = View.VISIBLE
                    select_code?.setBackgroundResource(R.drawable.shape_white_corner_blue)
                    select_code?.setTextColor(resources.getColor(R.color.color_blue_4497ff))
                    select_time?.setBackgroundResource(R.drawable.shape_white_corner_gray)
                    select_time?.setTextColor(resources.getColor(R.color.color_gray_c2c2c2))
                }

                select_time?.setOnClickListener {
                    plancode?.visibility = View.GONE
                    select_time?.setBackgroundResource(R.drawable.shape_white_corner_blue)
                    select_time?.setTextColor(resources.getColor(R.color.color_blue_4497ff))
                    select_code?.setBackgroundResource(R.drawable.shape_white_corner_gray)
                    select_code?.setTextColor(resources.getColor(R.color.color_gray_c2c2c2))
                }

                // Builds a fresh filter from the popup inputs on every tap, so fields left blank
                // become empty strings, which the request builders skip.
                tv_query?.setOnClickListener {
                    var model = CaigouSXModel()
                    model.materName = et_shop_name?.text.toString()
                    model.materCode = et_shop_code?.text.toString()
                    model.orderCode = et_shop_order?.text.toString()
                    model.compName = compName?.text.toString()
                    var businessCode = ""
                    // businessCode is sent only when plancode is visible, and the spinner entry
                    // "全密" is turned into "" so that no businessCode key is added.
                    if (plancode?.visibility == View.VISIBLE) {
                        businessCode = spinner?.selectedItem.toString()
                        if (businessCode == "全密")
                            businessCode = ""
                    }
                    model.businessCode = businessCode
                    model.model = mt_model?.text.toString()
                    model.norms = mt_norms?.text.toString()
                    model.category = spinner_leibie?.selectedItem.toString()
                    // Exactly one of the two time pairs is filled from startDate and endDate:
                    // startTime/endTime in this branch, startDeliveryDate/endDeliveryDate
                    // otherwise. The other pair is blanked so the request builders leave it out.
                    if (plancode?.visibility == View.VISIBLE) {
                        model.startDeliveryDate = ""
                        model.endDeliveryDate = ""
                        model.startTime =
                            CommonFormatterUtil.formatTimePattern(startDate?.time, "yyyy-MM-dd HH:mm:ss")
                        model.endTime =
                            CommonFormatterUtil.formatTimePattern(endDate?.time, "yyyy-MM-dd HH:mm:ss")
                    } else {
                        model.startTime = ""
                        model.endTime = ""
                        model.startDeliveryDate =
                            CommonFormatterUtil.formatTimePattern(startDate?.time, "yyyy-MM-dd HH:mm:ss")
                        model.endDeliveryDate =
                            CommonFormatterUtil.formatTimePattern(endDate?.time, "yyyy-MM-dd HH:mm:ss")
                    }
                    // Runs the same path as a bus event (reset, store filter, three requests) and
                    // then closes the popup.
                    getEvent(model)
                    dismiss()
                }

                // Static choices from resources; for the business-code spinner they stay until the
                // server list from materialAppgetSelectList replaces them.
                val paperUserName = ArrayAdapter(
                    this@CaigouxuqiuActivity,
                    android.R.layout.simple_spinner_item,
                    resources.getStringArray(R.array.paper_centre_query_user_choice)
                )
                paperUserName.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                spinner?.adapter = paperUserName

                val paperLeibie = ArrayAdapter(
                    this@CaigouxuqiuActivity,
                    android.R.layout.simple_spinner_item,
                    resources.getStringArray(R.array.paper_centre_query_leibie_choice)
                )
                paperLeibie.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                spinner_leibie?.adapter = paperLeibie
            }

            // Sizes the popup from its content view's measured width and height instead of the
            // passed-in values.
            override fun getWidthAndHeight(width: Int, height: Int) {
                //因为在外部view测量，在外部被赋值
                setWidth(getContentView().getMeasuredWidth())
                setHeight(getContentView().getMeasuredHeight())
            }
        }


        layoutGravity = CommonPopupWindow.LayoutGravity(129)
        // The first load runs with no filter and an empty sumTypeKey; the business-code spinner
        // options are fetched separately.
        http()
        materialAppgetSelectList()
        HttpKit3.getInstance().create(Api::class.java).materialAppgetSelectList(GetUserInfo.getData(this, "compId", "").toString(), "1")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CaigouxuqiuCategoryObserver(this))
    }

    private fun initRecyView() {
        mDataAdapter = DataAdapter(this@CaigouxuqiuActivity)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        // No header or footer views are attached to the wrapper, so adapter positions map directly
        // to data rows.
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        findViewById<LRecyclerView>(R.id.lrecycleview).setAdapter(mLRecyclerViewAdapter)

        // 设置布局管理器
        findViewById<LRecyclerView>(R.id.lrecycleview).setLayoutManager(LinearLayoutManager(this))
        findViewById<LRecyclerView>(R.id.lrecycleview).setRefreshProgressStyle(22)
        // 设置下拉刷新监听
        findViewById<LRecyclerView>(R.id.lrecycleview).setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh drops both the quick filter and the popup filter, resets paging and
            // requests page 1. Unlike http(), it does not request the two header counts again.
            override fun onRefresh() {
                sumTypeKey = ""
                onRefreshLoad()
                caigouSXModel = null
                purchaseOrderselectPurchaseNeedList(caigouSXModel)
            }
        })

        findViewById<LRecyclerView>(R.id.lrecycleview)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                // Advances the page before requesting and reuses the current filter, so the new
                // rows continue the same query; after a short page has set isEnd it only marks the
                // list as finished.
                override fun onLoadMore() {
                    if (!isEnd) {
                        currentPage++
                        purchaseOrderselectPurchaseNeedList(caigouSXModel)
                    } else {
                        findViewById<LRecyclerView>(R.id.lrecycleview).setNoMore(true)
                    }

                }
            })
        // Adds a gap between rows, with its height, padding and colour all taken from resources.
        val divider = DividerDecoration.Builder(this)
            .setHeight(R.dimen.dp_10)
            .setPadding(R.dimen.dp_10)
            .setColorResource(R.color.color_white_f2f2f2)
            .build()
        findViewById<LRecyclerView>(R.id.lrecycleview).addItemDecoration(divider)
    }

    /**
     * Clears loaded rows, paging, end flag and selection, and leaves selection mode in the
     * adapter. It does not touch the header labels; onActivityResult and orderStopApiorderStop put
     * those back themselves.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
        mDataAdapter?.isshow = false
        mDataAdapter?.selectList?.clear()
    }

    /**
     * tv_left_1 gets its tag only when the sum-type count response arrives, so a tap before then
     * does nothing. Otherwise the tag becomes sumTypeKey, the popup filter is dropped and all
     * three requests run again.
     */
    private fun shuaxin(v: View) {
        if (v.tag == null)
            return
        sumTypeKey = v.tag.toString()
        onRefreshLoad()
        caigouSXModel = null
        http()
    }

    /**
     * The three requests are independent and may complete in any order; the list and number-count
     * calls use the current filter, and the third sends fixed parameters only.
     */
    private fun http() {
        purchaseOrderselectPurchaseNeedList(caigouSXModel)
        orderSumApigetOrderNumSumByOrderType(caigouSXModel)
        orderSumApigetOrderSumByOrderTypeAndSumType()
    }

    /**
     * Requests the number totals for purchase demands, built from fixed keys, the user's id, role
     * and company, sumTypeKey and every filter field that is not empty. Errors are ignored, so
     * tv_right_1 then keeps its previous text or stays hidden.
     */
    private fun orderSumApigetOrderNumSumByOrderType(model: CaigouSXModel?) {
        var map: HashMap<String, Any?> = HashMap()
        map["orderSumType"] = OrderWarnType.CaigouXuqiu.i
        map["uuid"] = GetUserInfo.getUserId(this@CaigouxuqiuActivity)
        map["roleName"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "roleName", "") as String
        map["compId"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "compId", "") as String
        map["demandConfirmationStatus"] = "1"
        map["sumTypeKey"] = sumTypeKey
        // Null and "" both mean no constraint, so such keys are left out entirely. This list of
        // keys repeats the one in purchaseOrderselectPurchaseNeedList, and the two need to stay
        // the same.
        if (model != null && !model.materName.isNullOrEmpty())
            map["materName"] = model.materName
        if (model != null && !model.model.isNullOrEmpty())
            map["model"] = model.model
        if (model != null && !model.norms.isNullOrEmpty())
            map["norms"] = model.norms
        if (model != null && !model.materCode.isNullOrEmpty())
            map["materCode"] = model.materCode
        if (model != null && !model.orderCode.isNullOrEmpty())
            map["orderCode"] = model.orderCode
        if (model != null && !model.compName.isNullOrEmpty())
            map["compName"] = model.compName
        if (model != null && !model.businessCode.isNullOrEmpty())
            map["businessCode"] = model.businessCode
        if (model != null && !model.startTime.isNullOrEmpty())
            map["startTime"] = model.startTime
        if (model != null && !model.endTime.isNullOrEmpty())
            map["endTime"] = model.endTime
        if (model != null && !model.createOrderStartDate.isNullOrEmpty())
            map["createOrderStartDate"] = model.createOrderStartDate
        if (model != null && !model.createOrderEndDate.isNullOrEmpty())
            map["createOrderEndDate"] = model.createOrderEndDate
        if (model != null && !model.startDeliveryDate.isNullOrEmpty())
            map["startDeliveryDate"] = model.startDeliveryDate
        if (model != null && !model.endDeliveryDate.isNullOrEmpty())
            map["endDeliveryDate"] = model.endDeliveryDate
        if (model != null && !model.category.isNullOrEmpty())
            map["category"] = model.category
        HttpKit3.getInstance().create(Api::class.java).orderSumApigetOrderNumSumByOrderType(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(responseBody: ResponseBody) {
                    // The body can be read only once, so it is kept in a local and both the marker
                    // check and Gson use that copy.
                    val string = responseBody.string()
                    if (!string.contains("没有更多数据")) {
                        val model = Gson().fromJson<OrderTypeModel>(
                            string,
                            OrderTypeModel::class.java
                        )
                        // Both counts are floored to whole numbers; for example an orderCount of
                        // "12.0" and an orderNum of "30.7" display as "订单数量:12/30".
                        val status = model.status
                        findViewById<TextView>(R.id.tv_right_1).text =
                            "订单数量:" + Math.floor(status!!.orderCount!!.toDouble()).toInt() + "/" + Math.floor(
                                status!!.orderNum!!.toDouble()
                            ).toInt()
                        findViewById<TextView>(R.id.tv_right_1).visibility = View.VISIBLE
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Fetches the totals for the single sum type SumTypeArr.Xinzeng and ignores the popup filter
     * and sumTypeKey. Only the first entry of status is read: its label and counts become
     * tv_left_1's text, and its typeKey becomes the tag that shuaxin turns into the quick filter.
     */
    private fun orderSumApigetOrderSumByOrderTypeAndSumType() {
        var map: HashMap<String, Any?> = HashMap()
        map["orderSumType"] = OrderWarnType.CaigouXuqiu.i
        map["uuid"] = GetUserInfo.getUserId(this@CaigouxuqiuActivity)
        map["roleName"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "roleName", "") as String
        map["compId"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "compId", "") as String
        map["sumTypeArr"] = SumTypeArr.Xinzeng.i.toString() + ""
        map["demandConfirmationStatus"] = "1"
        HttpKit3.getInstance().create(Api::class.java).orderSumApigetOrderSumByOrderTypeAndSumType(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(responseBody: ResponseBody) {
                    val string = responseBody.string()
                    if (!string.contains("没有更多数据")) {
                        val model = Gson().fromJson<SaleTypeModel>(
                            string,
                            SaleTypeModel::class.java
                        )
                        val status = model.status!!
                        // Text is typeVal followed by floored orderCount and allOrderCount, for
                        // example a typeVal "新增" with 3.0 and 8.0 becomes "新增3/8".
                        findViewById<TextView>(R.id.tv_left_1).text =
                            status[0].typeVal.toString() + "" + Math.floor(status[0].orderCount!!.toDouble()).toInt() + "/" +
                                    Math.floor(status[0].allOrderCount!!.toDouble()).toInt()
                        findViewById<TextView>(R.id.tv_left_1).tag = status[0].typeKey
                        findViewById<TextView>(R.id.tv_left_1).visibility = View.VISIBLE
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Requests one page of demand rows: each non-empty filter field, the page number, the fixed
     * page size, compId and sumTypeKey. onError and onComplete both end the pull-to-refresh
     * animation.
     */
    private fun purchaseOrderselectPurchaseNeedList(model: CaigouSXModel?) {
        var map: HashMap<String, Any?> = HashMap()
        if (model != null && !model.materName.isNullOrEmpty())
            map["materName"] = model.materName
        if (model != null && !model.model.isNullOrEmpty())
            map["model"] = model.model
        if (model != null && !model.norms.isNullOrEmpty())
            map["norms"] = model.norms
        if (model != null && !model.materCode.isNullOrEmpty())
            map["materCode"] = model.materCode
        if (model != null && !model.orderCode.isNullOrEmpty())
            map["orderCode"] = model.orderCode
        if (model != null && !model.compName.isNullOrEmpty())
            map["compName"] = model.compName
        if (model != null && !model.businessCode.isNullOrEmpty())
            map["businessCode"] = model.businessCode
        if (model != null && !model.startTime.isNullOrEmpty())
            map["startTime"] = model.startTime
        if (model != null && !model.endTime.isNullOrEmpty())
            map["endTime"] = model.endTime
        if (model != null && !model.createOrderStartDate.isNullOrEmpty())
            map["createOrderStartDate"] = model.createOrderStartDate
        if (model != null && !model.createOrderEndDate.isNullOrEmpty())
            map["createOrderEndDate"] = model.createOrderEndDate
        if (model != null && !model.startDeliveryDate.isNullOrEmpty())
            map["startDeliveryDate"] = model.startDeliveryDate
        if (model != null && !model.endDeliveryDate.isNullOrEmpty())
            map["endDeliveryDate"] = model.endDeliveryDate
        if (model != null && !model.category.isNullOrEmpty())
            map["category"] = model.category
        map["page"] = currentPage
        // The end-of-list check in onNext compares the row count with ConstantUtil.REQUEST_COUNT,
        // not with this literal.
        map["num"] = 10
        map["compId"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "compId", "").toString()
        map["sumTypeKey"] = sumTypeKey
        HttpKit3.getInstance().create(Api::class.java).purchaseOrderselectPurchaseNeedList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<ResponseBody>(this@CaigouxuqiuActivity, "正在刷新") {
                // Stops the refresh animation so the list does not spin forever, then hands the
                // error to ThrowableUtil to report.
                override fun onError(e: Throwable) {
                    if (currentPage > 1) {
                        currentPage--
                    }
                    findViewById<LRecyclerView>(R.id.lrecycleview).refreshComplete(ConstantUtil.REQUEST_COUNT)
                    ThrowableUtil.Throwable(this@CaigouxuqiuActivity, e)
                }

                override fun onNext(t: ResponseBody) {
                    val string = t.string()
                    // A body containing the marker means there are no more rows; it is parsed with
                    // the second model type, the list is marked ended and the empty-list hint is
                    // shown only when no rows are loaded.
                    if (string.contains("没有更多数据")) {
                        caigouxuqiuModel2 = Gson().fromJson(
                            string,
                            CaigouxuqiuModel2::class.java
                        )
                        isEnd = true
                        if ((mDataAdapter?.dataList?.size ?: 0) == 0)
                            findViewById<TextView>(R.id.tv_tishi_1).visibility = View.VISIBLE
                    } else {
                        caigouxuqiuModel = Gson().fromJson(
                            string,
                            CaigouxuqiuModel::class.java
                        )
                        // Rows are appended, not replaced, which is why every reload path calls
                        // onRefreshLoad first.
                        val list = caigouxuqiuModel?.status as ArrayList<BaseModel>
                        // For example, if REQUEST_COUNT were 10, a page with 7 rows sets isEnd and
                        // the next load-more call only marks the list finished.
                        if (list!!.size < ConstantUtil.REQUEST_COUNT)
                            isEnd = true
                        //将获取到的数据添加到Adapter的数据集中
                        mDataAdapter?.addAll(list)
                        //刷新RecyclerView
                        mLRecyclerViewAdapter?.notifyDataSetChanged()
                        // The hint depends on the whole accumulated list, not on this page, so an
                        // empty later page keeps earlier rows on screen.
                        if (mDataAdapter?.dataList?.size == 0) {
                            findViewById<TextView>(R.id.tv_tishi_1).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_tishi_1).visibility = View.GONE
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {
                    findViewById<LRecyclerView>(R.id.lrecycleview).refreshComplete(ConstantUtil.REQUEST_COUNT)
                }
            })
    }

    /**
     * Loads the business-code choices for the company and puts them in the filter popup's spinner.
     * tv_query later sends the selected item's toString() as businessCode, so the model's toString
     * decides what is sent.
     */
    private fun materialAppgetSelectList() {
        HttpKit3.getInstance().create(Api::class.java).materialAppgetSelectList(
            GetUserInfo.getData(NimApplication.instance()!!, "compId", "")!!.toString(),
            "1"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<LeiBieModel>() {
                override fun onError(e: Throwable) {
                    ThrowableUtil.Throwable(this@CaigouxuqiuActivity, e)
                }

                override fun onNext(t: LeiBieModel) {
                    val string = Gson().toJson(t)
                    val model = Gson().fromJson<LeiBieModel>(
                        string,
                        LeiBieModel::class.java
                    )
                    // The loop variable hides the outer model. Each entry gets a
                    // LeiBieModel.UnitModel copy of itself in json, made by serialising the
                    // entry with Gson and parsing the result as the other type.
                    for (model in model!!.status!!) {
                        model.json = Gson().fromJson<LeiBieModel.UnitModel>(
                            Gson().toJson(model),
                            LeiBieModel.UnitModel::class.java
                        )
                    }
                    // ArrayAdapter shows each item through its toString, and this adapter replaces
                    // the static one set in the popup's initView.
                    val PaymentAttribute = ArrayAdapter(
                        this@CaigouxuqiuActivity, android.R.layout.simple_spinner_item,
                        model.status!!
                    )
                    PaymentAttribute.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                    //绑定 Adapter到控件
                    spinner!!.setAdapter(PaymentAttribute)
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Builds a dialog-style year/month/day picker; type ("startTime" or "endTime") picks which
     * date field and which label the chosen day updates.
     */
    fun initTimePicker(type: String) {//Dialog 模式
        pvData = TimePickerView.Builder(
            this@CaigouxuqiuActivity, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                    // When both dates are set and the end would precede the start, a toast is
                    // shown and the label is not updated.
                    if (type == "startTime") {
                        if (date != null && endDate != null && (endDate?.time!!.toLong() < date.time)
                        ) {
                            Toast.makeText(this@CaigouxuqiuActivity, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show()
                            return
                        }
                        startDate = date
                        // The label shows only the day, while tv_query formats the same Date with
                        // the full "yyyy-MM-dd HH:mm:ss" pattern.
                        tv_startTime?.setText(SimpleDateFormat("yyyy-MM-dd").format(date))
                    } else if (type == "endTime") {
                        if (startDate != null && date != null && (date.time < startDate?.time!!.toLong())
                        ) {
                            Toast.makeText(this@CaigouxuqiuActivity, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show()
                            return
                        }
                        endDate = date
                        tv_endTime?.setText(SimpleDateFormat("yyyy-MM-dd").format(date))
                    }
                }
            })
            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
            .setLabel("年", "月", "日", "时", "分", "秒")// 默认设置为年月日时分秒
            .setRangDate(
                Date(2018 - 1900, 3, 3, 0, 0, 0),
                Date(
                    Calendar.getInstance()[Calendar.YEAR] + 100 - 1900,
                    Calendar.getInstance()[Calendar.MONTH] + 1,
                    Calendar.getInstance()[Calendar.DAY_OF_MONTH],
                    Calendar.getInstance()[Calendar.HOUR],
                    Calendar.getInstance()[Calendar.MINUTE],
                    Calendar.getInstance()[Calendar.SECOND]
                )
            )///起始终止年月日设定
            .isDialog(true)
            .build()
    }


    /**
     * Every launch from this screen uses request code 88, and this method does not check
     * requestCode, so any RESULT_OK triggers it. It leaves conversion mode, drops the popup filter
     * (sumTypeKey stays) and reloads page 1 of the list without the counts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (findViewById<TextView>(R.id.tv_right).text == "取消") {
                findViewById<TextView>(R.id.tv_right).text = "转化订单"
                findViewById<TextView>(R.id.tv_right_2).text = "筛选"
            }
            onRefreshLoad()
            caigouSXModel = null
            mDataAdapter?.notifyDataSetChanged()
            purchaseOrderselectPurchaseNeedList(caigouSXModel)
        }
    }


    /**
     * Returns true when all given rows share one customerId, and also for an empty or single-row
     * list. It compares every pair and stops at the first mismatch; ids A, A, B fail at i=0, j=2.
     */
    private fun checkcancel(list:ArrayList<BaseModel>):Boolean{
         for (i in 0 until list.size){
            val id=(list[i] as CaigouxuqiuModel.StatusModel).customerId
             for (j in i+1 until list.size){
                if (id!=(list[j] as CaigouxuqiuModel.StatusModel).customerId)
                    return false
            }

        }
        return true

    }

    /**
     * Asks the user to confirm going on with mixed suppliers. Only the second listener does
     * anything: it opens ZhuanhuaOrderActivity with the rows and the last page's companyOutList
     * under request code 88, which onActivityResult handles.
     */
    private fun checkgys(list:ArrayList<BaseModel>){
        DialogKit.getTwoDialog(
            this@CaigouxuqiuActivity,
            "供应商不同是否继续？",
            "",
            object : OnDialogClickListener {
                override fun onClick(
                    number: String,
                    view: View
                ) {
                }
            },
            object : OnDialogClickListener {
                override fun onClick(
                    number: String,
                    view: View
                ) {
                    startActivityForResult(
                        Intent(
                            this@CaigouxuqiuActivity,
                            ZhuanhuaOrderActivity::class.java
                        )
                            .putExtra("list", list as Serializable)
                            .putExtra("comlist", caigouxuqiuModel?.companyOutList as Serializable?),
                        88
                    )
                }
            },
            true,
            true,
            false,
            "取消",
            "确定"
        ).show()
    }


    /**
     * Every selected row must have orderState 0. A null or any other value shows a dialog and
     * returns false, which stops the save flow in onClick. The adapter admits only state-0 rows
     * when they are tapped, and this check runs again when saving.
     */
    private fun checkYunxing():Boolean{
        for (item in mDataAdapter?.selectList!!){
            val model=item as CaigouxuqiuModel.StatusModel
            if (model.orderState==null||model.orderState!=0){
                DialogKit.getOneDialog(this@CaigouxuqiuActivity,"选中的采购需求中有运行状态为暂停的情况,不能提交")
                return false
            }
        }
        return true
    }

    /**
     * Groups the selection by StatusModel's own equals and hashCode, so which rows merge depends
     * on that model's definition. Equal rows are folded by merge, and the result follows HashMap
     * value order rather than the order of selection.
     */
    private fun checktrue():ArrayList<BaseModel>{
        val map:HashMap<CaigouxuqiuModel.StatusModel,CaigouxuqiuModel.StatusModel> = HashMap()
        for (model in mDataAdapter?.selectList!!){
            val model=model as CaigouxuqiuModel.StatusModel
            if (map.containsKey(model))
            {
                // The newer row goes first, so the merged copy starts from it and its mergeIds
                // starts with its own purchOrderId.
                map[model]=merge(model,map[model]!!)
            }else{
                map[model]=model

            }


        }
        val list:ArrayList<BaseModel> = ArrayList()
        for (model in map.values){
            list.add(model)
        }
        Log.e("eeeeeeeeeeeee",list.toString())
        return list
    }



    /**
     * Combines two equal rows into a clone of the first: the quantities are summed as doubles and
     * the earlier deliveryDate is kept. For example "2" and "3" give "5.0", and "2" and "3.5" give
     * "5.5". Rows that are not equal throw IllegalArgumentException.
     */
    fun merge(parts1: CaigouxuqiuModel.StatusModel, parts2: CaigouxuqiuModel.StatusModel): CaigouxuqiuModel.StatusModel {
        if (parts1 != parts2) {
            throw IllegalArgumentException()
        }
        var newParts =
            CloneUtil.clone(parts1) as CaigouxuqiuModel.StatusModel
        newParts.num = (parts1.num!!.toDouble()+parts2.num!!.toDouble()).toString()
        newParts.mergeIds = parts1.purchOrderId + "," + (parts2.mergeIds ?: parts2.purchOrderId)
        // A missing deliveryDate compares as 0, so it counts as the earliest date and the merged
        // row takes the null value.
        if ((parts1.deliveryDate ?: "0").toLong() < (parts2.deliveryDate ?: "0").toLong()) {
            newParts.deliveryDate = parts1.deliveryDate
        } else {
            newParts.deliveryDate = parts2.deliveryDate
        }
        return newParts
    }

    /**
     * Dispatches header clicks by view id. tv_right toggles conversion mode, tv_left_1 applies the
     * quick filter, tv_right_2 opens the filter popup or saves depending on its label, and ly_left
     * closes the screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right -> {
                if (findViewById<TextView>(R.id.tv_right).text == "转化订单") {
                    findViewById<TextView>(R.id.tv_right).text = "取消"
                    findViewById<TextView>(R.id.tv_right_2).text = "保存"
                    // In conversion mode, row taps toggle selection instead of opening the detail
                    // screen.
                    mDataAdapter?.isshow = true
                    mDataAdapter?.notifyDataSetChanged()
                } else if (findViewById<TextView>(R.id.tv_right).text == "取消") {
                    findViewById<TextView>(R.id.tv_right).text = "转化订单"
                    findViewById<TextView>(R.id.tv_right_2).text = "筛选"
                    mDataAdapter?.isshow = false
                    // Leaving conversion mode drops the selection so an old pick cannot be saved
                    // later.
                    mDataAdapter?.selectList?.clear()
                    mDataAdapter?.notifyDataSetChanged()
                }
            }
            R.id.tv_left_1->{
                shuaxin(v!!)
            }
            R.id.tv_right_2 -> {
                if (findViewById<TextView>(R.id.tv_right_2).text == "筛选") {
                    windowHolder.showBashOfAnchor(findViewById<TextView>(R.id.tv_right_2), layoutGravity, 0, 0)
                    // Dims the activity's window to 30% opacity behind the popup.
                    val lp: WindowManager.LayoutParams = getWindow().getAttributes()
                    lp.alpha = 0.3f
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    getWindow().setAttributes(lp)
                } else if (findViewById<TextView>(R.id.tv_right_2).text == "保存") {
                    // Saving needs at least one selected row and all of them running; either check
                    // failing stops the flow with a dialog.
                    if (mDataAdapter?.selectList?.isEmpty()!!) {
                        DialogKit.getOneDialog(this@CaigouxuqiuActivity, "请选择需要转化的订单")
                        return
                    }
                    if (checkYunxing()) {
                        // Asks whether identical materials should be merged. The first listener
                        // sends the selection as it is; the second merges equal rows through
                        // checktrue first. Both send the rows straight away when they share one
                        // customer and ask checkgys otherwise.
                        DialogKit.getTwoDialog(
                            this@CaigouxuqiuActivity,
                            "同样的物料是否合并采购？",
                            "",
                            object : OnDialogClickListener {
                                override fun onClick(
                                    number: String,
                                    view: View
                                ) {
                                    if (checkcancel(mDataAdapter?.selectList!!))
                                        startActivityForResult(
                                            Intent(
                                                this@CaigouxuqiuActivity,
                                                ZhuanhuaOrderActivity::class.java
                                            )
                                                .putExtra("list", mDataAdapter?.selectList as Serializable?)
                                                .putExtra(
                                                    "comlist",
                                                    caigouxuqiuModel?.companyOutList as Serializable?
                                                ),
                                            88
                                        )
                                    else
                                        checkgys(mDataAdapter?.selectList!!)
                                }
                            },
                            object : OnDialogClickListener {
                                override fun onClick(
                                    number: String,
                                    view: View
                                ) {
                                    val pList: ArrayList<String> = ArrayList()
                                    for (model in mDataAdapter?.selectList!!) {
                                        pList.add((model as CaigouxuqiuModel.StatusModel).purchOrderId ?: "")
                                    }
                                    // Merged rows are checked for a common customer after merging,
                                    // so the supplier check runs on the list that is actually
                                    // sent.
                                    val list: ArrayList<BaseModel> = checktrue()
                                    if (checkcancel(list))
                                        startActivityForResult(
                                            Intent(
                                                this@CaigouxuqiuActivity,
                                                ZhuanhuaOrderActivity::class.java
                                            )
                                                .putExtra("list", list as Serializable)
                                                .putExtra(
                                                    "comlist",
                                                    caigouxuqiuModel?.companyOutList as Serializable?
                                                ),
                                            88
                                        )
                                    else {
                                        checkgys(list)
                                    }
                                }
                            },
                            true,
                            true,
                            false,
                            "取消",
                            "确定"
                        ).show()

                    }
                }
            }
            R.id.ly_left -> {
                this@CaigouxuqiuActivity.finish()
            }
        }

    }

    //请求运行状态变更的接口
    private fun orderStopApiorderStop(messageEvent: YunXingModel) {
        var map: HashMap<String, Any?> = HashMap()
        map["orderId"] = messageEvent.orderId ?: ""
        map["orderType"] = messageEvent.orderType ?: 0
        map["orderState"] = messageEvent.orderState ?: 0
        map["userId"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "userId", "")
        map["userName"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "userName", "")
        map["compId"] = GetUserInfo.getData(this@CaigouxuqiuActivity, "compId", "")
        HttpKit3.getInstance().create(Api::class.java).orderStopApiorderStop(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(responseBody: ResponseBody) {
                    val string = responseBody.string()
                    if(string.contains("成功")){
                        if (findViewById<TextView>(R.id.tv_right).text == "取消") {
                            findViewById<TextView>(R.id.tv_right).text = "转化订单"
                            findViewById<TextView>(R.id.tv_right_2).text = "筛选"
                        }
                        sumTypeKey = ""
                        onRefreshLoad()
                        caigouSXModel = null
                        mDataAdapter?.notifyDataSetChanged()
                        http()
                    }
                }
                override fun onError(e: Throwable) {
                    Toast.makeText(this@CaigouxuqiuActivity, "请求失败，请重试", Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Binds CaigouxuqiuModel.StatusModel rows and keeps the selection made in conversion mode. It
     * casts mContext to Activity to open dialogs and screens, so it must be built with an
     * Activity.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {

        /**
         * Holds the same instances that are in dataList. Rows are removed by identity, so a row
         * equal to another selected row leaves that other entry in place.
         */
        var selectList: ArrayList<BaseModel> = ArrayList()
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * True in conversion mode: the check icon is shown and row taps toggle selection. False:
         * taps open CaigouDetailActivity.
         */
        var isshow: Boolean = false
        var listener: MyListener? = null
        init {
            mContext = context
        }



        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_caigou_xuqiu, parent, false)
            return ViewHolderContent(view)
        }

        /**
         * The first position reports type 0 and every other position reports 1, yet
         * onCreateViewHolder inflates the same layout for both.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0)
                return position
            else return 1
        }

        class ViewHolderContent
        (item: View) :
            RecyclerView.ViewHolder(item) {
            var tv_title = item.findViewById<TextView>(R.id.tv_title)
            var tv_status = item.findViewById<TextView>(R.id.tv_status)
            var iv_check = item.findViewById<ImageView>(R.id.iv_check)
            var tv_name = item.findViewById<TextView>(R.id.tv_name)
            var tv_code = item.findViewById<TextView>(R.id.tv_code)
            var tv_size = item.findViewById<TextView>(R.id.tv_size)
            var tv_type = item.findViewById<TextView>(R.id.tv_type)
            var tv_xiadan_riqi = item.findViewById<TextView>(R.id.tv_xiadan_riqi)
            var tv_jiaofu_riqi = item.findViewById<TextView>(R.id.tv_jiaofu_riqi)
            var tv_wanglai = item.findViewById<TextView>(R.id.tv_wanglai)
            var tv_caigou_count = item.findViewById<TextView>(R.id.tv_caigou_count)
            var tv_huansuan = item.findViewById<TextView>(R.id.tv_huansuan)
            var tv_category = item.findViewById<TextView>(R.id.tv_category)
            var tv_yunxing_status = item.findViewById<TextView>(R.id.tv_yunxing_status)
            var tv_yunxing = item.findViewById<TextView>(R.id.tv_yunxing)
            var tv_zanting = item.findViewById<TextView>(R.id.tv_zanting)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolderContent) {
                val model = dataList?.get(position) as CaigouxuqiuModel.StatusModel
                // Each bind resets mergeIds to the row's own id, so an unmerged row sent for
                // conversion carries just its own purchOrderId; merge changes only its clone.
                model.mergeIds = model.purchOrderId
                //整理运行状态变更
                val yun = YunXingModel()
                yun.orderId = model.purchOrderId
                yun.orderType = OrderTypeArr.CaigouStop.i
                if (model.orderState != null && model.orderState == 0) yun.orderState = 1
                else yun.orderState = 0
                holder.tv_yunxing_status.text = "运行状态：" + model.orderStopName
                // State 0 shows only the pause button and state 1 only the run button, and the tag
                // travels with whichever button is visible.
                if (model.orderState != null && model.orderState == 0){
                    //可以暂停，显示暂停按钮
                    holder.tv_zanting.visibility = View.VISIBLE
                    holder.tv_zanting.tag = yun
                    holder.tv_yunxing.visibility = View.GONE
                    holder.tv_yunxing.tag=null
                }
                else if(model.orderState != null && model.orderState == 1){
                    //可以运行，显示运行按钮
                    holder.tv_zanting.visibility = View.GONE
                    holder.tv_zanting.tag=null
                    holder.tv_yunxing.visibility = View.VISIBLE
                    holder.tv_yunxing.tag = yun
                }
                else {
                    holder.tv_zanting.visibility = View.GONE
                    holder.tv_zanting.tag=null
                    holder.tv_yunxing.visibility = View.GONE
                    holder.tv_yunxing.tag=null
                }

                holder.tv_category.text = "类别:" + (model.categoryName ?: "暂无")

                // Selection state is kept in selectList and mirrored in the check icon's tag, not
                // in the model; a missing tag counts as unselected.
                if (isshow) {
                    holder.iv_check.visibility = View.VISIBLE
                    // 讲对象传递到内部类使用
                    val bean: BaseModel = model
                    holder.iv_check.tag = selectList.any { it === bean }
                    holder.iv_check.setImageResource(if (holder.iv_check.tag as Boolean) R.drawable.radio_pay else R.drawable.radio_pay_no)
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            //如果不为null，则更改状态值
                            if (model != null && model.orderState != null && model.orderState == 0) {
                                holder.iv_check.tag = !(holder.iv_check.tag as Boolean? ?: false)
                                //根据状态值设置对应图片
                                if (holder.iv_check.tag as Boolean == true) {
                                    holder.iv_check.setImageResource(R.drawable.radio_pay)
                                    selectList?.add(bean)
                                } else {
                                    holder.iv_check.setImageResource(R.drawable.radio_pay_no)
                                    selectList?.removeAll { it === bean }
                                }
                            } else {
                                DialogKit.getOneDialog(this@DataAdapter.mContext as Activity, "运行状态为暂停,不能提交")
                            }
                        }
                    })
                } else {
                    // Outside selection mode the icon and its tag go back to unselected, and a tap
                    // opens the detail screen with request code 88, which the activity's
                    // onActivityResult reloads on RESULT_OK.
                    holder.iv_check.visibility = View.GONE
                    holder.iv_check.setImageResource(R.drawable.radio_pay_no)
                    //设置tag为false，也就是未选择
                    holder.iv_check.tag = false
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            (this@DataAdapter.mContext as Activity).startActivityForResult(
                                Intent(this@DataAdapter.mContext, CaigouDetailActivity::class.java)
                                    .putExtra("model", model as Serializable),
                                88
                            )
                        }
                    })
                }

                // Giving tv_name its own listener makes it clickable, so taps on the name are
                // taken by it and do not reach the row's listener.
                holder.tv_name.setOnClickListener { }
                // Confirmation is required; only the second listener posts the YunXingModel from
                // the tag, which reaches getYunXingStatus and then orderStopApiorderStop.
                holder.tv_zanting.setOnClickListener(object : SingleClickUtil() {
                    override fun onSingleClick(v: View) {
                        DialogKit.getMessageDialog(
                            this@DataAdapter.mContext as Activity,
                            "提示\n是否确认暂停该计划",
                            object : OnDialogClickListener {
                                override fun onClick(number: String, view: View) {
                                }
                            },
                            object : OnDialogClickListener {
                                override fun onClick(number: String, view: View) {
                                    //发送暂停消息
                                    EventBus.getDefault().post(v.tag as YunXingModel)
                                }
                            }
                        )
                            .show()
                    }
                })

                holder.tv_yunxing.setOnClickListener(object : SingleClickUtil() {
                    public override fun onSingleClick(v: View) {
                        DialogKit.getMessageDialog(
                            this@DataAdapter.mContext as Activity,
                            "提示\n是否确认运行该计划",
                            object : OnDialogClickListener {
                                override fun onClick(number: String, view: View) {
                                }
                            },
                            object : OnDialogClickListener {
                                override fun onClick(number: String, view: View) {
                                    //发送运行消息
                                    EventBus.getDefault().post(v.tag as YunXingModel)
                                }
                            }
                        )
                            .show()
                    }
                })

                holder.tv_title.text = "生产计划号：" + model.businessCode
                holder.tv_status.text = "未完成"
                holder.tv_name.text = model.materName
                holder.tv_code.text = "物料编号：" + model.materCode
                holder.tv_size.text = "规格尺寸：" + model.norms
                holder.tv_type.text = "型号：" + model.model


                // dOrderDate is required and parsed as a Long timestamp, while a missing
                // deliveryTime falls back to "0".
                holder.tv_xiadan_riqi.text =
                    "下单日期：" + CommonFormatterUtil.formatTimePattern(model.dOrderDate!!.toLong(), "yyyy-MM-dd")
                holder.tv_jiaofu_riqi.text =
                    "交付日期：" + CommonFormatterUtil.formatTimePattern((model.deliveryTime ?: "0").toLong(), "yyyy-MM-dd")
                holder.tv_wanglai.text = "往来单位：" + model.compName
                // The quantity goes through DoubleUtil.replace before dicName is appended as its
                // unit.
                holder.tv_caigou_count.text = "采购数量：" + DoubleUtil.replace(model.num) + model.dicName

                // A conversion amount needs both weight and weightUinitId. The unit names come
                // from the "weightUnit" JSON stored in user data, and the shown amount is num
                // times weight; for example num "4" and weight "2.5" give 10.0 before
                // DoubleUtil.replace.
                if (model?.weight.isNullOrEmpty() || model?.weightUinitId.isNullOrEmpty()) {
                    holder.tv_huansuan.text = "换算量：暂无"
                } else {
                    holder.tv_huansuan.text = "换算量：暂无"
                    var danweiModel = Gson().fromJson<DanweiModel>(
                        GetUserInfo.getData(NimApplication.instance()!!, "weightUnit", "") as String,
                        DanweiModel::class.java
                    )
                    if (danweiModel != null) {
                        var i = 0
                        while (i < danweiModel.status!!.size) {
                            var model0 = danweiModel.status!![i]
                            if (model0.dicid.equals(model?.weightUinitId)) {
                                holder.tv_huansuan.text =
                                    "换算量：" + DoubleUtil.replace(((model?.num?.toDouble() ?: 0.0) * model?.weight!!.toDouble()).toString()) + model0.dicname
                                // This return leaves onBindViewHolder, not just the loop, so any
                                // code added after this block would be skipped whenever a unit
                                // matches.
                                return
                            }
                            i++
                        }
                    }
                }
            }

        }

        /**
         * Item ids equal positions, so ids change whenever rows shift.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }


    }

}
