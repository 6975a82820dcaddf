/*
 * Shows a paged server list of materials for stock-in, with a filter popup, pull-to-refresh and
 * load-more, and opens a detail screen for a tapped row. initLoad reads the intent extras, builds
 * the list and sends the first request. Every reload takes the same path: onRefreshLoad clears the
 * list and resets paging, then repertoryOutAndInselectRepertory builds a query from the current
 * filter, page and mode flags and appends the returned rows to DataAdapter. currentPage, isEnd and
 * shaixuanModel are shared by refresh, load-more, filter and EventBus reloads. The title decides
 * both the extra request field and which detail screen a row opens.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.pdog.dimension.getDp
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
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Arrays
import java.util.LinkedList

import kotlinx.android.synthetic.main.act_shenchan_ruku.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShenChanRuKuActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the filter popup while it is open; both dismiss listeners set it back to null, so the
     * next showWindow creates a new window.
     */
    private var bottomWindow: PopupWindow? = null
    private var mCurrentCounter = 0
    /**
     * One-based page number sent as pageNum; load-more increments it and onRefreshLoad resets it
     * to 1.
     */
    private var currentPage = 1
    /**
     * Set once a page returns fewer than ConstantUtil.REQUEST_COUNT rows; from then on load-more
     * calls setNoMore instead of sending another request.
     */
    private var isEnd = false
    private var mDataAdapter: DataAdapter? = null
    private val totalCount = 99
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    /**
     * Filter applied last; null means no filter fields are sent. Load-more reuses it so later
     * pages keep the same filter, while pull-to-refresh and the refresh event clear it.
     */
    private var shaixuanModel :ShenChanRuKuSXModel? = null
    /**
     * True only when the "task" bundle has type "sm"; in that mode each request also carries
     * materId and verId when they are non-empty.
     */
    var isSaoMa = false
    /**
     * Shown in the header, copied into the adapter, and compared with fixed titles to choose
     * request fields and the row's target screen.
     */
    var title = ""
    var materId = ""
    var verId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_shenchan_ruku)
        initLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initLoad, so this activity stops receiving events once
        // it is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Receives String events on the main thread. Only this exact text triggers a reload from page
     * 1 with the filter dropped. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOnRefreshLoad(string: String?) {
        if (string != null && string.equals("刷新+ShenChanRuKuActivity")) {
            // The list must be cleared and currentPage reset before the request, or the new rows
            // would be appended to the old ones under the old page number.
            onRefreshLoad()
            shaixuanModel = null
            repertoryOutAndInselectRepertory(shaixuanModel)
        }
    }

    override fun initLoad() {
        super.initLoad()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        // The scan-mode fields are read only from this bundle; without it, or with any type other
        // than "sm", requests never send materId or verId.
        val bundle = intent.getBundleExtra("task")
        if (bundle != null) {
            if (bundle.getString("type") == "sm") {
                isSaoMa = true
                materId = bundle.getString("materId") ?: ""
                verId = bundle.getString("verId") ?: ""
            } else {
                isSaoMa = false
            }
        } else {
            isSaoMa = false
        }
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_right)
        tv_right.text = "筛选"
        tv_right.visibility = View.VISIBLE
        // title has to be set before initRecyView, because the adapter copies it only once, at
        // creation.
        title = intent.getStringExtra("title")
        tv_head.text = title
        initRecyView()
        // First load: no filter and page 1.
        repertoryOutAndInselectRepertory(shaixuanModel)
    }

    /**
     * 初始化RecycleView
     */
    private fun initRecyView() {
        mDataAdapter = DataAdapter(this)
        mDataAdapter?.title = title
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {

            }
        }
        // LRecyclerViewAdapter wraps DataAdapter, so every change to the data must be followed by
        // notifyDataSetChanged on this wrapper.
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        //移除头部视图
        mLRecyclerViewAdapter?.removeHeaderView()
        //移除底部视图
        mLRecyclerViewAdapter?.removeFooterView()
        //将mRecycleView与adapter进行绑定
        lrecycleview.adapter = mLRecyclerViewAdapter
        //设置线性布局管理器
        lrecycleview.layoutManager = LinearLayoutManager(this)

        lrecycleview.setRefreshProgressStyle(22)
        // Pull-to-refresh discards any applied filter and reloads page 1 unfiltered.
        lrecycleview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                onRefreshLoad()
                shaixuanModel = null
                repertoryOutAndInselectRepertory(shaixuanModel)
            }

        })
        lrecycleview.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Increments currentPage before the request, so the first load-more after page 1
                // asks for pageNum 2 with the same filter.
                if (!isEnd) {
                    currentPage++
                    repertoryOutAndInselectRepertory(shaixuanModel)
                } else {
                    lrecycleview.setNoMore(true)
                }

            }

        })
        val divider = DividerDecoration.Builder(this)
                .setHeight(R.dimen.margin_1)
                .setPadding(R.dimen.margin_1)
                .setColorResource(R.color.color_white_f2f2f2)
                .build()
        lrecycleview.addItemDecoration(divider)
    }

    /**
     * 清空列表并重置分页状态
     */
    private fun onRefreshLoad() {
        // Empties the adapter and refreshes the view right away, so the old rows disappear before
        // the new response arrives.
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    /**
     * Inflates the filter form anew on every call, creating the PopupWindow only when none exists.
     * On confirm it passes a filled ShenChanRuKuSXModel to windowKit and closes the popup.
     */
    private fun showWindow(tv: View, windowKit: WindowKit.WindowKitListener2) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.window_shenchan_ruku, null, true) as ViewGroup
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, -1, -1, object : WindowKit.WindowDismissListener {
                override fun dismiss() {
                    bottomWindow = null
                }

            })
        }
        // Replaces any dismiss listener on the window so that any dismissal, including close(),
        // clears bottomWindow.
        bottomWindow?.setOnDismissListener {
            bottomWindow = null

        }
        //关闭弹窗
        fun close() {
            bottomWindow?.dismiss()
        }

        val et_shenchan_code = contentView.findViewById<EditText>(R.id.et_shenchan_code)
        val et_wuliao_code = contentView.findViewById<EditText>(R.id.et_wuliao_code)
        val et_wuliao_name = contentView.findViewById<EditText>(R.id.et_wuliao_name)
        val et_wuliao_chicun = contentView.findViewById<EditText>(R.id.et_wuliao_chicun)
        val et_wuliao_xinghao = contentView.findViewById<EditText>(R.id.et_wuliao_xinghao)
        val et_wuliao_danwei = contentView.findViewById<EditText>(R.id.et_wuliao_danwei)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tv_confirm)
        val rl_kongbai = contentView.findViewById<RelativeLayout>(R.id.rl_kongbai)
        val spinner_status = contentView.findViewById<Spinner>(R.id.spinner_status)
        //来源：自产、采购、其他
        val list = LinkedList<String>(Arrays.asList("自产", "采购", "其他"))
        //适配器
        val adapter = ArrayAdapter<String>(this, R.layout.spinner_item_2, list)
        //设置样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //加载适配器
        spinner_status.adapter = adapter
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Builds a new model from the current field text on every confirm. Empty fields
                // stay in the model as empty strings and are dropped when the query is built.
                val model = ShenChanRuKuSXModel()
                model.materCode = et_wuliao_code.text.toString()
                model.materName = et_wuliao_name.text.toString()
                model.norms = et_wuliao_chicun.text.toString()
                model.model = et_wuliao_xinghao.text.toString()
                model.outCompNameF = et_wuliao_danwei.text.toString()
                model.planCode = et_shenchan_code.text.toString()
                val string = spinner_status.selectedItem.toString()
                // For example, choosing "采购" sends source "2", which the row binding shows back as
                // "来源:采购".
                when (string) {
                    "自产" -> model.source = "1"
                    "采购" -> model.source = "2"
                    "其他" -> model.source = "3"
                }
                windowKit.listener(model)
                close()
            }
        })
        // Tapping the blank area closes the popup without calling windowKit, so the current filter
        // and list stay as they are.
        rl_kongbai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                close()
            }

        })
        //触摸弹窗时隐藏软键盘
        bottomWindow?.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(p0!!.windowToken, 0)
                return false
            }
        })
        // Shows the popup under the header, using the height computed below.
        bottomWindow?.let { showAsDropDown(it, tv) }
        bottomWindow?.update()
    }

    /**
     * Makes the popup fill the screen below the anchor. Example: screen height 1920 and anchor
     * bottom at 200 in screen coordinates gives a window height of 1720.
     */
    private fun showAsDropDown(bottomWindow: PopupWindow, anchor: View) {
        val rect = Rect()
        anchor.getGlobalVisibleRect(rect)
        val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
        bottomWindow.height = h
        bottomWindow.showAsDropDown(anchor, 0, getDp(0))
    }

    /**
     * 入库物料列表
     */
    private fun repertoryOutAndInselectRepertory(model: ShenChanRuKuSXModel?) {
        // Each filter field is sent only when it is non-null and non-empty; a null model therefore
        // adds no filter keys at all.
        val map = HashMap<String, Any>()
        if (model?.materCode != null && model.materCode!!.isNotEmpty()) {
            map.put("materCode", model.materCode!!)
        }
        if (model?.materName != null && model.materName!!.isNotEmpty()) {
            map.put("materName", model.materName!!)
        }
        if (model?.norms != null && model.norms!!.isNotEmpty()) {
            map.put("norms", model.norms!!)
        }
        if (model?.model != null && model.model!!.isNotEmpty()) {
            map.put("model", model.model!!)
        }
        if (model?.outCompNameF != null && model.outCompNameF!!.isNotEmpty()) {
            map.put("outCompNameF", model.outCompNameF!!)
        }
        if (model?.planCode != null && model.planCode!!.isNotEmpty()) {
            map.put("planCode", model.planCode!!)
        }
        if (model?.source != null && model.source!!.isNotEmpty()) {
            map.put("source", model.source!!)
        }

        // Always sends pageNum and a page size of 10, whatever the filter.
        map.put("pageNum", currentPage)
        map.put("pageSize", ConstantUtil.REQUEST_COUNT)
        if (isSaoMa) {
            if (materId.isNotEmpty()) {
                map.put("materId", materId)
            }
            if (verId.isNotEmpty()) {
                map.put("verId", verId)
            }
        }
        // property is sent only for the "废品入库" title; every other title leaves it out.
        if (title.equals("废品入库")) {
            map.put("property", 4)
        }
        // compId is read from stored user info each time, with an empty string as the default.
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        val apiWok = HttpKit3.getInstance()
        // The request runs on the IO scheduler, and the callbacks run on the main thread because
        // they touch views.
        apiWok.create(Api::class.java)
                .repertoryOutAndInselectRepertory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在刷新") {
                    override fun onComplete() {
                        super.onComplete()
                        // refreshComplete is called both on completion and on error, so the
                        // refresh or load-more indicator stops either way.
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (currentPage > 1) {
                            currentPage--
                        }
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onNext(t: ResponseBody?) {
                        // The body is read only once into json, and both branches below work from
                        // that string.
                        val json = t!!.string()
                        // The server's "没有更多数据" text ends paging and reveals the empty-state view
                        // only when no rows are shown; the list and the page stay as they were.
                        if (json.contains("没有更多数据")) {
                            isEnd = true
                            if (mDataAdapter?.dataList?.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            }
                        } else {
                            val model = Gson().fromJson(json, ShenChanRuKuListModel::class.java)
                            val data = model.data
                            val list = data!!.list
                            // A short page is taken as the last one, so load-more stops after it.
                            if (list!!.size < ConstantUtil.REQUEST_COUNT) {
                                isEnd = true
                            }
                            // Rows are appended; after a refresh the list was already cleared, so
                            // page 1 in effect replaces the old content.
                            mDataAdapter?.addAll(list)
                            mLRecyclerViewAdapter?.notifyDataSetChanged()
                            // The empty-state view depends on the total row count in the adapter,
                            // not on the size of this page.
                            if (mDataAdapter?.dataList?.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            } else {
                                tv_tishi_1.visibility = View.GONE
                            }
                        }
                    }

                })

    }

    /**
     * 所有点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right -> {
                // Anchors the filter popup below the header. On confirm it stores the filter,
                // resets paging and requests page 1 with it.
                showWindow(tv_head, object : WindowKit.WindowKitListener2 {
                    override fun listener(model: BaseModel?) {
                        shaixuanModel = model as ShenChanRuKuSXModel?
                        onRefreshLoad()
                        repertoryOutAndInselectRepertory(shaixuanModel)
                    }
                })
            }
            R.id.ly_left -> {
                finish()
            }
        }
    }

    /**
     * Holds the rows as BaseModel, and onBindViewHolder casts each one to
     * ShenChanRuKuListModel.DataModel.TempModel.
     */
    class DataAdapter(context: Context?) :
            ListBaseAdapter<BaseModel>() {
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        var listener: MyListener? = null
        var title: String? = null

        /**
         * mContext comes from ListBaseAdapter and is used to start the detail activities.
         */
        init {
            mContext = context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val holder = ViewHolderContent(mLayoutInflater.inflate(R.layout.adapter_shenchan_ruku, parent, false))
            return holder
        }

        /**
         * Position 0 gets type 0 and every other position gets type 1, but onCreateViewHolder
         * ignores the type and inflates the same layout for both.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> position
                else -> 1
            }
        }

        /**
         * Item ids are just list positions, so an id follows the position, not the data.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
            val holder = holder1 as ViewHolderContent
            val model = dataList[position] as ShenChanRuKuListModel.DataModel.TempModel
            holder.tv_name.text = model.materName
            holder.tv_code.text = "物料编号：" + model.materCode
            holder.tv_size.text = "规格尺寸：" + model.norms
            holder.tv_model.text = "型号：" + model.model
            holder.tv_bom.text = "BOM版本：" + (model.verName ?: "")
            // Integer source codes 1, 2 and 3 become the same labels the filter spinner offers.
            when (model.source) {
                1 -> holder.tv_source.text = "来源:自产"
                2 -> holder.tv_source.text = "来源:采购"
                3 -> holder.tv_source.text = "来源:其他"
            }
            // The listener is set again on every bind so that it captures this row's model. The
            // adapter's title picks the target screen, and any title not listed here makes the tap
            // do nothing.
            holder.tv_add.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    when (title) {
                        "采购入库（新增）" -> {
                            this@DataAdapter.mContext?.startActivity(Intent(this@DataAdapter.mContext, CaiGouRuKuDetailActivity::class.java)
                                    .putExtra("model", model))
                        }
                        "废品入库" -> {
                            this@DataAdapter.mContext?.startActivity(Intent(this@DataAdapter.mContext, FeiPinRuKuDetailActivity::class.java)
                                    .putExtra("model", model))
                        }
                        "生产入库" -> {
                            this@DataAdapter.mContext?.startActivity(Intent(this@DataAdapter.mContext, ShenChanRuKuDetailActivity::class.java)
                                    .putExtra("model", model))
                        }
                        "其他入库" -> {
                            this@DataAdapter.mContext?.startActivity(Intent(this@DataAdapter.mContext, OtherRuKuDetailActivity::class.java)
                                    .putExtra("model", model))
                        }
                        "委外入库" -> {
                            this@DataAdapter.mContext?.startActivity(Intent(this@DataAdapter.mContext, WeiWaiRuKuDetailActivity::class.java)
                                    .putExtra("model", model))
                        }
                        "工序入库" -> {
                            this@DataAdapter.mContext?.startActivity(Intent(this@DataAdapter.mContext, GongXuRuKuActivity::class.java)
                                    .putExtra("model", model))
                        }
                    }
                }

            })
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding only sets text and
         * listeners.
         */
        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {
            lateinit var tv_name: TextView
            lateinit var tv_add: TextView
            lateinit var tv_code: TextView
            lateinit var tv_size: TextView
            lateinit var tv_model: TextView
            lateinit var tv_bom: TextView
            lateinit var tv_source: TextView

            init {
                tv_name = item.findViewById(R.id.tv_name)
                tv_add = item.findViewById(R.id.tv_add)
                tv_code = item.findViewById(R.id.tv_code)
                tv_size = item.findViewById(R.id.tv_size)
                tv_model = item.findViewById(R.id.tv_model)
                tv_bom = item.findViewById(R.id.tv_bom)
                tv_source = item.findViewById(R.id.tv_source)
            }
        }
    }
}
