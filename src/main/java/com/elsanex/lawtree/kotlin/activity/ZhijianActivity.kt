/*
 * Shows a paged list of quality-inspection records fetched from the server, with pull-to-refresh,
 * load-more, a text filter popup and a status popup. Every fetch goes through
 * taskQualitylistTaskQuality, which turns the shared zhijianSXModel filter plus the currentPage
 * counter into a request map and appends the returned rows to DataAdapter. Refresh, filter and
 * status changes all call onRefreshLoad first, so the list is cleared and paging restarts at page
 * 1 before the new request. Both popups share the single bottomWindow field, and DataAdapter reads
 * the activity's current status type to label its rows.
 */
package com.elsanex.lawtree.kotlin.activity

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.pdog.dimension.dp
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.model.api.ZhijianModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.ZhijianSXModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.WindowKit
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.act_zhijian.*

import okhttp3.ResponseBody

/**
 * Activity hosting the inspection list; it is its own click listener for the header back button
 * and the two header actions.
 */
@Deprecated("")
class ZhijianActivity : BaseActivity(), View.OnClickListener {
    private var mCurrentCounter = 0
    private val totalCount = 99

    private var mDataAdapter: DataAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    var zhijianSXModel: ZhijianSXModel? = null
    /**
     * One-based page number; the request offset is derived from it, so it must be reset to 1
     * whenever the list is cleared.
     */
    private var currentPage = 1
    /**
     * Set once a page comes back with fewer than 10 rows; load-more then stops requesting and
     * shows the no-more state.
     */
    private var isEnd = false
    private var mDisposable: Disposable? = null
    /**
     * The layout is set before initLoad because initLoad reaches the header and list views through
     * synthetic view properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_zhijian)

        initLoad()

    }

    override fun initLoad() {
        ViewUtil.setViewsOnClickListenter(this, ly_left,tv_right,tv_right_2)
        tv_right.text = "筛选"
        tv_right.visibility = View.VISIBLE
        tv_right_2.text = "状态"
        tv_right_2.visibility = View.VISIBLE
        tv_head.text = "质检管理"

        // Starts with an empty filter, so the first request carries only paging and compId.
        zhijianSXModel = ZhijianSXModel()
        initRecyView()
        taskQualitylistTaskQuality(zhijianSXModel)
    }


    /**
     * 初始化RecyView下拉刷新加载更多
     */
    private fun initRecyView() {
        mDataAdapter = DataAdapter(this@ZhijianActivity)
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {

            }
        }
        //Wrap一个HeaderViewAdapter
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        lrecycleview.adapter = mLRecyclerViewAdapter
        lrecycleview.layoutManager = LinearLayoutManager(this@ZhijianActivity)
        lrecycleview.setRefreshProgressStyle(22)
        //设置下拉刷新监听
        lrecycleview.setOnRefreshListener {
            onRefreshLoad()
            zhijianSXModel = ZhijianSXModel()
            taskQualitylistTaskQuality(zhijianSXModel)
        }
        //设置上拉加载更多监听
        lrecycleview.setOnLoadMoreListener {
            // Without the isEnd check, load-more would keep asking for pages past the last short
            // page.
            if (!isEnd) {
                currentPage++
                taskQualitylistTaskQuality(zhijianSXModel)
            } else {
                lrecycleview.setNoMore(true)
            }
        }

        //设置分隔线
        val divider = DividerDecoration.Builder(this@ZhijianActivity)
                .setHeight(R.dimen.margin_1)
                .setPadding(R.dimen.margin_1)
                .setColorResource(R.color.color_white_f2f2f2)
                .build()
        lrecycleview.addItemDecoration(divider)
    }

    /**
     * Clears the adapter and paging state; callers follow it with a fetch, and the order matters
     * because the fetch reads currentPage when building the offset.
     */
    private fun onRefreshLoad() {
        mDisposable?.dispose()
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    /**
     * 质检数据
     * Observable
     */
    private fun taskQualitylistTaskQuality(model: ZhijianSXModel?) {
        // Only non-empty text filters are put in the map, so a filter field left blank in the
        // popup (empty string) is omitted rather than sent as an empty value.
        val map = HashMap<String, Any>()
        val userName = model?.userName
        if (userName != null && userName.isNotEmpty()) {
            map["userName"] = userName
        }
        val planCode = model?.planCode
        if (planCode != null && planCode.isNotEmpty()) {
            map["planCode"] = planCode
        }
        val materCode = model?.materCode
        if (materCode != null && materCode.isNotEmpty()) {
            map["materCode"] = materCode
        }
        val procedureName = model?.procedureName
        if (procedureName != null && procedureName.isNotEmpty()) {
            map["procedureName"] = procedureName
        }
        val norms = model?.norms
        if (norms != null && norms.isNotEmpty()) {
            map["norms"] = norms
        }
        val model1 = model?.model
        if (model1 != null && model1.isNotEmpty()) {
            map["model"] = model1
        }
        // type is added only when it is set, which happens after a status is picked in the status
        // popup.
        val type = model?.type
        if (type != null) {
            map["type"] = type
        }
        // Fixed page size of 10; for example, currentPage 3 gives offset (3 - 1) * 10 = 20 with
        // limit 10, which requests rows 21 to 30.
        map["offset"] = (currentPage - 1) * ConstantUtil.REQUEST_COUNT
        map["limit"] = ConstantUtil.REQUEST_COUNT
        map["compId"] = GetUserInfo.getData(this@ZhijianActivity, "compId", "").toString()
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // onNext can touch views directly.
        HttpKit3.getInstance().create(Api::class.java)
                .taskQualitylistTaskQuality(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onError(e: Throwable) {
                        // Ends the refresh or load-more indicator on failure, passing the page
                        // size of 10, before the error is handed to ThrowableUtil. A failed load-more
                        // steps the page back so the next one asks for it again.
                        if (currentPage > 1) {
                            currentPage--
                        }
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                        ThrowableUtil.Throwable(this@ZhijianActivity, e)
                    }

                    override fun onNext(value: ResponseBody) {
                        // The body can be read only once, so it is kept as a string for both the
                        // text check and the Gson parse.
                        val json = value.string()
                        // A response containing this message is treated as an empty result: paging
                        // ends, the empty hint is shown if the list is empty, and nothing is appended.
                        if (json.contains("没有更多数据")) {
                            isEnd = true
                            if (mDataAdapter?.dataList == null || mDataAdapter?.dataList?.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            }

                        } else {
                            val model = Gson().fromJson(json, ZhijianModel::class.java)
                            val arrayList = model?.status as java.util.ArrayList<ZhijianModel.TempModel>
                            // A page shorter than 10 rows marks the end; for example, 7 rows sets
                            // isEnd, so the next load-more shows no-more instead of requesting
                            // page 2.
                            if (arrayList.size < ConstantUtil.REQUEST_COUNT) {
                                isEnd = true
                            }
                            mDataAdapter?.addAll(arrayList)
                            mLRecyclerViewAdapter?.notifyDataSetChanged()
                            // The empty hint reflects the whole accumulated list, not just the
                            // latest page.
                            if (mDataAdapter?.dataList != null && mDataAdapter?.dataList?.size == 0) {
                                tv_tishi_1.visibility = View.VISIBLE
                            } else {
                                tv_tishi_1.visibility = View.GONE
                            }
                        }
                    }

                    override fun onComplete() {
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                })
    }


    /**
     * 筛选窗口
     */
    private var bottomWindow: PopupWindow? = null
    /**
     * Builds the filter popup with six text fields; confirming packs them into a new
     * ZhijianSXModel and passes it to the caller's listener before dismissing.
     */
    private fun showWindow(tv: View, windowKit: WindowKit.WindowKitListener2) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.window_zhijian, null, true) as ViewGroup
        // The popup is created only when none exists; both dismiss paths reset bottomWindow to
        // null, so the next open builds a new window.
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, object : WindowKit.WindowDismissListener {
                override fun dismiss() {
                    bottomWindow = null
                }
            })
        }
        bottomWindow?.setOnDismissListener { bottomWindow = null }
        val et_right_1 = contentView.findViewById(R.id.et_right_1) as EditText
        val et_right_2 = contentView.findViewById(R.id.et_right_2) as EditText
        val et_right_3 = contentView.findViewById(R.id.et_right_3) as EditText
        val et_right_4 = contentView.findViewById(R.id.et_right_4) as EditText
        val et_right_5 = contentView.findViewById(R.id.et_right_5) as EditText
        val et_right_6 = contentView.findViewById(R.id.et_right_6) as EditText
        val tv_right_1 = contentView.findViewById(R.id.tv_sure) as TextView
        val rl_kongbai = contentView.findViewById(R.id.rl_kongbai) as RelativeLayout
        tv_right_1.setOnClickListener {
            val model = ZhijianSXModel()
            model.userName = et_right_1.text.toString()
            model.planCode = et_right_2.text.toString()
            model.materCode = et_right_3.text.toString()
            model.procedureName = et_right_4.text.toString()
            model.norms = et_right_5.text.toString()
            model.model = et_right_6.text.toString()
            windowKit.listener(model)
            bottomWindow?.dismiss()
        }
        // Tapping the blank area of the popup closes it without applying anything.
        rl_kongbai.setOnClickListener {
            bottomWindow?.dismiss()
        }
        // Every touch inside the popup hides the soft keyboard; returning false lets the popup
        // handle the touch normally afterwards.
        bottomWindow?.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                //隐藏软键盘用
                val mInputMethodManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                val v = view
                mInputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                return false
            }
        })
        bottomWindow?.let {
            showAsDropDown(it, tv)
        }
        bottomWindow?.update()
    }

    /**
     * Sizes the popup to fill the screen below the anchor; for example, a 1920-pixel-tall display
     * with the anchor's bottom at 200 gives a height of 1720.
     */
    private fun showAsDropDown(bottomWindow: PopupWindow, view: View) {
        val r = Rect()
        // getGlobalVisibleRect gives the anchor's on-screen bounds, so r.bottom is the anchor's
        // lower edge measured in screen pixels.
        view.getGlobalVisibleRect(r)
        val height: Int = view.resources.displayMetrics.heightPixels - r.bottom
        bottomWindow.height = height
        bottomWindow.showAsDropDown(view, 0, 0.dp)
    }

    /**
     * 状态窗口
     */
    private fun showWindow2(tv: View, windowKit: WindowKit.WindowKitListener) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.window_zhijian_zhuangtai, null, true) as ViewGroup
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, object : WindowKit.WindowDismissListener {
                override fun dismiss() {
                    bottomWindow = null
                }
            })
        }
        bottomWindow?.setOnDismissListener { bottomWindow = null }
        val tv_left_1 = contentView.findViewById(R.id.tv_left_1) as TextView
        val tv_left_2 = contentView.findViewById(R.id.tv_left_2) as TextView
        val rl_kongbai = contentView.findViewById(R.id.rl_kongbai) as RelativeLayout
        tv_left_1.setOnClickListener {
            windowKit.listener((it as TextView).text.toString())
            bottomWindow?.dismiss()
        }
        tv_left_2.setOnClickListener {
            windowKit.listener((it as TextView).text.toString())
            bottomWindow?.dismiss()
        }
        rl_kongbai.setOnClickListener {
            bottomWindow?.dismiss()
        }
        bottomWindow?.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                //隐藏软键盘用
                val mInputMethodManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                val v = view
                mInputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                return false
            }
        })
        // Anchored below tv_right, the same view the filter popup uses, because onClick passes
        // tv_right here.
        bottomWindow?.let {
            showAsDropDown(it, tv)
        }
        bottomWindow?.update()
    }


    /**
     * Dispatches header clicks by view id; a null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            R.id.tv_right -> {
                showWindow(tv_right, object : WindowKit.WindowKitListener2 {
                    override fun listener(model: BaseModel?) {
                        // Paging is reset first, then only the six text filters are copied into
                        // the shared model, so a status type chosen earlier stays in effect for
                        // this request.
                        onRefreshLoad()
                        zhijianSXModel?.userName = (model as ZhijianSXModel?)?.userName
                        zhijianSXModel?.planCode = model?.planCode
                        zhijianSXModel?.materCode = model?.materCode
                        zhijianSXModel?.procedureName = model?.procedureName
                        zhijianSXModel?.norms = model?.norms
                        zhijianSXModel?.model = model?.model
                        taskQualitylistTaskQuality(zhijianSXModel)

                    }

                })
            }
            R.id.tv_right_2 -> {
                showWindow2(tv_right, object : WindowKit.WindowKitListener {
                    override fun listener(str: String?) {
                        onRefreshLoad()
                        // The first status label maps to type 1 and any other text maps to 2;
                        // DataAdapter applies the same rule when it picks each row's status label.
                        zhijianSXModel?.type = if ("未完成" == str) 1 else 2
                        taskQualitylistTaskQuality(zhijianSXModel)
                    }
                })
            }
        }
    }


    /**
     * Adapter for the inspection rows; it requires a ZhijianActivity as context because binding
     * reads that activity's filter.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        private val mLayoutInflater: LayoutInflater
        var listener: MyListener? = null

        init {
            mLayoutInflater = LayoutInflater.from(context)
            mContext = context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_zhijian, parent, false)
            return ViewHolderContent(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val content = holder as ViewHolderContent
            // Rows are stored as BaseModel but cast to ZhijianModel.TempModel, the element type
            // added in onNext.
            val bean = dataList[position] as ZhijianModel.TempModel
            content.tv_title.text = "生产计划号:${bean.planCode}"
            // The status label comes from the activity's current filter type, not from the row, so
            // every visible row shows the same status.
            content.tv_status.text = if (1 == (mContext as ZhijianActivity).zhijianSXModel?.type) "未完成" else "已完成"
            content.tv_name.text = "物料名称:${bean?.materName}"
            content.tv_code.text = "物料编号:${bean?.materCode}"
            content.tv_left_1.text = "规格尺寸:${bean?.norms}"
            content.tv_left_2.text = "员工名称:${bean?.userName}"
            // planType 2 and 3 have their own labels; any other value, including values not listed
            // here, falls back to the regular-plan label.
            content.tv_left_3.text = "计划类型:${when (bean.planType) {
                2 -> "计划子单"
                3 -> "改制计划"
                else -> "常规计划"
            }}"
            content.tv_right_1.text = "型号:${bean?.model}"
            content.tv_right_2.text = "工序名称:${bean?.procedureName}"
            content.tv_zhijian.setOnClickListener {

            }
        }

        /**
         * Item ids are just positions, so an id does not follow a record when the list is cleared
         * or reordered.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Position 0 reports type 0 and all others type 1, but onCreateViewHolder ignores the type
         * and inflates the same layout for both.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return position
            }
            return 1
        }

        /**
         * Looks up every row view once when the holder is created, so binding only sets text.
         */
        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {
            var tv_title = itemView.findViewById(R.id.tv_title) as TextView
            var tv_status = itemView.findViewById(R.id.tv_status) as TextView
            var iv_head = itemView.findViewById(R.id.iv_head) as ImageView
            var tv_name = itemView.findViewById(R.id.tv_name) as TextView
            var tv_code = itemView.findViewById(R.id.tv_code) as TextView
            var tv_left_1 = itemView.findViewById(R.id.tv_left_1) as TextView
            var tv_left_2 = itemView.findViewById(R.id.tv_left_2) as TextView
            var tv_left_3 = itemView.findViewById(R.id.tv_left_3) as TextView
            var tv_right_1 = itemView.findViewById(R.id.tv_right_1) as TextView
            var tv_right_2 = itemView.findViewById(R.id.tv_right_2) as TextView
            var tv_zhijian = itemView.findViewById(R.id.tv_zhijian) as TextView
        }

    }


}
