/*
 * Lists plan materials that are available for process out-stock, one page at a time, and opens an
 * out-stock detail screen for a chosen row. When the launch bundle marks a scan entry, every query
 * is narrowed to one planId. Each fetch sends the current page and the stored filter
 * (shaixuanModel) to the API, and the rows are appended to DataAdapter through its
 * LRecyclerViewAdapter wrapper. Pull-to-refresh, the filter popup and an EventBus message all call
 * onRefreshLoad first and then fetch. That order matters because currentPage, isEnd and the
 * adapter's rows are shared across every request.
 */
package com.elsanex.lawtree.kotlin.activity.chuku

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
import com.pdog.dimension.dp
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
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedList

import kotlinx.android.synthetic.main.act_gongxu_chuku.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 包含 工序出库、扫码工序
 */
class GongXuChukuActivity : BaseActivity(), View.OnClickListener {

    // recyclerview 加入adapter数据
    private var mDataAdapter: DataAdapter? = null
    /**
     * Wrapper that the RecyclerView actually holds; it must be notified after mDataAdapter
     * changes, or the list does not redraw.
     */
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null

    private var mCurrentCounter = 0

    private val totalCount = 99
    /**加载的数据页码*/
    private var currentPage = 1
    /**是否加载到最后一页*/
    private var isEnd = false
    /** 是否是扫码进入 */
    var isSaoMa: Boolean = false

    /**
     * Read from the launch intent in initLoad and passed to the adapter before the list is built.
     */
    var title: String = ""
    // 扫码条件下传入的值
    var planId: String = ""


    /**
     * The layout must be set before initLoad, because initLoad and the fetch touch views from
     * act_gongxu_chuku.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_gongxu_chuku)
        initLoad()
    }

    /**
     * Pairs with the register call in initLoad so the bus no longer holds this activity after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Only this exact message string starts a reload. Any other string, or null, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)         //*注解此方法用于接收事件,ThreadMode在主线程接收事件
    fun getOnRefreshLoad(message: String?) {
        if (message != null && message == "刷新+GongXuChukuActivity") {
            // Paging is reset and the filter is dropped, then page 1 is fetched without filters,
            // the same as a pull-to-refresh.
            onRefreshLoad()
            shaixuanModel = null
            repertoryOutAndInselectPlanMateriel(shaixuanModel)
        }
    }


    /**
     * 初始化 数据
     */
    override fun initLoad() {
        super.initLoad()

        // Registered here and unregistered in onDestroy. initLoad must therefore run only once per
        // instance, or the bus would see a second register.
        EventBus.getDefault().register(this)// 订阅

        // Scan mode needs a "task" bundle whose "type" is "sm". A missing "planId" becomes "", and
        // that empty value is still sent as the planId parameter.
        val bundleExtra = intent.getBundleExtra("task")
        if (bundleExtra != null && bundleExtra.getString("type") == "sm") {
            isSaoMa = true
            planId = bundleExtra.getString("planId") ?: ""
        } else {
            isSaoMa = false
        }
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_right)
        tv_right.text = "筛选"
        tv_right.visibility = View.VISIBLE

        // 标题名称
        title = intent.getStringExtra("title")
        // The same title string is given to the adapter in initRecyView, so initRecyView has to
        // run after this line.
        tv_head.text = title


        // The list has to exist before the first fetch. Otherwise mDataAdapter is still null and
        // addAll silently drops the first page.
        initRecyView()
        repertoryOutAndInselectPlanMateriel(shaixuanModel)
    }

    private fun initRecyView(){

        mDataAdapter = DataAdapter(this)

        mDataAdapter?.title = title
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {
            }
        }

        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)

        // Removes the wrapper's header and footer so that adapter positions match positions in the
        // data list.
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()


        lrecycleview.adapter = mLRecyclerViewAdapter
        lrecycleview.layoutManager = LinearLayoutManager(this)
        lrecycleview.setRefreshProgressStyle(22)
        // Follows the same reset, clear-filter and fetch sequence as the EventBus refresh.
        lrecycleview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                onRefreshLoad()
                shaixuanModel = null
                repertoryOutAndInselectPlanMateriel(shaixuanModel)
            }
        })
        // Load-more keeps shaixuanModel, so later pages use the same filter as page 1. Once isEnd
        // is true, no request is made and the no-more footer is shown.
        lrecycleview.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isEnd) {
                    currentPage++
                    repertoryOutAndInselectPlanMateriel(shaixuanModel)
                } else {
                    //the end
                    lrecycleview.setNoMore(true)
                }
            }
        })


        val divider = DividerDecoration.Builder(this).setHeight(R.dimen.margin_1).setPadding(R.dimen.margin_1).setColorResource(R.color.color_white_f2f2f2).build()
        lrecycleview.addItemDecoration(divider)


    }

    /**
     * Must run before a fresh fetch. Without it, page 1 would be appended after the old rows, and
     * a stale isEnd would block load-more.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()

        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }


    /**
     * Set back to null whenever the popup closes, so each showWindow call builds a new window
     * around freshly inflated content.
     */
    private var bottomWindow: PopupWindow? = null

    /**
     * 筛选
     */
    private fun showWindow(tv: View, windowKit: WindowKit.WindowKitListener2) {
        // The content is inflated again on every call, so the fields open empty and do not show
        // the previous filter values.
        val chooseWindow = LayoutInflater.from(this).inflate(R.layout.window_shenchan_ruku, null, true) as ViewGroup
        // 设置宽高
        bottomWindow = bottomWindow ?: WindowKit.getWindow(chooseWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, object : WindowKit.WindowDismissListener {
            override fun dismiss() {
                bottomWindow = null
            }
        })

        // Both dismiss paths clear the reference, so the next opening cannot reuse a window that
        // has already been dismissed.
        bottomWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                bottomWindow = null
            }
        })

        val et_shenchan_code = chooseWindow.findViewById(R.id.et_shenchan_code) as EditText
        val et_wuliao_code = chooseWindow.findViewById(R.id.et_wuliao_code) as EditText
        val et_wuliao_name = chooseWindow.findViewById(R.id.et_wuliao_name) as EditText
        val et_wuliao_chicun = chooseWindow.findViewById(R.id.et_wuliao_chicun) as EditText
        val et_wuliao_xinghao = chooseWindow.findViewById(R.id.et_wuliao_xinghao) as EditText
        val et_wuliao_danwei = chooseWindow.findViewById(R.id.et_wuliao_danwei) as EditText
        val confirmText = chooseWindow.findViewById(R.id.tv_confirm) as TextView
        val rlKongbai = chooseWindow.findViewById(R.id.rl_kongbai) as RelativeLayout
        // 产品来源
        val spinnerStatus = chooseWindow.findViewById(R.id.spinner_status) as Spinner
        // The order of these labels matches the source codes 1, 2 and 3 assigned in the confirm
        // handler.
        var statusList = LinkedList<String>(Arrays.asList("自产", "采购", "其他"))
        val statusAdapter = ArrayAdapter(this, R.layout.spinner_item_2, statusList)
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerStatus?.adapter = statusAdapter
        // 出库
        val rlKechu = chooseWindow.findViewById(R.id.rl_kechu) as RelativeLayout
        // This row is hidden by default in the shared layout, and this screen makes it visible.
        rlKechu.visibility = View.VISIBLE
        val spinnerKechu = chooseWindow.findViewById(R.id.spinner_kechu) as Spinner
        var kechuList = LinkedList<String>(Arrays.asList("可出", "不可出"))
        val kechuAdapter = ArrayAdapter(this, R.layout.spinner_item_2, kechuList)
        kechuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerKechu?.adapter = kechuAdapter


        // 点击确定
        confirmText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val aaModel = ShenChanRuKuSXModel()
                // Spinner position 0 ("可出") becomes "1" and any other position becomes "0". So the
                // filter always carries a status, even when the user changes nothing.
                aaModel.canOutStatus = if (spinnerKechu?.selectedItemPosition == 0) "1" else "0"
                aaModel.materCode = et_wuliao_code.text.toString()
                aaModel.materName = et_wuliao_name.text.toString()
                aaModel.norms = et_wuliao_chicun.text.toString()
                aaModel.model = et_wuliao_xinghao.text.toString()
                aaModel.outCompNameF = et_wuliao_danwei.text.toString()
                aaModel.planCode = et_shenchan_code.text.toString()
                // Maps the label to a source code, for example "采购" becomes "2". Any other text
                // leaves source unset, and the query then omits it.
                when (spinnerStatus.selectedItem.toString()) {
                    "自产" -> aaModel.source = "1"
                    "采购" -> aaModel.source = "2"
                    "其他" -> aaModel.source = "3"
                }
                // The caller stores this model, resets paging and fetches page 1 with it. The
                // popup closes afterwards.
                windowKit.listener(aaModel as BaseModel)
                if (bottomWindow != null) bottomWindow?.dismiss()
            }
        })


        // 点击空白处
        rlKongbai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bottomWindow != null) bottomWindow?.dismiss()
            }
        })


        // 从窗口外层拦截事件
        bottomWindow?.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // 当点击其他区域的时候收回软键盘
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // 得到InputMethodManager的实例
                inputMethodManager.hideSoftInputFromWindow(v!!.windowToken, 0)
                return false// true:拦截   false
            }
        })

        bottomWindow?.let { showAsDropDown(it, tv) }
        bottomWindow?.update()
    }

    /**
     * Sizes the popup to fill the screen from the anchor's bottom edge down. For example, with a
     * screen height of 1920 px and an anchor bottom of 200 px, the window is 1720 px tall.
     */
    private fun showAsDropDown(bottomWindow: PopupWindow, v: View) {
        // 得到view在屏幕的左上顶点坐标
        val vRect = Rect()
        v.getGlobalVisibleRect(vRect)
        // 高度：屏幕高度-view底部坐标
        bottomWindow.height = v.resources.displayMetrics.heightPixels - vRect.bottom
        bottomWindow.showAsDropDown(v, 0, 0.dp)

    }


    // 筛选条件
    private var shaixuanModel: ShenChanRuKuSXModel? = null

    /**
     * Builds the query map. canOutStatus defaults to "1" when the model is null or its status is
     * empty, and the text filters are added only when they are non-empty. Paging, the company id
     * and, in scan mode, planId are always appended.
     */
    private fun repertoryOutAndInselectPlanMateriel(model: ShenChanRuKuSXModel?) {
        val dataMap = HashMap<String, Any>()// 参数

        // 按筛选条件来筛选
        if (model?.canOutStatus.isNullOrEmpty()) {
            dataMap["canOutStatus"] = "1"// 可出

        } else {
            dataMap["canOutStatus"] = model?.canOutStatus!!

        }
        val materCode = model?.materCode
        if (materCode != null && materCode.length > 0) {
            dataMap["materCode"] = materCode//     物料编号
        }
        val materName = model?.materName
        if (materName != null && materName.length > 0) {
            dataMap["materName"] = materName//     物料名称
        }
        val norms = model?.norms
        if (norms != null && norms.length > 0) {
            dataMap["norms"] = norms//     规格尺寸
        }
        val modelNo = model?.model
        if (modelNo != null && modelNo.length > 0) {
            dataMap["model"] = modelNo//     型号
        }
        val outCompNameF = model?.outCompNameF
        if (outCompNameF != null && outCompNameF.length > 0) {
            dataMap["outCompNameF"] = outCompNameF//     单位
        }
        // 计划编号
        val planCode = model?.planCode
        if (planCode != null && planCode.length > 0) {
            dataMap["planCode"] = planCode//      生产计划号
        }
        // 正常来源
        val source = model?.source
        if (source != null && source.length > 0) {
            dataMap["source"] = source//      来源
        }

        dataMap.put("pageNum", currentPage)// 当前第几页
        // The page size is fixed at 10 for every request, and currentPage selects which slice is
        // returned.
        dataMap.put("pageSize", ConstantUtil.REQUEST_COUNT)// 每页显示多少条

        // The company id comes from the stored user info, with "" as the fallback when no value is
        // found.
        dataMap.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        if (isSaoMa) {
            dataMap.put("planId", planId)
        }

        val disMinIn2 = HttpKit3.getInstance().create(Api::class.java)
        disMinIn2.repertoryOutAndInselectPlanMateriel(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在刷新") {

                    // The body is read as a string only once, so the same text is used both for
                    // the no-data check and for the Gson parse.
                    override fun onNext(t: ResponseBody?) {
                        val result: String = (t as ResponseBody).string()
                        // A body containing this phrase marks the end of the list. It leaves the
                        // rows as they were, and the empty hint appears only when no rows are shown.
                        if (result.contains("没有更多数据")) {
                            isEnd = true
                            if ((mDataAdapter?.dataList?.size ?: 0) == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            }
                        } else {
                            val dataModel = Gson().fromJson(result, GongxuRuKuListModel::class.java)
                            // A response without data throws here, and no rows are added.
                            val dataModelDataModel = dataModel.data!!

                            val list = dataModelDataModel.list as ArrayList<BaseModel>
                            // A page shorter than REQUEST_COUNT marks the end, so the next
                            // load-more calls setNoMore instead of fetching.
                            if (list.size < ConstantUtil.REQUEST_COUNT) {
                                isEnd = true
                            }
                            mDataAdapter?.addAll(list)

                            mLRecyclerViewAdapter?.notifyDataSetChanged()

                            // Checks the whole accumulated list, not just the latest page, so the
                            // hint appears only when no rows are shown at all.
                            if (mDataAdapter?.dataList != null && mDataAdapter?.dataList?.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            } else {
                                tv_tishi_1.visibility = View.GONE
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()

                        // Called on both completion and error, so the refresh or load-more spinner
                        // always stops.
                        lrecycleview?.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (currentPage > 1) {
                            currentPage--
                        }
                        lrecycleview?.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }
                })
    }

    /**
     * The filter popup is anchored below tv_head, not below the button that was tapped.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            R.id.tv_right -> // 筛选
                showWindow(tv_head, object : WindowKit.WindowKitListener2 {
                    override fun listener(any: BaseModel?) {
                        // The filter is kept in shaixuanModel so that later load-more pages reuse
                        // it.
                        shaixuanModel = any as ShenChanRuKuSXModel?
                        onRefreshLoad()
                        repertoryOutAndInselectPlanMateriel(shaixuanModel)
                    }
                })
            else -> {
            }
        }
    }


    /**
     * 继承 ListBaseAdapter
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel?>() {

        /**
         * The inflater is created once from the context passed to the constructor. That same
         * context is stored in mContext for starting the detail screen.
         */
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        var title: String? = null
        var listener: MyListener? = null

        init {
            mContext = context
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Position 0 reports type 0 and every other position reports type 1. onCreateViewHolder
         * ignores the type and always inflates the same row layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                position
            } else {
                1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view = mLayoutInflater.inflate(R.layout.adapter_gongxu_chuku, parent, false)
            return ViewHolderContent(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var holder = holder
            holder = holder as ViewHolderContent
            // Every item must be a TempModel, because any other BaseModel subtype fails this cast
            // while binding.
            val model = getDataList()[position] as GongxuRuKuListModel.DataModel.TempModel
            // 生产计划单号
            holder.tv_plan_code.setText("生产计划号：" + model?.planCode)
            // 产品名称
            holder.tv_name.setText(model?.materName)
            // 工序名称
            holder.tv_order_procedureName.setText(model?.procedureName)

            // 物料编号
            holder.tv_code.setText("物料编号：" + model?.materCode)

            // 规格
            holder.tv_size.setText("规格尺寸：" + model?.norms)
            // 型号
            holder.tv_model.setText("型号：" + model?.model)

            // bom版本
            holder.tv_bom.setText("BOM版本：" + (model?.verName ?: ""))

            // 已入库量
            holder.tv_ruku_liang.setText("已入库量：" + DoubleUtil.replace("${model?.finishNum}"))

            // 已出库量
            holder.tv_chuku_count.setText("已出库量：" + DoubleUtil.replace("${model?.actualOutNum}"))

            // 可用库存
            holder.tv_keyong_kucun.setText("可用库存:" + (DoubleUtil.replace("${model?.rep_num}")))

            // 可出库存
            holder.tv_kechu_kucun.setText("可出库存:" + (DoubleUtil.replace("${model?.canOutStock}")))

            // 进入出库详情
            holder.tv_add.setOnClickListener {
                // The row's model is passed under the "model" extra. This needs TempModel to be
                // Serializable, or the cast throws when tapped.
                mContext?.startActivity(Intent(mContext, GongXuChukuDetailActivity::class.java).putExtra("model", model as Serializable))
            }

        }

        /**
         * 自定义ViewHolder
         */
        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {

            /**
             * The views are looked up once per holder, and recycled rows reuse them in
             * onBindViewHolder.
             */
            var tv_plan_code = item.findViewById(R.id.tv_plan_code) as TextView
            var tv_name = item.findViewById(R.id.tv_name) as TextView
            var tv_order_procedureName = item.findViewById(R.id.tv_order_procedureName) as TextView
            var tv_add = item.findViewById(R.id.tv_add) as TextView
            var tv_code = item.findViewById(R.id.tv_code) as TextView
            var tv_size = item.findViewById(R.id.tv_size) as TextView
            var tv_model = item.findViewById(R.id.tv_model) as TextView
            var tv_bom = item.findViewById(R.id.tv_bom) as TextView
            var tv_ruku_liang = item.findViewById(R.id.tv_ruku_liang) as TextView
            var tv_chuku_count = item.findViewById(R.id.tv_chuku_count) as TextView
            var tv_keyong_kucun = item.findViewById(R.id.tv_keyong_kucun) as TextView
            var tv_kechu_kucun = item.findViewById(R.id.tv_kechu_kucun) as TextView
        }


    }


}
