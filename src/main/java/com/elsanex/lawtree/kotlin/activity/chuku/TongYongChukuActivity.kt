/*
 * Shows stock items that can be taken out of inventory, loaded ten per page, with pull-to-refresh,
 * load-more and a filter popup. Tapping an item opens a detail screen chosen by the title passed
 * in the intent. initLoad reads the intent, builds the list and sends the first query.
 * repertoryOutAndInselectRepertory builds a request from currentPage, shaixuanModel and the intent
 * values, and appends the parsed rows to DataAdapter, which LRecyclerViewAdapter wraps. Since rows
 * are only ever appended, every fresh query must first call onRefreshLoad. An EventBus string
 * event starts the same reset; it is registered in initLoad and unregistered in onDestroy.
 */
package com.elsanex.lawtree.kotlin.activity.chuku

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.pdog.dimension.dp
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.ShenChanRuKuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanRuKuSXModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.WindowKit
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Arrays
import java.util.LinkedList

import kotlinx.android.synthetic.main.act_tongyong_chuku.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TongYongChukuActivity : BaseActivity(), View.OnClickListener {

    private var bottomWindow: PopupWindow? = null
    /**
     * Set from the intent bundle; when true, each request also carries the materId and verId read
     * from that bundle.
     */
    var isSaoMa = false//用于判断此页面是否属于扫码添加,标识
    /**
     * Becomes true when a page returns fewer rows than ConstantUtil.REQUEST_COUNT or the no-more-data
     * message; load-more then only marks the list as having no more rows.
     */
    private var isEnd = false
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var mDataAdapter: DataAdapter? = null
    private var mCurrentCounter = 0
    private val totalCount = 99
    /**
     * Current filter from the popup; null means no filter, in which case the request falls back to
     * canOutStatus "1".
     */
    private var shaixuanModel: ShenChanRuKuSXModel? = null
    /**
     * Raised by load-more just before a request and reset to 1 by onRefreshLoad, so it always
     * names the page being fetched next.
     */
    private var currentPage = 1 //当前是第几页
    /**
     * Read in two places: the request adds property 4 for one title, and the adapter picks the
     * detail screen by it.
     */
    var title = ""
    var materId = ""
    var verId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_tongyong_chuku)
        initLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOnRefreshLoad(string: String?) {
        // Only this exact string triggers a reload; any other String posted on the bus is ignored.
        if (string == "刷新+TongYongChukuActivity") {
            onRefreshLoad()
            // Resetting before the request matters because the response handler appends: page 1
            // must land in an emptied adapter with the filter cleared.
            shaixuanModel = null
            repertoryOutAndInselectRepertory(shaixuanModel)
        }
    }

    override fun initLoad() {
        super.initLoad()
        // Paired with the unregister in onDestroy so the bus does not keep delivering to a
        // finished activity.
        EventBus.getDefault().register(this)
        // Scan mode needs a "task" bundle whose "type" is "sm"; a missing bundle or any other type
        // leaves the extra filters off, and missing ids become empty strings, which are then not
        // sent.
        val bundle = intent.getBundleExtra("task")
        if (null != bundle && bundle.getString("type") == "sm") {//扫码添加,标定
            isSaoMa = true
            materId = bundle.getString("materId") ?: ""
            verId = bundle.getString("verId") ?: ""
        } else {
            isSaoMa = false
        }
        ViewUtil.setViewsOnClickListenter(
            this, ly_left, tv_right
        )
        tv_right.text = "筛选"
        tv_right.visibility = View.VISIBLE
        // title must be set before initRecyView, which copies it into the adapter once.
        title = intent.getStringExtra("title")
        tv_head.text = title
        // The adapter and list must exist before the first request, since its response appends
        // into mDataAdapter and stops the lrecycleview refresh indicator.
        initRecyView()
        repertoryOutAndInselectRepertory(shaixuanModel)
    }

    /**
     * 初始化表格
     */
    private fun initRecyView() {
        val context = this@TongYongChukuActivity
        mDataAdapter = DataAdapter(context)
        mDataAdapter?.title = title
        // A listener that does nothing; item taps are handled inside the adapter itself.
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {
            }
        }

        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        //相关配置
        lrecycleview.adapter = mLRecyclerViewAdapter
        lrecycleview.layoutManager = LinearLayoutManager(context)
        lrecycleview.setRefreshProgressStyle(22) //设置下拉刷新Progress的样式
        // Pull-to-refresh also drops the current filter, so the list returns to the unfiltered
        // "可出" view.
        lrecycleview.setOnRefreshListener {
            onRefreshLoad()
            shaixuanModel = null
            repertoryOutAndInselectRepertory(shaixuanModel)
        }
        lrecycleview.setOnLoadMoreListener { // 加载更多监听器
            // The next page is requested with the same filter; once isEnd is set, no request is
            // sent.
            if (!isEnd) {
                currentPage++
                repertoryOutAndInselectRepertory(shaixuanModel)
            } else {
                lrecycleview.setNoMore(true)
            }
        }
        //添加分割线
        val divider = DividerDecoration.Builder(context)
            .setHeight(R.dimen.margin_1)
            .setPadding(R.dimen.margin_1)
            .setColorResource(R.color.color_white_f2f2f2)
            .build()
        lrecycleview.addItemDecoration(divider)
    }

    /**
     * 重置数据
     */
    private fun onRefreshLoad() {
        // Clears the rows and notifies the wrapper adapter, which is the one attached to the list.
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    /**
     * 筛选窗口
     */
    @SuppressLint("InflateParams")
    private fun showWindow(tv: View,windowKit:WindowKit.WindowKitListener2){
        // A new layout is inflated on every call, and the listeners below are bound to these new
        // views.
        val v = LayoutInflater.from(this).inflate(R.layout.window_shenchan_ruku, null, true)
        val longView = v as ViewGroup
        val context = this@TongYongChukuActivity
        // A popup is built only when none is held; both dismiss callbacks null the reference, so
        // the next filter tap builds a fresh one.
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(longView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, object : WindowKit.WindowDismissListener {
                    override fun dismiss() {
                        bottomWindow = null
                    }
                })
        }
        bottomWindow?.setOnDismissListener { bottomWindow = null }
        val etShenchanCode = longView.findViewById<EditText>(R.id.et_shenchan_code)//生产令号
        val etWuliaoCode = longView.findViewById<EditText>(R.id.et_wuliao_code)//物料编码
        val etWuliaoName = longView.findViewById<EditText>(R.id.et_wuliao_name)//物料名称
        val etWuliaoChicun =
            longView.findViewById<EditText>(R.id.et_wuliao_chicun)//物料尺寸(材质尺寸)
        val etWuliaoXinghao = longView.findViewById<EditText>(R.id.et_wuliao_xinghao)//型号
        val etWuliaoDanwei = longView.findViewById<EditText>(R.id.et_wuliao_danwei)//单位
        val tv_sure = longView.findViewById<TextView>(R.id.tv_confirm)//确定
        val rlKongbai = longView.findViewById<RelativeLayout>(R.id.rl_kongbai)//空白区域1
        //***************************************************
        //状态选择
        val spinnerZhuangtai = longView.findViewById<Spinner>(R.id.spinner_status)
        // The label order matters: on confirm, "自产", "采购" and "其他" become source "1", "2" and "3".
        val carStatusList = LinkedList(Arrays.asList("自产", "采购", "其他"))
        val adapter = ArrayAdapter(context, R.layout.spinner_item_2, carStatusList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerZhuangtai.adapter = adapter
        //***************************************************
        //可出状态选择
        val rlKechu = longView.findViewById<RelativeLayout>(R.id.rl_kechu)
        rlKechu.visibility = View.VISIBLE
        val spinnerKechu = longView.findViewById<Spinner>(R.id.spinner_kechu)
        // Position 0 ("可出") is sent as canOutStatus "1"; any other position is sent as "0".
        val carStatusList1 = LinkedList(Arrays.asList("可出", "不可出"))
        val adapter1 = ArrayAdapter(context, R.layout.spinner_item_2, carStatusList1)
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerKechu.adapter = adapter1
        //***************************************************
        //确定
        tv_sure.setOnClickListener {
            // Blank text fields are later skipped by the request builder, so an empty field means
            // no filter on that column. The spinner always has a selection, so source is always
            // set. Example: entering only a material name with default spinners sends canOutStatus
            // "1", materName and source "1", plus paging.
            val model = ShenChanRuKuSXModel()
            val position = spinnerKechu.selectedItemPosition
            model.canOutStatus = if (position==0)"1" else "0"//可出状态:0不可出;1可出
            model.materCode = etWuliaoCode.text.toString()
            model.materName = etWuliaoName.text.toString()
            model.norms = etWuliaoChicun.text.toString()
            model.model = etWuliaoXinghao.text.toString()
            model.outCompNameF = etWuliaoDanwei.text.toString()
            model.planCode = etShenchanCode.text.toString()
            when(spinnerZhuangtai.selectedItem.toString()){
                "自产"-> model.source= "1"
                "采购"-> model.source= "2"
                "其他"-> model.source= "3"
            }
            // The callback in onClick stores the model, resets paging and reloads; the popup
            // closes afterwards.
            windowKit.listener(model)
            bottomWindow?.dismiss()
        }
        // Tapping the blank area closes the popup without applying anything.
        rlKongbai.setOnClickListener { bottomWindow?.dismiss() }
        // Hides the soft keyboard on any touch; returning false lets the touch still reach the
        // popup's views normally.
        bottomWindow?.setTouchInterceptor(View.OnTouchListener { view, motionEvent ->
            val imm = this@TongYongChukuActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            false
        })
        // Sizes the popup to fill the screen below the anchor before showing it.
        bottomWindow?.let { showAsDropDown(it, tv) }
        bottomWindow?.update()
    }

    /**
     * 在指定控件的底下显示弹窗
     */
    private fun showAsDropDown(bottomWindow: PopupWindow, view: View) {
        val outRect = Rect()
        // Height is screen height minus the anchor's bottom edge. Example: with a 1920 px screen
        // and the anchor's bottom at 200 px, the popup is 1720 px tall, shown directly under the
        // anchor with no vertical offset.
        view.getGlobalVisibleRect(outRect)
        val h =
            view.resources.displayMetrics.heightPixels - outRect.bottom
        bottomWindow.height = h
        bottomWindow.showAsDropDown(view, 0, 0.dp)
    }

    /**
     * 【LRecyclerView】查询库存列表
     */
    private fun repertoryOutAndInselectRepertory(model: ShenChanRuKuSXModel?) {
        val map = HashMap<String, Any>()
        // A null model or an empty status sends "1", so unfiltered loads show only items that can
        // be taken out.
        val canOutStatus = model?.canOutStatus//筛选要用(1:可出,0:不可出), 非筛选请求时,一般为1
        if (!canOutStatus.isNullOrEmpty()) {
            map["canOutStatus"] = canOutStatus!!
        } else {
            map["canOutStatus"] = "1"
        }
        // Each filter field is sent only when it is non-null and non-empty, so blank popup fields
        // add nothing.
        if (null != model) {
            model.materCode?.let {
                if (it.isNotEmpty()) {
                    map["materCode"] = it
                }
            }
            model.materName?.let {
                if (it.isNotEmpty()) {
                    map["materName"] = it
                }
            }
            model.norms?.let {
                if (it.isNotEmpty()) {
                    map["norms"] = it
                }
            }
            model.model?.let {
                if (it.isNotEmpty()) {
                    map["model"] = it
                }
            }
            model.outCompNameF?.let {
                if (it.isNotEmpty()) {
                    map["outCompNameF"] = it
                }
            }
            model.planCode?.let {
                if (it.isNotEmpty()) {
                    map["planCode"] = it
                }
            }
            model.source?.let {
                if (it.isNotEmpty()) {
                    map["source"] = it
                }
            }
        }
        map["pageNum"] = currentPage
        map["pageSize"] = ConstantUtil.REQUEST_COUNT
        // Scan-mode ids are sent only when non-empty.
        if (isSaoMa) {//扫码添加,标定
            if (materId.isNotEmpty()) {
                map["materId"] = materId
            }
            if (verId.isNotEmpty()) {
                map["verId"] = verId
            }
        }
        // Only "废品出库" adds property 4; every other title sends no property.
        when (title) {
            "废品出库" -> {//废品固定值4
                map["property"] = 4
            }
        }
        // compId comes from stored user info and is converted to a string.
        map["compId"] = GetUserInfo.getData(this, "compId", "").toString()
        // The call runs on the io scheduler and results come back on the main thread, so the
        // callbacks can touch views directly.
        HttpKit3.getInstance().create(Api::class.java)
            .repertoryOutAndInselectRepertory(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<ResponseBody>(this, "正在刷新") {
                override fun onComplete() {
                    super.onComplete()
                    // Stopping the refresh indicator in both onComplete and onError ends the pull
                    // or load-more animation whether or not the call succeeds.
                    lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // A failed load-more leaves the page to be requested again next time.
                    if (currentPage > 1) {
                        currentPage--
                    }
                    lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                }

                override fun onNext(t: ResponseBody?) {
                    val json = (t as ResponseBody).string()
                    // A body with this text is treated as "no rows": nothing is parsed, isEnd is
                    // set, and the empty hint is shown only when no rows are listed.
                    if (json.contains("没有更多数据")) {
                        isEnd = true
                        if ((mDataAdapter?.dataList?.size ?: 0) == 0) {
                            tv_tishi_1.visibility = View.VISIBLE
                        }
                    } else {
                        val itemModel =
                            Gson().fromJson(json, ShenChanRuKuListModel::class.java)
                        val data = itemModel.data!!
                        val list = data.list as ArrayList<BaseModel>
                        // A short page marks the end, so later load-more calls send no request.
                        if (list.size < ConstantUtil.REQUEST_COUNT) {
                            isEnd = true
                        }
                        // Appends to what is already shown, which is why new queries must clear
                        // the adapter first.
                        mDataAdapter?.addAll(list)
                        mLRecyclerViewAdapter?.notifyDataSetChanged()

                        // The empty hint depends on the adapter's total rows, not on this page
                        // alone; return skips hiding it.
                        mDataAdapter?.dataList?.let {
                            if (it.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                                return
                            }
                        }
                        tv_tishi_1.visibility = View.GONE
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> this@TongYongChukuActivity.finish()
            R.id.tv_right -> {
                //筛选
                showWindow(tv_head, object : WindowKit.WindowKitListener2 {
                    override fun listener(model: BaseModel?) {
                        // Replaces the filter, clears rows, resets paging, then fetches page 1
                        // with the new filter.
                        shaixuanModel = model as ShenChanRuKuSXModel?
                        onRefreshLoad()
                        repertoryOutAndInselectRepertory(shaixuanModel)
                    }
                })
            }
        }
    }

    /**
     * 【适配器】
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        private val mLayoutInflater: LayoutInflater
        var listener: MyListener? = null
        var title: String? = null


        init {
            mLayoutInflater = LayoutInflater.from(context)
            // mContext is kept so the add button can start activities from inside the adapter.
            mContext = context
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ViewHolderContent(
                mLayoutInflater.inflate(
                    R.layout.adapter_tongyong_chuku,
                    parent,
                    false
                )
            )
        }

        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {
            var tv_name: TextView = item.findViewById(R.id.tv_name)
            var tv_add: TextView = item.findViewById(R.id.tv_add)
            var tv_code: TextView = item.findViewById(R.id.tv_code)
            var tv_size: TextView = item.findViewById(R.id.tv_size)
            var tv_model: TextView = item.findViewById(R.id.tv_model)
            var tv_bom: TextView = item.findViewById(R.id.tv_bom)
            var tv_source: TextView = item.findViewById(R.id.tv_source)
            var tv_keyong_kucun: TextView = item.findViewById(R.id.tv_keyong_kucun)
            var tv_kechu_kucun: TextView = item.findViewById(R.id.tv_kechu_kucun)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Assumes every holder is a ViewHolderContent and every row is a TempModel, which is
            // the type the list response is parsed into.
            val mHolderCaptial = holder as ViewHolderContent
            val model =
                dataList[position] as ShenChanRuKuListModel.DataModel.TempModel
            mHolderCaptial.tv_name.text = model.materName
            mHolderCaptial.tv_code.text = "物料编号：" + model.materCode
            mHolderCaptial.tv_size.text = "规格尺寸：" + model.norms
            mHolderCaptial.tv_model.text = "型号：" + model.model
            // A null version name shows as an empty value rather than the word null.
            mHolderCaptial.tv_bom.text = "BOM版本：" + (model.verName ?: "")
            // Only source codes 1, 2 and 3 set a label.
            when (model.source) {
                1 -> mHolderCaptial.tv_source.text = "来源:自产"
                2 -> mHolderCaptial.tv_source.text = "来源:采购"
                3 -> mHolderCaptial.tv_source.text = "来源:其他"
            }
            mHolderCaptial.tv_keyong_kucun.text = "可用库存:" + DoubleUtil.replace(model.rep_num)
            mHolderCaptial.tv_kechu_kucun.text = "可出库存:" + DoubleUtil.replace(model.canOutStock.toString())
            // The chosen detail screen receives the row under the "model" extra; a title outside
            // these five cases makes the button do nothing.
            mHolderCaptial.tv_add.setOnClickListener {
                when (title) {
                    "生产出库" -> {
                        mContext?.startActivity(
                            Intent(
                                mContext,
                                ShenChanChukuDetailActivity::class.java
                            ).putExtra("model", model)
                        )
                    }
                    "其他出库" -> {
                        mContext?.startActivity(
                            Intent(
                                mContext,
                                OtherChuKuDetailActivity::class.java
                            ).putExtra("model", model)
                        )
                    }
                    "委外出库" -> {
                        mContext?.startActivity(
                            Intent(
                                mContext,
                                WeiwaiChukuDetailActivtiy::class.java
                            ).putExtra("model", model)
                        )
                    }
                    "废品出库" -> {
                        mContext?.startActivity(
                            Intent(
                                mContext,
                                FeiPinChuKuDetailActivity::class.java
                            ).putExtra("model", model)
                        )
                    }
                    "销售出库(新增)" -> {
                        mContext?.startActivity(
                            Intent(
                                mContext,
                                SaleChukuNewDetailActivity::class.java
                            ).putExtra("model", model)
                        )
                    }
                }
            }
        }


        /**
         * Item ids are just positions, so they change as rows shift.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Position 0 gets type 0 and every other row type 1, but onCreateViewHolder ignores
         * viewType, so all rows use the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                position
            } else {
                1
            }
        }
    }


}
