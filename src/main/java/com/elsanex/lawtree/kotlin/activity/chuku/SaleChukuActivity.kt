/*
 * Shows a paged list of sales-order items waiting for stock-out, fetched from the
 * repertoryOutAndInundealList endpoint, and lets the user narrow it with a filter popup. initLoad
 * reads optional scan-mode ids from the launching intent, wires the header, builds the
 * LRecyclerView and requests page 1. Pull-to-refresh, the EventBus refresh message and a confirmed
 * filter all call onRefreshLoad to reset paging before requesting again, while load-more raises
 * currentPage until isEnd is set. Each response is parsed with Gson into SaleChukuListModel rows
 * and appended to the nested DataAdapter, which binds every row and opens SaleChukuDetailActivity
 * for it. shaixuanModel holds the current filter, and every later page request reuses it.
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
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.pdog.dimension.getDp
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.SaleChukuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanRuKuSXModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.WindowKit
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.Arrays
import java.util.LinkedList

import kotlinx.android.synthetic.main.act_sale_chuku.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SaleChukuActivity : BaseActivity(), View.OnClickListener {
    var title = ""
    /**
     * planId, materId and verId are filled only when the launching bundle has type "sm". Requests
     * send them only while isSaoMa is true, and only when they are not empty.
     */
    var planId: String = ""
    var materId: String = ""
    var verId: String = ""
    var isSaoMa = false
    /**
     * Set once a page returns fewer rows than ConstantUtil.REQUEST_COUNT. Load-more then stops
     * requesting and calls setNoMore(true) instead. Only onRefreshLoad sets it back to false.
     */
    private var isEnd = false
    private var mDataAdapter: DataAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var mCurrentCounter = 0
    private val totalCount = 99
    /**
     * 1-based page number sent as pageNum. The page size is fixed at 10 in the request map.
     */
    private var currentPage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sale_chuku)
        initLoad()
    }

    /**
     * Pairs with the register call in initLoad, so the bus no longer holds or delivers to this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives every String posted on the default bus, on the main thread. Only the exact refresh
     * string reloads. It runs the same steps as pull-to-refresh: reset paging, drop the filter,
     * then fetch page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOnRefreshLoad(string: String?) {
        if (string != null && string == "刷新+SaleChukuActivity") {
            onRefreshLoad()
            shaixuanModel = null
            repertoryOutAndInundealList(shaixuanModel)
        }
    }

    override fun initLoad() {
        super.initLoad()
        EventBus.getDefault().register(this)
        // The "task" bundle is optional. A missing bundle, or any type other than "sm", leaves
        // scan mode off and the three ids empty.
        val bundle = intent.getBundleExtra("task")
        if (bundle != null) {
            val type = bundle.getString("type")
            if (type == "sm") {
                isSaoMa = true
                planId = bundle.getString("planId") ?: ""
                materId = bundle.getString("materId") ?: ""
                verId = bundle.getString("verId") ?: ""
            } else {
                isSaoMa = false
            }
        } else {
            isSaoMa = false
        }
        // Clicks on the back area and on the right header text are handled in onClick.
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_right)
        tv_right.text = "筛选"
        tv_right.visibility = View.VISIBLE
        // Must be set before initRecyView, because that method copies title into the adapter.
        title = intent.getStringExtra("title")
        tv_head.text = title
        initRecyView()
        repertoryOutAndInundealList(shaixuanModel)
    }

    private fun initRecyView() {
        mDataAdapter = DataAdapter(this)
        mDataAdapter?.title = title
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {}
        }
        // The LRecyclerViewAdapter wraps DataAdapter and supplies the refresh and load-more
        // behaviour. Its notifyDataSetChanged is what redraws the list after DataAdapter changes.
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        lrecycleview.setAdapter(mLRecyclerViewAdapter)
        lrecycleview.layoutManager = LinearLayoutManager(this)
        lrecycleview.setRefreshProgressStyle(22)
        //给下拉刷新设置监听事件
        lrecycleview.setOnRefreshListener {
            onRefreshLoad()
            shaixuanModel = null
            repertoryOutAndInundealList(shaixuanModel)
        }
        //给加载更多设置监听事件
        lrecycleview.setOnLoadMoreListener {
            if (!isEnd) {
                //获取新数据，然后加到集合里
                currentPage++
                repertoryOutAndInundealList(shaixuanModel)
            } else {
                //没有更多数据了
                lrecycleview.setNoMore(true)
            }
        }
        //添加Item分割线
        val divider = DividerDecoration.Builder(this)
                .setHeight(R.dimen.margin_1)
                .setPadding(R.dimen.margin_1)
                .setColorResource(R.color.color_white_f2f2f2)
                .build()
        lrecycleview.addItemDecoration(divider)
    }

    /**
     * Empties the adapter and rewinds paging. It must run before a page-1 request; otherwise new
     * rows would be appended to the old ones and pageNum would stay at the last page loaded.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    private var shaixuanModel: ShenChanRuKuSXModel? = null
    private var bottomWindow: PopupWindow? = null
    /**
     * Inflates the filter layout, creating a PopupWindow only when none is held. Both dismiss
     * hooks clear bottomWindow, so the next call builds a fresh window. On confirm, the text
     * fields and the source spinner become a new ShenChanRuKuSXModel. That model goes to listener
     * before the window is dismissed.
     */
    private fun showWindow(tv: View, listener: WindowKit.WindowKitListener2) {
        val rootView = LayoutInflater.from(this).inflate(R.layout.window_shenchan_ruku, null, true) as ViewGroup
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, object : WindowKit.WindowDismissListener {
                override fun dismiss() {
                    bottomWindow = null
                }
            })
        }
        bottomWindow?.setOnDismissListener {
            bottomWindow = null
        }
        val et_shenchan_code = rootView.findViewById<EditText>(R.id.et_shenchan_code)
        val et_wuliao_code = rootView.findViewById<EditText>(R.id.et_wuliao_code)
        val et_wuliao_name = rootView.findViewById<EditText>(R.id.et_wuliao_name)
        val et_wuliao_chicun = rootView.findViewById<EditText>(R.id.et_wuliao_chicun)
        val et_wuliao_xinghao = rootView.findViewById<EditText>(R.id.et_wuliao_xinghao)
        val et_wuliao_danwei = rootView.findViewById<EditText>(R.id.et_wuliao_danwei)
        val tv_confirm = rootView.findViewById<TextView>(R.id.tv_confirm)
        val rl_kongbai = rootView.findViewById<RelativeLayout>(R.id.rl_kongbai)

        val spinner_status = rootView.findViewById<Spinner>(R.id.spinner_status)
        // The three entries map, in order, to source codes "1", "2" and "3" in the confirm handler
        // below.
        val statusList = LinkedList<String>(Arrays.asList("自产", "采购","其他"))
        val statusAdapter = ArrayAdapter<String>(this, R.layout.spinner_item_2, statusList)
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_status.setAdapter(statusAdapter)

        val rl_kechu = rootView.findViewById<RelativeLayout>(R.id.rl_kechu)
        rl_kechu.visibility = View.VISIBLE
        val spinner_kechu = rootView.findViewById<Spinner>(R.id.spinner_kechu)
        val canKeList = LinkedList<String>(Arrays.asList("可出", "不可出"))
        val kechuAdapter = ArrayAdapter<String>(this, R.layout.spinner_item_2, canKeList)
        kechuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_kechu.setAdapter(kechuAdapter)

        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val model = ShenChanRuKuSXModel()
                model.materCode = et_wuliao_code.text.toString()
                model.materName = et_wuliao_name.text.toString()
                model.norms = et_wuliao_chicun.text.toString()
                model.model = et_wuliao_xinghao.text.toString()
                model.outCompNameF = et_wuliao_danwei.text.toString()
                model.planCode = et_shenchan_code.text.toString()
                // The spinner always holds one of the three entries, so source is always set. For
                // example, picking the second entry sends source "2".
                when (spinner_status.selectedItem.toString()) {
                    "自产" -> model.source = "1"
                    "采购" -> model.source = "2"
                    "其他" -> model.source = "3"
                }
                model.canOutStatus = if (spinner_kechu.selectedItemPosition == 0) "1" else "0"
                listener.listener(model)
                bottomWindow?.dismiss()
            }
        })
        // A tap on the blank area outside the form closes the popup without applying a filter.
        rl_kongbai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomWindow?.dismiss()
            }
        })
        // Every touch in the popup hides the soft keyboard. Returning false lets the touch
        // continue to the normal view handling, so fields and buttons still respond.
        bottomWindow?.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v?.getWindowToken(), 0)
                return false;
            }
        })
        bottomWindow?.let { showAsDropDown(it, tv) }
        bottomWindow?.update()
    }

    /**
     * Sizes the popup to fill from the anchor's bottom edge to the bottom of the screen. For
     * example, heightPixels 1920 and an anchor bottom at 200 give height 1720. It is shown
     * directly under the anchor with zero offsets.
     */
    private fun showAsDropDown(bottomWindow: PopupWindow, tv: View) {
        var visibleRect = Rect()
        tv.getGlobalVisibleRect(visibleRect)
        var height = tv.getResources().getDisplayMetrics().heightPixels - visibleRect.bottom
        bottomWindow.height = height
        bottomWindow.showAsDropDown(tv, 0, getDp(0))
    }

    //出库与未处理列表
    private fun repertoryOutAndInundealList(model: ShenChanRuKuSXModel?) {
        // Only non-empty filter fields become query keys. canOutStatus falls back to "1" when
        // there is no filter or its value is empty. For example, a null model yields just
        // canOutStatus "1" plus the paging, user and undealType entries.
        var map = HashMap<String, Any>()
        if ((model?.canOutStatus?.length ?: 0) > 0) {
            map.put("canOutStatus", model?.canOutStatus!!)
        } else {
            map.put("canOutStatus", "1")
        }
        if ((model?.materCode?.length ?: 0) > 0) {
            map.put("materCode", model?.materCode!!)
        }
        if ((model?.materName?.length ?: 0) > 0) {
            map.put("materName", model?.materName!!)
        }
        if ((model?.norms?.length ?: 0) > 0) {
            map.put("norms", model?.norms!!)
        }
        if ((model?.model?.length ?: 0) > 0) {
            map.put("model", model?.model!!)
        }
        if ((model?.outCompNameF?.length ?: 0) > 0) {
            map.put("outCompNameF", model?.outCompNameF!!)
        }
        if ((model?.planCode?.length ?: 0) > 0) {
            map.put("planCode", model?.planCode!!)
        }
        if ((model?.source?.length ?: 0) > 0) {
            map.put("source", model?.source!!)
        }
        // Paging and user identity are always sent. compId and roleName come from stored user
        // data, and undealType is fixed to "sale".
        map.put("pageNum", currentPage)
        map.put("pageSize", ConstantUtil.REQUEST_COUNT)
        map.put("compId", GetUserInfo.getData(this, "compId", "").toString())
        map.put("roleName", GetUserInfo.getData(this, "roleName", "") as String)
        map.put("uuid", GetUserInfo.getUserId(this))
        map.put("undealType", "sale")

        // In scan mode the request is narrowed to the ids passed in by the launching bundle.
        if (isSaoMa) {
            if (planId.length > 0) {
                map.put("planId", planId)
            }
            if (materId.length > 0) {
                map.put("materId", materId)
            }
            if (verId.length > 0) {
                map.put("verId", verId)
            }
        }
        // The request runs on the io scheduler and results are delivered on the main thread. This
        // lets onNext touch views directly. DefaultObserver receives this activity and a progress
        // message.
        HttpKit3.getInstance().create(Api::class.java)
                .repertoryOutAndInundealList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this@SaleChukuActivity, "正在刷新") {
                    override fun onNext(t: ResponseBody?) {
                        val json = (t as ResponseBody).string()
                        // A body containing this text is treated as an empty result and marks the
                        // end. The hint view is shown only while the list is empty, and nothing is
                        // added to the adapter.
                        if (json.contains("没有更多数据")) {
                            isEnd = true
                            if (mDataAdapter?.getDataList()?.size == 0) {
                                tv_tishi_1!!.visibility = View.VISIBLE
                            }
                        } else {
                            // rows is cast to an ArrayList of TempModel. A page shorter than
                            // ConstantUtil.REQUEST_COUNT marks the end, so the next load-more only
                            // shows the no-more state.
                            val listModel = Gson().fromJson(json, SaleChukuListModel::class.java).data
                            var list: ArrayList<SaleChukuListModel.DataModel.TempModel> = listModel!!.rows as ArrayList<SaleChukuListModel.DataModel.TempModel>
                            if (list?.size!! < ConstantUtil.REQUEST_COUNT) {
                                isEnd = true
                            }
                            mDataAdapter?.addAll(list)
                            mLRecyclerViewAdapter?.notifyDataSetChanged()

                            // The hint is decided after appending, so it appears only when no page
                            // so far has produced any rows.
                            if (mDataAdapter?.getDataList()?.size == 0) {
                                tv_tishi_1!!.visibility = View.VISIBLE
                            } else {
                                tv_tishi_1!!.visibility = View.GONE
                            }
                        }
                    }

                    // Both the error and completion paths call refreshComplete to stop the refresh
                    // or load-more indicator. Without this, the list would keep showing its
                    // spinner after a failed or finished request.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (currentPage > 1) {
                            currentPage--
                        }
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }
                })
    }

    /**
     * Back finishes the activity. The right header text opens the filter popup anchored under
     * tv_head. A confirmed filter is stored, paging is reset, and page 1 is requested with it;
     * later load-more pages keep using the same filter.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            R.id.tv_right -> {
                showWindow(tv_head, object : WindowKit.WindowKitListener2 {
                    override fun listener(model: BaseModel?) {
                        shaixuanModel = model as ShenChanRuKuSXModel?
                        onRefreshLoad()
                        repertoryOutAndInundealList(shaixuanModel)
                    }
                })
            }
        }
    }

    /**
     * Holds BaseModel items from ListBaseAdapter but expects each one to be a SaleChukuListModel
     * TempModel. The context is stored through setMContext so row clicks can start the detail
     * screen.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        var title: String? = null
        private val mLayoutInflater: LayoutInflater
        var listener: MyListener? = null

        init {
            mLayoutInflater = LayoutInflater.from(context)
            setMContext(context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_sale_chuku, parent, false)
            return ViewHolderContent(view)
        }

        /**
         * Each row shows labelled order and stock fields. Null text becomes "" and quantities pass
         * through DoubleUtil.replace. A missing deliveryDate is parsed as 0 before being formatted
         * as yyyy-MM-dd. A non-numeric value would make toLong throw.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val myHolder = holder as ViewHolderContent
            val model = getDataList().get(position) as SaleChukuListModel.DataModel.TempModel
            //获取订单编号
            myHolder.tv_order_code.text = "订单编号：" + model.ordercode
            //获取物料名称
            myHolder.tv_name.text = model.productName
            myHolder.tv_code.text = "物料编号：" + model.productCode
            myHolder.tv_size.text = "规格尺寸：" + model.norms
            myHolder.tv_model.text = "型号：" + model.model
            myHolder.tv_bom.text = "BOM版本：" + (model.verName ?: "")
            myHolder.tv_order_count.text = "订单数量：" + DoubleUtil.replace(model.num ?: "")
            myHolder.tv_chuku_count.text = "已出库量：" + DoubleUtil.replace(model.productNum ?: "")
            myHolder.tv_daishen_num.text = "待审出库量：" + DoubleUtil.replace(model.outReqNum ?: "")
            myHolder.tv_kucun_count.text = "可用库存量：" + DoubleUtil.replace(model.rep_num ?: "")
            myHolder.tv_kucun_shiliang.text = "库存实量：" + DoubleUtil.replace(model.repActualNum ?: "")
            myHolder.tv_beizhu.text = "备注信息：" + (model.memo ?: "")
            myHolder.tv_jiaofu_riqi.text = "交付日期：" + CommonFormatterUtil.formatTimePattern(((model.deliveryDate
                    ?: "0").toLong()), "yyyy-MM-dd")

            // Passes the whole row to SaleChukuDetailActivity as the "model" extra. The
            // Serializable cast requires TempModel to implement Serializable, or the click throws.
            myHolder.tv_add.setOnClickListener {
                mContext?.startActivity(Intent(mContext, SaleChukuDetailActivity::class.java).putExtra("model", model as Serializable))
            }
        }

        /**
         * Item ids are just adapter positions, so they are not stable across inserts or removals.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Position 0 reports type 0 and every other position type 1. onCreateViewHolder ignores
         * the type, so all rows use the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) position else 1
        }

        /**
         * Looks up every row view once per holder, so binding only sets text and click listeners.
         */
        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {
            var tv_order_code = item.findViewById<TextView>(R.id.tv_order_code)
            var tv_name = item.findViewById<TextView>(R.id.tv_name)
            var tv_add = item.findViewById<TextView>(R.id.tv_add)
            var tv_code = item.findViewById<TextView>(R.id.tv_code)
            var tv_size = item.findViewById<TextView>(R.id.tv_size)
            var tv_model = item.findViewById<TextView>(R.id.tv_model)
            var tv_bom = item.findViewById<TextView>(R.id.tv_bom)
            var tv_price = item.findViewById<TextView>(R.id.tv_price)
            var tv_order_count = item.findViewById<TextView>(R.id.tv_order_count)
            var tv_chuku_count = item.findViewById<TextView>(R.id.tv_chuku_count)
            var tv_daishen_num = item.findViewById<TextView>(R.id.tv_daishen_num)
            var tv_kucun_count = item.findViewById<TextView>(R.id.tv_kucun_count)
            var tv_kucun_shiliang = item.findViewById<TextView>(R.id.tv_kucun_shiliang)
            var tv_jiaofu_riqi = item.findViewById<TextView>(R.id.tv_jiaofu_riqi)
            var tv_beizhu = item.findViewById<TextView>(R.id.tv_beizhu)
        }
    }
}
