/*
 * Shows a paged, pull-to-refresh list of items fetched from the server, with a filter popup and a
 * scan mode that ties every query to one plan id. initLoad reads the launch extras, builds the
 * list and fetches page 1; repertoryOutAndInselectPlanMateriel is the only fetch path and sends
 * currentPage plus the filter held in shaixuanModel. Pull-to-refresh, an EventBus message and a
 * filter submission all call onRefreshLoad first to clear rows and reset paging, then fetch;
 * load-more only advances currentPage. DataAdapter renders each parsed row and opens
 * GongXuRuKuDetailActivity for it.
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
import com.elsanex.lawtree.kotlin.model.api.GongxuRuKuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanRuKuSXModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.WindowKit
import com.elsanex.lawtree.kotlin.util.kit.WindowKit.WindowDismissListener
import com.elsanex.lawtree.kotlin.util.kit.WindowKit.WindowKitListener2
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedList

import kotlinx.android.synthetic.main.act_shenchan_ruku.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener itself, so the back button and the filter button set up in
 * initLoad both route to onClick below.
 */
class GongXuRuKuActivity : BaseActivity(), View.OnClickListener {
    var title: String = ""
    /**
     * Only sent to the server when isSaoMa is true; stays empty when the launch bundle has no
     * planId.
     */
    var planId: String = ""
    /**
     * True only when the "task" bundle carries type "sm"; then every request adds planId.
     */
    var isSaoMa: Boolean = false;
    private var mDataAdapter: DataAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var mCurrentCounter = 0
    /**
     * Set once a page comes back shorter than ConstantUtil.REQUEST_COUNT; load-more then shows the
     * no-more footer instead of fetching.
     */
    private var isEnd = false
    private val totalCount = 99
    /**
     * Null whenever no popup is showing, because both dismiss callbacks clear it; showWindow
     * builds a new window only in that case.
     */
    private var bottomWindow: PopupWindow? = null
    /**
     * The active filter, null meaning no filter; load-more reuses it so later pages match page 1.
     */
    private var shaixuanModel: ShenChanRuKuSXModel? = null
    /**
     * 1-based page number sent as pageNum; onRefreshLoad resets it to 1.
     */
    private var currentPage: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_shenchan_ruku)
        initLoad()
    }

    /**
     * Unregisters the EventBus subscription made in initLoad so the bus no longer delivers refresh
     * strings to a finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for any String posted on the default bus, and acts only on this
     * activity's exact refresh string. It resets paging before dropping the filter and fetching,
     * so the new request asks for page 1 with no filter fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOnRefreshLoad(string: String?) {
        if (string != null && string == "刷新+GongXuRuKuActivity") {
            onRefreshLoad()
            shaixuanModel = null
            repertoryOutAndInselectPlanMateriel(shaixuanModel)
        }
    }

    override fun initLoad() {
        super.initLoad()
        EventBus.getDefault().register(this)
        // Scan mode is chosen only from the "task" bundle; a missing bundle or any other type
        // leaves isSaoMa false.
        val bundle = intent.getBundleExtra("task")
        if (bundle != null && bundle.getString("type") == "sm") {
            isSaoMa = true
            planId = bundle.getString("planId")?:""
        } else {
            isSaoMa = false
        }
        ViewUtil.setViewsOnClickListenter(
                this,
                findViewById(R.id.ly_left),
                findViewById(R.id.tv_right))
        val tv_right = findViewById(R.id.tv_right) as TextView
        tv_right.setText("筛选")
        tv_right.setVisibility(View.VISIBLE)
        title = intent.getStringExtra("title")
        val tv_head = findViewById(R.id.tv_head) as TextView
        tv_head.setText(title)
        // Must run before the first fetch, because the response handler adds rows through
        // mDataAdapter and would skip them if it were still null.
        initRecyView()
        repertoryOutAndInselectPlanMateriel(shaixuanModel)
    }

    private fun initRecyView() {
        mDataAdapter = DataAdapter(this)
        // A no-op listener; rows start the detail screen directly and never call it.
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {
            }

        }
        // Wraps DataAdapter so the list view can add its own refresh header and load-more footer
        // around the data rows.
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        lrecycleview.setAdapter(mLRecyclerViewAdapter)
        lrecycleview.setLayoutManager(LinearLayoutManager(this))
        // 设置头部刷新样式
        lrecycleview.setRefreshProgressStyle(22)
        lrecycleview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                onRefreshLoad()
                // A pull-to-refresh drops any filter the user had set, unlike load-more, which
                // keeps it.
                shaixuanModel = null
                repertoryOutAndInselectPlanMateriel(shaixuanModel)
            }
        })
        lrecycleview.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isEnd) {
                    // The page is advanced before the request, so the fetch asks for the next
                    // page; onError steps it back after a failure.
                    currentPage++
                    repertoryOutAndInselectPlanMateriel(shaixuanModel)
                } else {
                    // 设置底部加载完毕后显示的视图
                    lrecycleview.setNoMore(true)
                }
            }
        })
        // 添加分割线
        val divider = DividerDecoration.Builder(this).setHeight(R.dimen.margin_1).setPadding(R.dimen.margin_1).setColorResource(R.color.color_white_f2f2f2).build()
        lrecycleview.addItemDecoration(divider)
    }

    /**
     * Clears the rows and notifies the wrapper before the next fetch, so results are appended to
     * an empty list rather than to old rows.
     */
    private fun onRefreshLoad() {// 清空列表并重置到第一页
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    private fun showWindow(tv: View, windowKit: WindowKitListener2) {
        // A new content view is inflated on every call and its fields start empty, so earlier
        // filter values are not kept between popups.
        val contentView = LayoutInflater.from(this).inflate(
                R.layout.window_shenchan_ruku, null, true) as ViewGroup
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, object : WindowDismissListener {
                override fun dismiss() {
                    bottomWindow = null
                }
            })
        }
        // Clearing the field on dismiss makes the next showWindow build a fresh window around the
        // freshly inflated content view.
        bottomWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                bottomWindow = null
            }
        })

        val et_shenchan_code = contentView.findViewById(R.id.et_shenchan_code) as EditText
        val et_wuliao_code = contentView.findViewById(R.id.et_wuliao_code) as EditText
        val et_wuliao_name = contentView.findViewById(R.id.et_wuliao_name) as EditText
        val et_wuliao_chicun = contentView.findViewById(R.id.et_wuliao_chicun) as EditText
        val et_wuliao_xinghao = contentView.findViewById(R.id.et_wuliao_xinghao) as EditText
        val et_wuliao_danwei = contentView.findViewById(R.id.et_wuliao_danwei) as EditText
        val tv_submit = contentView.findViewById(R.id.tv_confirm) as TextView
        val rl_kongbai = contentView.findViewById(R.id.rl_kongbai) as RelativeLayout
        val spinner_status = contentView.findViewById(R.id.spinner_status) as Spinner
        // The three spinner entries map, in order, to the source codes "1", "2" and "3" when
        // submitted.
        var dataList = LinkedList<String>(Arrays.asList("自产", "采购","其他"))
        val adapter = ArrayAdapter<String>(this, R.layout.spinner_item_2, dataList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_status.adapter = adapter

        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Fields are copied as typed, including empty strings;
                // repertoryOutAndInselectPlanMateriel later leaves out the empty ones.
                val model = ShenChanRuKuSXModel()
                model.materCode = et_wuliao_code.text.toString()
                model.materName = et_wuliao_name.text.toString()
                model.norms = et_wuliao_chicun.text.toString()
                model.model = et_wuliao_xinghao.text.toString()
                model.outCompNameF = et_wuliao_danwei.text.toString()
                model.planCode = et_shenchan_code.text.toString()
                when (spinner_status.selectedItem.toString()) {
                    "自产" -> {
                        model.source = "1"
                    }
                    "采购" -> {
                        model.source = "2"
                    }
                    "其他" -> {
                        model.source = "3"
                    }
                }
                // The callback runs before dismiss, so the caller stores the filter and starts the
                // reload while the popup is still on screen.
                windowKit.listener(model)
                bottomWindow?.dismiss()
            }
        })

        // A tap on the blank area around the form closes the popup without applying a filter.
        rl_kongbai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                bottomWindow?.dismiss()
            }
        })

        bottomWindow?.setTouchInterceptor(object : View.OnTouchListener {
            // Hides the keyboard on any touch and returns false, so the touch is still delivered
            // to the popup's views.
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                //隐藏软键盘
                var imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                return false
            }
        })

        bottomWindow?.let {
            showAsDropDown(it,tv)
        }
        bottomWindow?.update()
    }

    /**
     * Sizes the popup to fill the screen below the anchor. Example: a heightPixels of 1920 and an
     * anchor whose visible bottom is at 200 give a window height of 1720.
     */
    private fun showAsDropDown(bottomWindow: PopupWindow, anchor: View) {
        val rect = Rect()
        anchor.getGlobalVisibleRect(rect)
        val height = anchor.resources.displayMetrics.heightPixels - rect.bottom
        bottomWindow.height = height
        bottomWindow.showAsDropDown(anchor, 0, 0.getDp)
    }

    /**
     * Builds the query map, leaving out null or empty filter fields, so a null model sends only
     * paging, compId and, in scan mode, planId. Example: a filter with only materCode "A1" on page
     * 2 sends materCode, pageNum 2, pageSize 10 and compId.
     */
    private fun repertoryOutAndInselectPlanMateriel(model: ShenChanRuKuSXModel?) {
        val map: HashMap<String, Any> = HashMap()
        model?.materCode?.let {
            if (it.length > 0) {
                map.put("materCode", it)
            }
        }
        model?.materName?.let {
            if (it.length > 0) {
                map.put("materName", it)
            }
        }
        model?.norms?.let {
            if (it.length > 0) {
                map.put("norms", it)
            }
        }
        model?.model?.let {
            if (it.length > 0) {
                map.put("model", it)
            }
        }
        model?.outCompNameF?.let {
            if (it.length > 0) {
                map.put("outCompNameF", it)
            }
        }
        model?.planCode?.let {
            if (it.length > 0) {
                map.put("planCode", it)
            }
        }
        model?.source?.let {
            if (it.length > 0) {
                map.put("source", it)
            }
        }
        map.put("pageNum", currentPage)
        map.put("pageSize", ConstantUtil.REQUEST_COUNT)
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        if (isSaoMa) {
            map.put("planId", planId)
        }

        // The request runs on the IO scheduler and its callbacks run on the main thread, which
        // lets them touch the list and tv_tishi_1 directly.
        HttpKit3.getInstance()
                .create(Api::class.java)
                .repertoryOutAndInselectPlanMateriel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this,
                        "正在刷新") {
                    override fun onComplete() {
                        super.onComplete()
                        // Both onComplete and onError end the refresh state, so the header spinner
                        // stops whether or not the request succeeds.
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onNext(t: ResponseBody?) {
                        // The body is read into a string once, since an OkHttp ResponseBody can be
                        // consumed only a single time.
                        val s: String = (t as ResponseBody).string()
                        // A response containing the server's no-more-data text is not parsed; it
                        // marks the end, shows the empty hint only when no rows are held, and
                        // existing rows stay.
                        if (s.contains("没有更多数据")) {
                            isEnd = true
                            if (mDataAdapter?.dataList?.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            }
                        } else {
                            val list = Gson().fromJson(s, GongxuRuKuListModel::class.java).data!!
                                    .list as ArrayList<BaseModel>
                            // A short page marks the end. Example: if REQUEST_COUNT is 10 and 7
                            // rows arrive, isEnd becomes true and the next load-more shows the
                            // no-more footer.
                            if (list.size < ConstantUtil.REQUEST_COUNT) {
                                // the end
                                isEnd = true
                            }
                            mDataAdapter?.addAll(list)
                            mLRecyclerViewAdapter?.notifyDataSetChanged()
                            // The hint depends on the total rows held after appending, not on this
                            // page, so an empty later page keeps it hidden.
                            if (mDataAdapter?.dataList?.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            } else {
                                tv_tishi_1.visibility = View.GONE
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (currentPage > 1) {
                            currentPage--
                        }
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> finish()
            // The filter popup is anchored below the title bar; submitting stores the filter,
            // resets to page 1 and fetches again.
            R.id.tv_right -> showWindow(tv_head, object : WindowKitListener2 {
                override fun listener(model: BaseModel?) {
                    shaixuanModel = model as ShenChanRuKuSXModel?
                    onRefreshLoad()
                    repertoryOutAndInselectPlanMateriel(shaixuanModel)
                }

            })
        }
    }

    /**
     * Holds the rows as BaseModel, but onBindViewHolder expects each one to be the
     * GongxuRuKuListModel.DataModel.TempModel parsed from the response.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        private val mLayoutInflater: LayoutInflater
        var listener: MyListener? = null

        init {
            this.mContext = context
            mLayoutInflater = LayoutInflater.from(mContext)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_gongxu_ruku, parent, false)
            return ViewHolderContent(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ViewHolderContent
            // The cast throws if any other BaseModel type is ever added to the list.
            val model = getDataList()[position] as GongxuRuKuListModel.DataModel.TempModel

            holder.tv_plan_code.text = "生产计划号：" + model.planCode
            holder.tv_order_procedureName.text = model.procedureName
            holder.tv_name.text = model.materName
            holder.tv_code.text = "物料编号：" + model.materCode
            holder.tv_size.text = "规格尺寸：" + model.norms
            holder.tv_model.text = "型号：" + model.model
            // Only verName falls back to an empty string; the other fields are joined to their
            // labels as they are.
            holder.tv_bom.text = "BOM版本：" + (model.verName?:"")
            holder.tv_xuqiu_liang.text = "需求量：" + DoubleUtil.replace(model.taskNum)
            holder.tv_wancheng_liang.text = "已完成量：" + DoubleUtil.replace(model.actualNum)
            holder.tv_ruku_liang.text = "已入库量：" + model.finishNum

            // The click listener is replaced on every bind, so a recycled holder always opens the
            // row it currently shows, passed as the "model" extra.
            holder.tv_add.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mContext?.startActivity(Intent(mContext, GongXuRuKuDetailActivity::class.java)
                            .putExtra("model", model))
                }

            })
        }

        /**
         * Ids are positions, so they change when rows are cleared or inserted rather than
         * following an item.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Position 0 gets type 0 and every other row type 1, but onCreateViewHolder ignores the
         * type and inflates the same layout for both.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                position
            } else {
                1
            }
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding only sets text and
         * the click listener.
         */
        class ViewHolderContent : RecyclerView.ViewHolder {

            var tv_plan_code: TextView
            var tv_order_procedureName: TextView
            var tv_name: TextView
            var tv_add: TextView
            var tv_code: TextView
            var tv_size: TextView
            var tv_model: TextView
            var tv_bom: TextView
            var tv_xuqiu_liang: TextView
            var tv_wancheng_liang: TextView
            var tv_ruku_liang: TextView

            constructor(item: View) : super(item) {
                tv_plan_code = item.findViewById(R.id.tv_plan_code) as TextView
                tv_order_procedureName = item.findViewById(R.id.tv_order_procedureName) as TextView
                tv_name = item.findViewById(R.id.tv_name) as TextView
                tv_add = item.findViewById(R.id.tv_add) as TextView
                tv_code = item.findViewById(R.id.tv_code) as TextView
                tv_size = item.findViewById(R.id.tv_size) as TextView
                tv_model = item.findViewById(R.id.tv_model) as TextView
                tv_bom = item.findViewById(R.id.tv_bom) as TextView
                tv_xuqiu_liang = item.findViewById(R.id.tv_xuqiu_liang) as TextView
                tv_wancheng_liang = item.findViewById(R.id.tv_wancheng_liang) as TextView
                tv_ruku_liang = item.findViewById(R.id.tv_ruku_liang) as TextView
            }
        }
    }
}
