/*
 * Lets the user pick materials from a paged, filterable server list, edit each picked line, and
 * submit the lines as one sales order. The upper list (lrecycleview, DataAdapter) is filled page
 * by page by appsalesordergetMaterialData. Tapping add on a row puts that material into addList,
 * which WuliaoAdapter shows in the lower list (lrecycleview2) as editable lines. Text watchers
 * write every edit straight back into the line's DataModel, so the submit branch of onClick reads
 * only addList models, checks them and sends a SalesOrderFormStrModel with a SessionManagerModel.
 * The filter popup from showWindow replaces shaixuanModel and restarts paging, and a material made
 * in CreateWuliaoActivity comes back through onActivityResult and is added like a tapped row.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.pdog.dimension.getDp
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.adapter.MyBaseAdapter
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.IDModel
import com.elsanex.lawtree.kotlin.model.local.SalesOrderFormStrModel
import com.elsanex.lawtree.kotlin.model.local.SessionManagerModel
import com.elsanex.lawtree.kotlin.model.local.WuliaoSXModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.myinterface.MyListener2
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.kit.WindowKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.CheckUtil
import com.elsanex.lawtree.kotlin.util.util.CloneUtil
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.kotlin.view.NoScrollGridView
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

import kotlinx.android.synthetic.main.act_add_wuliao.*

import okhttp3.ResponseBody

/**
 * Registered in initLoad as the click handler for the back, submit and both header action views,
 * so every branch of onClick is reached through those four ids.
 */
class AddWuliaoActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_add_wuliao)
        // initLoad must run before the keyboard listener is set, because it sets the layout's
        // lists and fires the first request.
        initLoad()
        // The keyboard change handler is given this activity; it is not used anywhere else in this
        // class.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(AddWuliaoActivityKeyBoardListener(this))
    }

    override fun initLoad() {
        super.initLoad()
        ViewUtil.setViewsOnClickListenter(this, findViewById(R.id.ly_left), findViewById(R.id.tv_submit),
                findViewById(R.id.tv_right), findViewById(R.id.tv_right_2))
        findViewById<TextView>(R.id.tv_right).let {
            it.text = "筛选"
            it.visibility = View.VISIBLE
        }
        // The second header action is shown only when the stored user setting
        // showSaleReCreateMaterial equals "1"; otherwise its visibility is not touched here.
        if (GetUserInfo.getData(this, "showSaleReCreateMaterial", "").toString() == "1") {
            findViewById<TextView>(R.id.tv_right_2).let {
                it.text = "新建物料"
                it.visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_head).let {
            it.text = "添加物料"
        }
        // The order header values are read once from the launching Intent and copied unchanged
        // into the submitted form; getStringExtra yields null for any extra the caller did not
        // put.
        orderDate = intent.getStringExtra("orderDate")
        outCompId = intent.getStringExtra("outCompId")
        performDate = intent.getStringExtra("performDate")
        orderCode = intent.getStringExtra("orderCode")
        bargainNo = intent.getStringExtra("bargainNo")
        initRecyView()
        // The first request runs with shaixuanModel still null, so no filter keys are sent, and
        // with currentPage 1, so the offset is 0.
        appsalesordergetMaterialData(shaixuanModel)
    }

    /**
     * isShow and the lateinit fields below only record the arguments of the last listener3
     * callback; reading a lateinit one before that callback has fired throws
     * UninitializedPropertyAccessException.
     */
    var isShow = false
    lateinit var string: String
    lateinit var string2: String
    lateinit var view2: View
    lateinit var viewLeft: View
    lateinit var viewRight: View


    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var mLRecyclerViewAdapter2: LRecyclerViewAdapter? = null
    private val totalCount = 99
    private var mCurrentCounter = 0
    private var mDataAdapter: DataAdapter? = null
    private var bottomWindow: PopupWindow? = null
    /**
     * The page number is 1-based, and appsalesordergetMaterialData turns it into an offset of 50
     * per page, so page 3 asks for rows from offset 100.
     */
    private var currentPage = 1
    /**
     * Set when a fetched page is shorter than ConstantUtil.REQUEST_COUNT; while it is true,
     * load-more only tells the list there is no more data.
     */
    private var isEnd = false
    /**
     * The filter in force; null means unfiltered. It is kept across load-more calls, so later
     * pages use the same filter as the first.
     */
    private var shaixuanModel: WuliaoSXModel? = null

    /**
     * Wires both lists: the lower one shows addList and reports deletes, BOM taps and conversion
     * dialogs back here, and the upper one shows fetched rows and reports add taps.
     */
    private fun initRecyView() {
        wuliaoAdapter = WuliaoAdapter(this)
        wuliaoAdapter?.let {
            it.context = this
            it.performDate = performDate
            it.listener = object : MyListener {
                override fun event(type: BaseModel) {
                    // After the first add, the adapter's list and addList are the same ArrayList
                    // (see the assignment in the add callback), so removing the model here also
                    // removes it from addList.
                    wuliaoAdapter?.list?.remove(type)
                    // tv_tishi_2 is the hint shown only while the selected list is empty.
                    if (wuliaoAdapter?.list?.isNotEmpty() ?: throw NullPointerException()) {
                        findViewById<TextView>(R.id.tv_tishi_2).visibility = View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_tishi_2).visibility = View.VISIBLE
                    }
                    mLRecyclerViewAdapter2?.notifyDataSetChanged()
                }
            }
            it.listener2 = object : MyListener2 {
                override fun event(tv: View, type: BaseModel) {
                    //传递进来的type
                    val list1 = ArrayList<IDModel>()

                    // verName and verIds are parallel comma-separated lists paired by index, so
                    // "A,B" with "7,9" gives IDModel("A","7") and IDModel("B","9"). verIds must
                    // have at least as many parts as verName, or split2[i] goes out of range.
                    type as WuliaoListModel.DataModel
                    val split1 = type.verName?.split(",") ?: throw NullPointerException()
                    val split2 = type.verIds?.split(",") ?: throw NullPointerException()
                    for (i in split1.indices) {
                        list1.add(IDModel(split1[i], split2[i]))
                    }
                    val list = list1
                    // The picker is anchored on the tapped BOM text view, so the chosen entry can
                    // be shown there.
                    show(tv as TextView, list, type)
                }
            }
            // Row watchers call this when a converted quantity has a decimal point and its unit is
            // in the stored weightUnit2 list. It only stores the value, target view, both edit
            // fields and the weight, and sets isShow.
            it.listener3 = object : DialogKit.OnDialogClickListener4 {
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String) {
                    isShow = true
                    string = number
                    this@AddWuliaoActivity.view2 = view
                    viewLeft = viewleft
                    viewRight = viewright
                    string2 = number2
                }
            }
        }
        //将适配器包装起来
        mLRecyclerViewAdapter2 = LRecyclerViewAdapter(wuliaoAdapter)
        // Any header or footer of the wrapper is cleared, so it shows only the wrapped adapter's
        // rows.
        mLRecyclerViewAdapter2?.run {
            removeHeaderView()
            removeFooterView()
        }
        lrecycleview2.adapter = mLRecyclerViewAdapter2
        // The selected list has a fixed content, so pull-to-refresh and load-more are both turned
        // off for it.
        lrecycleview2.setPullRefreshEnabled(false) //取消下拉事件
        lrecycleview2.setLoadMoreEnabled(false)
        lrecycleview2.layoutManager = LinearLayoutManager(this)
        lrecycleview2.setRefreshProgressStyle(22)
        mDataAdapter = DataAdapter(this)
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {
                // The duplicate check and the stored line both use the object returned by
                // CloneUtil.clone, not the row bound in the upper list.
                var bu = CloneUtil.clone(type as Serializable) as WuliaoListModel.DataModel
                var isAdd = true
                // Two lines are duplicates when their materId is equal; the second one is not
                // added, but the hint and the list are still refreshed below.
                for (item in addList) {
                    if (item.materId == bu.materId) {
                        DialogKit.getOneDialog(this@AddWuliaoActivity, "请勿重复添加")
                        isAdd = false
                        break
                    }
                }
                if (isAdd === true) {
                    addList.add(bu)
                }
                if (addList.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_tishi_2).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_tishi_2).visibility = View.VISIBLE
                }
                // This assigns the reference of addList rather than copying it, so from here on
                // the adapter and this activity edit one list.
                wuliaoAdapter?.list = addList

                mLRecyclerViewAdapter2?.notifyDataSetChanged()
            }
        }
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.run {
            removeHeaderView()
            removeFooterView()
        }
        lrecycleview.adapter = mLRecyclerViewAdapter
        lrecycleview.setLoadMoreEnabled(true)
        lrecycleview.layoutManager = LinearLayoutManager(this)
        lrecycleview.setRefreshProgressStyle(22)
        // A pull-to-refresh drops the filter as well as the loaded pages.
        lrecycleview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                onRefreshLoad()
                // onRefreshLoad has to run first, because the request reads currentPage, which it
                // resets to 1.
                shaixuanModel = null
                appsalesordergetMaterialData(shaixuanModel)
            }

        })
        // The page number is raised before the request, because the offset is derived from
        // currentPage.
        lrecycleview.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isEnd) {
                    currentPage += 1
                    var s = currentPage
                    appsalesordergetMaterialData(shaixuanModel)
                } else {
                    lrecycleview.setNoMore(true)
                }
            }
        })

        // One divider instance is shared by both lists.
        val divider = DividerDecoration.Builder(this)
                .setHeight(R.dimen.margin_1)
                .setPadding(R.dimen.margin_1)
                .setColorResource(R.color.color_white_f2f2f2)
                .build()
        lrecycleview.addItemDecoration(divider)
        lrecycleview2.addItemDecoration(divider)
    }

    /**
     * Clears the upper list and resets paging, so the next request starts from offset 0 and can
     * load more again. Callers run it before any request that should start from page one.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    //弹出的弹框window
    private fun showWindow(tv: View, windowKit: WindowKit.WindowKitListener2) {
        // A fresh window view is inflated on every call. bottomWindow is nulled by both dismiss
        // hooks, so the next tap after a close builds a new window.
        val viewWindow = LayoutInflater.from(this).inflate(R.layout.window_addwuliao, null, true)
        if (bottomWindow == null) {
            // The dismiss callback from WindowKit also nulls bottomWindow, so the field never
            // keeps a closed window.
            bottomWindow = WindowKit.getWindow(viewWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, object : WindowKit.WindowDismissListener {
                override fun dismiss() {
                    bottomWindow = null
                }
            })
        }
        bottomWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                bottomWindow = null
            }
        })
        val et_wuliao_code = viewWindow.findViewById<EditText>(R.id.et_wuliao_code)
        val et_wuliao_name = viewWindow.findViewById<EditText>(R.id.et_wuliao_name)
        val et_wuliao_chicun = viewWindow.findViewById<EditText>(R.id.et_wuliao_chicun)
        val et_wuliao_xinghao = viewWindow.findViewById<EditText>(R.id.et_wuliao_xinghao)
        val et_wuliao_danwei = viewWindow.findViewById<EditText>(R.id.et_wuliao_danwei)
        val rb_left = viewWindow.findViewById<RadioButton>(R.id.rb_left)
        val rb_right = viewWindow.findViewById<RadioButton>(R.id.rb_right)
        val tv_submit = viewWindow.findViewById<TextView>(R.id.tv_submit)
        val rl_kongbai = viewWindow.findViewById<RelativeLayout>(R.id.rl_kongbai)
        val spinner_status = viewWindow.findViewById<Spinner>(R.id.spinner_status)
        // The three spinner entries are mapped, in this order, to the source codes "1", "2" and
        // "3" when the filter is submitted.
        val categories = LinkedList(listOf("自产", "采购", "其他"))
        val myAdapter = ArrayAdapter(this, R.layout.spinner_item_2, categories)
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_status.adapter = myAdapter

        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new filter object is built on every submit, so nothing from an earlier filter
                // carries over. Fields left blank become empty strings, which the request builder
                // skips.
                var shaixuanModel = WuliaoSXModel()
                shaixuanModel.materCode = et_wuliao_code.text.toString()
                shaixuanModel.materName = et_wuliao_name.text.toString()
                shaixuanModel.norms = et_wuliao_chicun.text.toString()
                shaixuanModel.model = et_wuliao_xinghao.text.toString()
                shaixuanModel.customerName = et_wuliao_danwei.text.toString()
                shaixuanModel.materCode = et_wuliao_code.text.toString()
                // Maps the chosen spinner text to its source code; the three cases cover every
                // entry in categories.
                when (spinner_status.selectedItem.toString()) {
                    "自产" -> {
                        shaixuanModel.source = "1"
                    }
                    "采购" -> {
                        shaixuanModel.source = "2"
                    }
                    "其他" -> {
                        shaixuanModel.source = "3"
                    }
                }
                // The left radio button gives sourceType "2" and anything else gives "1", so a
                // sourceType is always sent with a filter from this popup.
                if (rb_left.isChecked) {
                    shaixuanModel.sourceType = "2"
                } else {
                    shaixuanModel.sourceType = "1"
                }
                // The caller gets the filter before the window closes; in onClick it stores it,
                // resets paging and fetches page one.
                windowKit.listener(shaixuanModel)
                bottomWindow?.dismiss()
            }
        })
        // A tap on the blank area around the form closes the popup without applying a filter.
        rl_kongbai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomWindow?.dismiss()
            }
        })
        // Every touch in the popup hides the soft keyboard; returning false lets the touch still
        // reach the popup's views.
        bottomWindow?.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean { // 隐藏软键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                return false
            }
        })
        // The popup is shown below the passed anchor view, sized by the helper below.
        bottomWindow?.let { showAsDropDown(it, tv) }
        bottomWindow?.update()
    }

    /**** 显示悬浮菜单 ***/
    private fun showAsDropDown(mPopWnd: PopupWindow, anchor: View) { // 获取控件的位置信息
        // The popup height is the screen height minus the anchor's bottom edge on screen. With a
        // 1920 px screen and an anchor ending at 200 px, the popup is 1720 px and fills the space
        // under the anchor.
        val visibleFrame = Rect()
        anchor.getGlobalVisibleRect(visibleFrame)
        // 获取控件下方的高度
        val height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
        mPopWnd.height = height
        // getDp(0) gives a zero vertical offset, so the popup starts right at the anchor's bottom
        // edge.
        mPopWnd.showAsDropDown(anchor, 0, getDp(0))
    }

    //物料列表
    private fun appsalesordergetMaterialData(shaixuanModel: WuliaoSXModel?) {
        val params = HashMap<String, Any>()
        shaixuanModel?.let {
            val materCode = it.materCode
            if (materCode != null && materCode.length > 0) {
                params.put("materCode", materCode)
            }
        }
        shaixuanModel?.let {
            val materName = it.materName
            if (materName != null && materName.length > 0) {
                params.put("materName", materName)
            }
        }
        shaixuanModel?.let {
            val norms = it.norms
            if (norms != null && norms.length > 0) {
                params.put("norms", norms)
            }
        }
        shaixuanModel?.let {
            val model = it.model
            if (model != null && model.length > 0) {
                params.put("model", model)
            }
        }
        shaixuanModel?.let {
            val customerId = it.customerId
            if (customerId != null && customerId.length > 0) {
                params.put("customerId", customerId)
            }
        }
        shaixuanModel?.let {
            val customerName = it.customerName
            if (customerName != null && customerName.length > 0) {
                params.put("customerName", customerName)
            }
        }
        shaixuanModel?.let {
            val materType = it.materType
            if (materType != null && materType.length > 0) {
                params.put("materType", materType)
            }
        }
        shaixuanModel?.let {
            val sourceType = it.sourceType
            if (sourceType != null && sourceType.length > 0) {
                params.put("sourceType", sourceType)
            }
        }
        shaixuanModel?.let {
            val source = it.source
            if (source != null && source.length > 0) {
                params.put("source", source)
            }
        }

        // The page size is 50, so page 2 sends offset 50 and limit 50.
        params.put("offset", 50 * (currentPage - 1))
        params.put("limit", 50)
        params.put("compId", GetUserInfo.getData(this, "compId", "").toString())

        // The request runs on the IO scheduler and its result comes back on the main thread, where
        // the views below can be changed.
        HttpKit3.getInstance().create(Api::class.java).appsalesordergetMaterialData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseBody) {
                        // The body is read once into a string, since an OkHttp ResponseBody can be
                        // consumed only once. A body with the fixed no-more-data text ends paging:
                        // nothing is parsed and the empty hint shows only when no rows are held.
                        val string = t.string()
                        if (string.contains("没有更多数据")) {
                            this@AddWuliaoActivity.isEnd = true
                            if (mDataAdapter?.dataList?.size == 0) {
                                findViewById<TextView>(R.id.tv_tishi_1).visibility = View.VISIBLE
                            }
                        } else {
                            // The parsed status list is cast straight to ArrayList<BaseModel> so
                            // it can be handed to the generic adapter.
                            var list =
                                    Gson().fromJson<WuliaoListModel>(string, WuliaoListModel::class.java).status as ArrayList<BaseModel>
                            // A page shorter than ConstantUtil.REQUEST_COUNT marks the end, so the
                            // next load-more only calls setNoMore.
                            if (list.size < ConstantUtil.REQUEST_COUNT) {
                                this@AddWuliaoActivity.isEnd = true
                            }
//                          将数据加入集合
                            mDataAdapter?.addAll(list)
//                          data加载完成后通知数据集改变
                            mLRecyclerViewAdapter?.notifyDataSetChanged()
                            // Pages are appended, so this checks the total loaded so far:
                            // tv_tishi_1 is shown only when nothing at all has been loaded.
                            if ((mDataAdapter != null) && mDataAdapter?.dataList != null && mDataAdapter?.dataList?.size == 0) {
                                findViewById<TextView>(R.id.tv_tishi_1).visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.tv_tishi_1).visibility = View.GONE
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A failed load-more steps the page back so a retry asks for it again.
                        if (currentPage > 1) {
                            currentPage--
                        }
                        // refreshComplete is called on error as well as on completion, so the
                        // refresh or load-more spinner stops either way.
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onComplete() {
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }
                })
    }


    //自定义adapter 数据源
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        /**
         * Called with the bound row's model when its add view is tapped; the activity decides
         * whether to add it.
         */
        var listener: MyListener? = null
        private val mLayoutInflater: LayoutInflater
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_add_wuliao, parent, false)
            return ViewHolderContent(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ViewHolderContent
            // Every item comes from a parsed WuliaoListModel, so the cast to DataModel holds for
            // all rows.
            val model = dataList[position] as WuliaoListModel.DataModel
            holder.tv_title.text = model.materName
            // All titles share one listener instance from TitleClickListener.getInstance().
            holder.tv_title.setOnClickListener(DataAdapterOnBindViewHolderClick)
            holder.tv_code.text = "物料编号：" + model.materCode
            holder.tv_add.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.event(model)
                }
            })
            // A new grid adapter is made on every bind. Its five strings are read by position in
            // getView: 0 is "norms,model", 1 is verName, 2 is the stock figure, 3 is dicName and 4
            // is the source code.
            val tempAdapter = TempAdapter()
            tempAdapter.mContext = mContext
            // The stock entry uses salableNumber when it is non-null and useAbleNumber otherwise.
            tempAdapter.list = arrayListOf("${model.norms ?: ""},${model.model ?: ""}",
                    "${model.verName ?: ""}",
                    "${model.salableNumber?.toString()
                            ?: ("" + model.useAbleNumber?.toString())}",
                    "${model.dicName ?: ""}",
                    "${model.source ?: ""}")
            holder.no_grid.adapter = tempAdapter
        }

        /**
         * Item ids are positions, so an id changes whenever rows before it are added or removed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Caches the row views once per holder so binding does not look them up again.
         */
        class ViewHolderContent constructor(item: View) : RecyclerView.ViewHolder(item) {
            var tv_title: TextView
            var tv_code: TextView
            var tv_add: TextView
            var tv_delete: TextView
            var no_grid: NoScrollGridView
            init {
                tv_title = item.findViewById(R.id.tv_title)
                tv_code = item.findViewById(R.id.tv_code)
                tv_add = item.findViewById(R.id.tv_add)
                tv_delete = item.findViewById(R.id.tv_delete)
                no_grid = item.findViewById(R.id.no_grid)

            }
        }

        /**
         * The first row gets view type 0 and all others 1, but onCreateViewHolder ignores the
         * type, so every row uses the same layout.
         */
        public override fun getItemViewType(position: Int): Int {
            return if (position === 0) {
                position
            } else {
                1
            }
        }

        /**
         * Runs when the adapter is built and sets the inflater used by onCreateViewHolder from the
         * passed context.
         */
        init {
            mLayoutInflater = LayoutInflater.from(context)
            mContext = context
        }

        /**
         * Shows the five detail strings of one fetched row as grid cells, one labelled view per
         * entry.
         */
        class TempAdapter() : MyBaseAdapter() {
            var mContext: Context? = null
            var list = ArrayList<String>()

            override fun getCount(): Int {
                return list.size
            }


            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // Each cell is inflated fresh from the application instance; convertView is not
                // reused.
                val inflater = LayoutInflater.from(NimApplication.instance())
                val inflate = inflater.inflate(R.layout.adapter_add_wuliao_grid, parent, false)
                val tv = inflate.findViewOften<TextView>(R.id.tv_title)
                val tv_left_2 = inflate.findViewOften<TextView>(R.id.tv_title_2)
                var content = list[position]
                // Each cell starts with no click listener and the second label hidden; only the
                // cases below turn them on.
                tv.setOnClickListener(null)
                tv_left_2.visibility = View.GONE
                when (position) {
                    0 -> {
                        // Entry 0 is split on its comma, so "10x20,A1" shows "10x20" as the size
                        // and "A1" as the model.
                        tv.text = "规格尺寸:" + content.split(",")[0]
                        tv_left_2.text = "型号:" + content.split(",")[1]
                        tv_left_2.visibility = View.VISIBLE
                    }
                    1 -> {
                        // An empty BOM entry is shown as the placeholder text instead of a blank.
                        tv.text = "BOM版本:" + "${if (content.isEmpty()) {
                            "暂无"
                        } else {
                            content
                        }}"
                        // Tapping the BOM cell shows a dialog whose only item is the cell's full
                        // text.
                        tv.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val builder = AlertDialog.Builder(mContext)
                                builder.setTitle("")
                                val versions = arrayOf<CharSequence>((v as TextView).text.toString()) //setItems方法是直接显示单选内容
                                builder.setItems(versions,
                                        DataAdapterTempGetViewDialogListener)
                                builder.create().show()
                            }
                        })
                    }
                    2 -> {
                        // Entry 2 holds one figure, so both stock labels show the same value.
                        tv.text = "可出库存:" + DoubleUtil.replace(content)
                        tv_left_2.text = "可用库存:" + DoubleUtil.replace(content)
                        tv_left_2.visibility = View.VISIBLE
                    }
                    3 -> {
                        tv.text = "单位:" + content
                    }
                    4 -> {
                        // Source codes other than "1", "2" or "3" leave the label as inflated.
                        when (content) {
                            "1" -> {
                                tv.text = "来源:自产"
                            }
                            "2" -> {
                                tv.text = "来源:采购"
                            }
                            "3" -> {
                                tv.text = "来源:其他"
                            }
                        }
                    }
                }
                return inflate
            }

        }
    }

    /**
     * The selected materials, in the order they were added. No two share a materId, because both
     * add paths check for that first.
     */
    private var addList = ArrayList<WuliaoListModel.DataModel>()

    private var wuliaoAdapter: WuliaoAdapter? = null

    /**
     * Shows addList as editable order lines. Text watchers keep each DataModel in step with its
     * row, and the callbacks report deletes, BOM taps and conversion dialogs to the activity.
     */
    class WuliaoAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        var listener: MyListener? = null
        var listener2: MyListener2? = null
        /**
         * Receives the converted value and the views involved whenever a conversion result has a
         * decimal point and its unit is in the stored weightUnit2 list.
         */
        var listener3: DialogKit.OnDialogClickListener4? = null

        var context: Activity? = null
        /**
         * Each row's delivery date text starts from this value.
         */
        var performDate: String? = null
        var list = ArrayList<WuliaoListModel.DataModel>()
        /**
         * The row count comes from this adapter's own list, not from the inherited data list.
         */
        override fun getItemCount(): Int {
            return list.size
        }

        private val mLayoutInflater: LayoutInflater
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_add_wuliao_2, parent, false)
            return ViewHolderContent(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ViewHolderContent
            val model = list[position]

//          1.清除焦点
            holder.et_left_1.clearFocus()
            // Focus is cleared from every edit field before the recycled holder is given new
            // values.
            holder.et_left_2.clearFocus()
            holder.et_left_3.clearFocus()
            holder.et_right_1.clearFocus()
            holder.et_houdu.clearFocus()
//          2.移除上一次的监听器
            if (holder.et_left_1.getTag() is TextWatcher) {
                // The watcher from the holder's previous bind is kept in the view's tag. It must
                // be removed before the setText calls below, or it would fire and write this row's
                // values into the previous row's model.
                holder.et_left_1.removeTextChangedListener(holder.et_left_1.getTag() as TextWatcher)
            }
            if (holder.et_left_2.getTag() is TextWatcher) {
                holder.et_left_2.removeTextChangedListener(holder.et_left_2.getTag() as TextWatcher)
            }
            if (holder.et_left_3.getTag() is TextWatcher) {
                holder.et_left_3.removeTextChangedListener(holder.et_left_3.getTag() as TextWatcher)
            }
            if (holder.et_right_1.getTag() is TextWatcher) {
                holder.et_right_1.removeTextChangedListener(holder.et_right_1.getTag() as TextWatcher)
            }
            if (holder.et_houdu.getTag() is TextWatcher) {
                holder.et_houdu.removeTextChangedListener(holder.et_houdu.getTag() as TextWatcher)
            }

            // The thickness block is shown only when the stored compId equals "240". Submit uses
            // the same test to decide whether thickness is sent.
            if (GetUserInfo.getData(NimApplication.instance(), "compId", "").toString() == "240") {
                holder.ly_zhongbo.visibility = View.VISIBLE
            } else {
                holder.ly_zhongbo.visibility = View.GONE
            }
            // Fields are restored from the model, so a recycled holder shows this line's own
            // earlier edits.
            if (model.thickness != null) {
                holder.et_houdu.setText(model.thickness)
            } else {
                holder.et_houdu.setText("")
            }
            if (model.num != null) {
                holder.et_left_1.setText(model.num)
            } else {
                holder.et_left_1.setText("")
            }
            if (model.orderRemarks != null) {
                holder.et_left_3.setText(model.orderRemarks)
            } else {
                holder.et_left_3.setText("")
            }
            if (model.num2 != null) {
                holder.et_right_1.setText(model.num2)
            } else {
                holder.et_right_1.setText("")
            }
            // Until a price is entered, the row shows the fetched unitPrice.
            if (model.perPrice != null) {
                holder.et_left_2.setText(model.perPrice)
            } else {
                holder.et_left_2.setText(model.unitPrice)
            }

            // When the conversion switch is off, INVISIBLE is used rather than GONE, so the block
            // keeps its space.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                //环算开关打开
                holder.ly_huansuan.visibility = View.VISIBLE
            } else {
                //环算开关关闭
                holder.ly_huansuan.visibility = View.INVISIBLE
            }

            model.source?.let {
                when (it) {
                    "1" -> {
                        holder.tv_source.text = "来源:自产"
                    }
                    "2" -> {
                        holder.tv_source.text = "来源:采购"
                    }
                    "3" -> {
                        holder.tv_source.text = "来源:其他"
                    }
                }
            }

            // The first entry of a comma-separated verName is the default BOM, and verIdsTemp gets
            // the matching first id, so "A,B" with "7,9" shows "A" and stores "7". With no
            // versions, verIdsTemp becomes "0", which submit treats as no version chosen.
            if (!model.verName.isNullOrEmpty()) {
                if (model.verName?.contains(",") ?: throw NullPointerException()) {
                    // A version picked earlier stays chosen when the line is bound again.
                    val chosen = Math.max(0, model.verIds!!.split(",").indexOf(model.verIdsTemp))
                    holder.tv_bom_version.text = model.verName?.split(",")!![chosen]

                    model.verIdsTemp = model.verIds?.split(",")!![chosen]
                } else {
                    holder.tv_bom_version.text = model.verName
                    model.verIdsTemp = model.verIds
                }
            } else {
                holder.tv_bom_version.text = "暂无"
                model.verIdsTemp = "0"
            }

            // The picker only opens when the row has versions, not when the placeholder text is
            // shown.
            holder.tv_bom_version.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //显示暂无时不执行事件
                    if(holder.tv_bom_version.text != "暂无") {
                        listener2?.event(v!!, model)
                    }
                }

            })

            // Tapping the title shows a dialog whose only item is the full title text.
            holder.tv_title.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var builder = AlertDialog.Builder(context)
                    builder.setTitle("")
                    val versions = arrayOf<CharSequence>((v as TextView).text.toString()) //setItems方法是直接显示单选内容
                    builder.setItems(versions,
                            WuliaoAdapterBindDialogListener)
                    builder.create().show()
                }
            })

            // 数量与换算数量互相联动时,标记当前由哪个输入框触发
            var flag = 0

            /** * 监听器*** */
            lateinit var watcherLeft1: TextWatcher
            // Quantity watcher. flag is shared with the conversion watcher of the same bind.
            // Typing here sets flag to 1 and writes et_right_1, and that watcher sees 1, resets it
            // to 0 and returns without writing back. The reverse direction works the same way with
            // 2.
            watcherLeft1 = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // The quantity is stored before any switch check, so the model always holds
                    // the latest text even with conversion off.
                    model.num = holder.et_left_1.text.toString()
                    //开启环算
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                        // Conversion only runs when SwitchUtil.isHuanSNotEdit(model.weight)
                        // returns true; otherwise the watcher stops after storing num.
                        if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                            if (flag == 0 || flag == 1) {
                                flag = 1
                            } else if (flag == 2) {
                                flag = 0
                                return
                            }
                        } else {
                            return
                        }

                        val gson = Gson()
                        // The stored weightUnit2 JSON is parsed into DanweiModel, and jim becomes
                        // true when the unit shown in tv_right_11 matches one of its dicname
                        // entries.
                        val name = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String
                        var fromJson = gson.fromJson(name, DanweiModel::class.java)
                        var jim = false
                        if (fromJson != null) {
                            fromJson.status!!.forEach {
                                if (it.dicname == holder.tv_right_11.text.toString()) {
                                    jim = true
                                }
                            }
                        }

                        if (CheckUtil.check(holder.et_left_1.text.toString()) && CheckUtil.check(s.toString())) {
                            val formatter = DecimalFormat("0.000000")
                            // The converted quantity is num × weight, formatted to six decimals
                            // and then passed through DoubleUtil.replace. For example, num "3" and
                            // weight "2.5" give 7.5, formatted as "7.500000". A null weight throws
                            // here.
                            var replace = DoubleUtil.replace(formatter.format(ArithUtil.mul(holder.et_left_1.text.toString().toDouble(), model.weight?.toDouble() ?: throw NullPointerException())))
                            //1.其他单位,小数点,弹框
                            if (jim && replace != null && replace.contains(".")) {
                                // A listed unit with a decimal result goes to listener3 with
                                // et_right_1 as the target; otherwise the result is written into
                                // et_right_1, which fires its watcher under the flag guard.
                                listener3?.onClick(replace!!, holder.et_right_1, holder.et_left_1, holder.et_right_1, model.weight!!)
                            } else {
                                //2.其他单位,没有小数点/标准单位(无论是否有小数点)
                                holder.et_right_1.setText(replace)
                            }
                        } else {
                            flag = 0
                        }
                    }
                }
            }

            /** * 单价*** */
            val watcherLeft2: TextWatcher

            // The price watcher is given the holder and the model; like the others, it is attached
            // only after the fields are filled.
            watcherLeft2 = WuliaoAdapterPerPriceWatcher(holder, model)

            /** * 备注*** */
            val watcherLeft3: TextWatcher

            watcherLeft3 = WuliaoAdapterRemarksWatcher(model,holder)

            /** * 换算公式监听*** */
            val watcherRight1: TextWatcher


            // The conversion field is enabled and watched only when the switch is on and
            // isHuanSNotEdit holds. With the switch off, its enabled state is not changed here.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                    holder.et_right_1.setEnabled(true)

                    watcherRight1 = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable) {
                            // The converted quantity is stored first, so the model keeps the
                            // latest text even when the flag guard returns.
                            model.num2 = holder.et_right_1.text.toString()
                            //开启环算
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {

                                // This mirrors the quantity watcher: it sets flag to 2 when it
                                // starts an edit, and returns after resetting flag when the edit
                                // came from the quantity watcher (flag 1).
                                if (flag == 0 || flag == 2) {
                                    flag = 2
                                } else if (flag == 1) {
                                    flag = 0
                                    return
                                }

                                val gson = Gson()
                                val name = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String
                                var fromJson = gson.fromJson(name, DanweiModel::class.java)
                                var jim = false
                                if (fromJson != null) {
                                    fromJson.status!!.forEach {
                                        // Here the unit is matched against the text of tv_right_3,
                                        // which shows dicName.
                                        if (it.dicname == holder.tv_right_3.text.toString()) {
                                            jim = true
                                        }
                                    }
                                }

                                if (holder.et_right_1.text.toString().toDoubleOrNull() != null) {
                                    val formatter = DecimalFormat("0.000000")
                                    // The reverse conversion is num2 ÷ weight. For example, num2
                                    // "7.5" and weight "2.5" give 3.0, formatted as "3.000000"
                                    // before DoubleUtil.replace.
                                    var replace = DoubleUtil.replace(formatter.format(ArithUtil.div(holder.et_right_1.text.toString().toDouble(), model.weight?.toDouble() ?: throw NullPointerException())))

                                    //1.其他单位,小数点,弹框
                                    if (jim && replace != null && replace.contains(".")) {
                                        // In the dialog path, the quantity field et_left_1 is
                                        // passed as the target view.
                                        listener3?.onClick(replace!!, holder.et_left_1, holder.et_left_1, holder.et_right_1, model.weight!!)
                                    } else {
                                        //2.其他单位,没有小数点/标准单位(无论是否有小数点)
                                        holder.et_left_1.setText(replace)
                                    }
                                } else {
                                    flag = 0
                                }
                            }
                        }
                    }
                    // The tag lets the next bind of this holder find and remove this watcher.
                    holder.et_right_1.addTextChangedListener(watcherRight1)
                    holder.et_right_1.tag = watcherRight1
                } else {
                    holder.et_right_1.setEnabled(false)
                }
            }

            /** * 交货时间*** */
            if (holder.tv_right_4.getTag() is TextWatcher) {
                holder.tv_right_4.removeTextChangedListener(holder.tv_right_4.getTag() as TextWatcher)
            }
            holder.tv_right_4.setText(model.deliveryDate ?: performDate)
            // The delivery date field gets its watcher and click handler after it is set to the
            // line's date (performDate until one is picked), so that setText does not reach the
            // watcher.
            val watcherRight4: TextWatcher

            watcherRight4 = WuliaoAdapterDeliveryDateWatcher(model,holder)
            holder.tv_right_4.addTextChangedListener(watcherRight4)
            holder.tv_right_4.setTag(watcherRight4)
            //交货日期
            holder.tv_right_4.setOnClickListener(WuliaoAdapterDatePickerClick(this,holder))

            /** * 厚度*** */
            val houduWatcher: TextWatcher
            // The thickness watcher is given the holder and the model, and is tagged below like
            // the other edit fields.
            houduWatcher = WuliaoAdapterThicknessWatcher(holder,model)
            /** * 将监听设置tag*/
            holder.et_left_1.addTextChangedListener(watcherLeft1)
            // Watchers are attached only after all setText calls above, so restoring values does
            // not fire them; the tags let the next bind remove them.
            holder.et_left_1.setTag(watcherLeft1)
            holder.et_left_2.addTextChangedListener(watcherLeft2)
            holder.et_left_2.setTag(watcherLeft2)
            holder.et_left_3.addTextChangedListener(watcherLeft3)
            holder.et_left_3.setTag(watcherLeft3)
            holder.et_houdu.addTextChangedListener(houduWatcher)
            holder.et_houdu.setTag(houduWatcher)

            holder.tv_title.text = model.materName
            holder.tv_code.text = "物料编号：" + model.materCode
            holder.tv_delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.event(model)
                }
            })
            // Null size or model values are shown with the placeholder text.
            holder.tv_left_1.text = "规格尺寸:" + (model.norms ?: "暂无")
            holder.tv_right_1.text = "型号:" + (model.model ?: "暂无")
            holder.tv_left_2.text = "可出库存:" + DoubleUtil.replace(model.salableNumber.toString())
            holder.tv_right_2.text = "可用库存:" + DoubleUtil.replace(model.useAbleNumber.toString())
            holder.tv_right_3.text = model.dicName.toString()
            holder.tv_right_11.text = model.weightUinitName ?: "暂无"
            holder.tv_left_4.text = "物料备注:" + (model.materielRemark ?: "")
            // The model fields are read back from the views after binding. A line whose price was
            // never edited therefore holds the unitPrice shown, and null fields become the empty
            // text shown.
            model.num = holder.et_left_1.text.toString()
            model.perPrice = holder.et_left_2.text.toString()
            model.deliveryDate = holder.tv_right_4.text.toString()
            model.orderRemarks = holder.et_left_3.text.toString()

        }

        /**
         * Item ids are positions, matching the upper list's adapter.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Caches every view a line binds, so watchers and listeners can be attached and removed on
         * the same instances.
         */
        class ViewHolderContent constructor(item: View) : RecyclerView.ViewHolder(item) {
            var ly_huansuan: LinearLayout
            var tv_title: TextView
            var tv_code: TextView
            var tv_delete: TextView
            var tv_left_1: TextView
            var tv_right_1: TextView
            var tv_left_2: TextView
            var tv_right_2: TextView
            var et_left_1: EditText
            var tv_right_3: TextView
            var et_left_2: EditText
            var tv_right_4: TextView
            var tv_left_4: TextView
            var et_left_3: EditText
            var et_right_1: EditText
            var tv_bom_version: TextView
            var tv_right_11: TextView
            var tv_source: TextView
            var ly_zhongbo: LinearLayout
            var et_houdu: EditText

            init {
                ly_huansuan = item.findViewById(R.id.ly_huansuan)
                tv_title = item.findViewById(R.id.tv_title)
                tv_code = item.findViewById(R.id.tv_code)
                tv_delete = item.findViewById(R.id.tv_delete)
                tv_left_1 = item.findViewById(R.id.tv_left_1)
                tv_right_1 = item.findViewById(R.id.tv_right_1)
                tv_left_2 = item.findViewById(R.id.tv_left_2)
                tv_right_2 = item.findViewById(R.id.tv_right_2)
                et_left_1 = item.findViewById(R.id.et_left_1)
                tv_right_3 = item.findViewById(R.id.tv_right_3)
                et_left_2 = item.findViewById(R.id.et_left_2)
                tv_right_4 = item.findViewById(R.id.tv_right_4)
                tv_left_4 = item.findViewById(R.id.tv_left_4)
                et_left_3 = item.findViewById(R.id.et_left_3)
                et_right_1 = item.findViewById(R.id.et_right_1)
                tv_bom_version = item.findViewById(R.id.tv_bom_version)
                tv_right_11 = item.findViewById(R.id.tv_right_11)
                tv_source = item.findViewById(R.id.tv_source)
                ly_zhongbo = item.findViewById(R.id.ly_zhongbo)
                et_houdu = item.findViewById(R.id.et_houdu)
            }
        }

        /**
         * Gives view type 0 to the first row and 1 to the rest; onCreateViewHolder uses one layout
         * for both.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position === 0) {
                position
            } else {
                1
            }
        }

        /**
         * Sets the inflater used by onCreateViewHolder; the activity also sets context separately,
         * and the row dialogs use that field.
         */
        init {
            mLayoutInflater = LayoutInflater.from(context)
            mContext = context
        }
    }

    /**
     * Sends the session JSON and the order JSON on the IO scheduler. SalesOrderSaveObserver is
     * given this activity twice and a progress text.
     */
    private fun appsalesordersaveSalesOrder(sessionManager: String, salesOrderFormStr: String) {
        HttpKit3.getInstance().create(Api::class.java).appsalesordersaveSalesOrder(sessionManager, salesOrderFormStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SalesOrderSaveObserver(this, this, "正在提交"))
    }

    /**
     * Order header values from the launching Intent, copied into the form on submit.
     */
    private var orderDate: String? = null
    private var outCompId: String? = null
    private var performDate: String? = null
    private var orderCode: String? = null
    private var bargainNo: String? = null

    /**
     * Dispatches by view id; ids not listed do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            R.id.tv_right -> {
                var tv_head = findViewById<TextView>(R.id.tv_head)
                // The filter popup opens under the title view.
                showWindow(tv_head, object : WindowKit.WindowKitListener2 {
                    override fun listener(model: BaseModel?) {
                        // The chosen filter replaces the stored one, and paging is reset before
                        // page one is fetched, so old rows are not mixed with filtered ones.
                        this@AddWuliaoActivity.shaixuanModel = model as WuliaoSXModel?
                        onRefreshLoad()
                        appsalesordergetMaterialData(shaixuanModel)
                    }
                })
            }
            R.id.tv_submit -> {
                // The session part is built from the stored compId and productionStrategy plus the
                // user id.
                val sessionManagerModel = SessionManagerModel()
                sessionManagerModel.compId = GetUserInfo.getData(this, "compId", "").toString()
                sessionManagerModel.productionStrategy = GetUserInfo.getData(this, "productionStrategy", "").toString()
                sessionManagerModel.uuid = GetUserInfo.getUserId(applicationContext)
                val shessionManagerModel = Gson().toJson(sessionManagerModel)
                val salesOrderFormStrModel = SalesOrderFormStrModel()

                salesOrderFormStrModel.orderDate = orderDate
                salesOrderFormStrModel.outCompId = outCompId
                salesOrderFormStrModel.performDate = performDate
                salesOrderFormStrModel.orderCode = orderCode
                salesOrderFormStrModel.bargainNo = bargainNo


                val list = ArrayList<SalesOrderFormStrModel.salesOrderSubForm>()
                // Submitting with no lines shows a dialog and sends nothing.
                if (wuliaoAdapter?.list?.isEmpty() ?: throw NullPointerException()) {
                    DialogKit.getOneDialog(this, "请先添加物料")
                    return
                }
                // Running sum of all line totals, sent as the order total.
                var totalPrice = 0.00
                var i = 0
                val size = wuliaoAdapter?.list?.size ?: throw NullPointerException()
                while (i < size) {
                    var model = wuliaoAdapter?.list?.get(i)
                    val salesOrderSubForm = SalesOrderFormStrModel.salesOrderSubForm()
                    // Thickness is sent only for compId "240"; all other companies send an empty
                    // string.
                    if (GetUserInfo.getData(this, "compId", "").toString() == "240") {
                        salesOrderSubForm.thickness = model?.thickness// 厚度
                    } else {
                        salesOrderSubForm.thickness = ""// 厚度
                    }

                    // When the stored enterpriseGrading is "1" and the line's source is "1", a BOM
                    // version is required. An empty or "0" verIdsTemp stops the whole submission,
                    // because the return comes before any request.
                    if ("1" == GetUserInfo.getData(this, "enterpriseGrading", "").toString() && "1" == model?.source) {
                        if (model?.verIdsTemp.isNullOrEmpty() || model?.verIdsTemp.toString() == "0") {
                            DialogKit.getOneDialog(this, "必须要选择BOM版本")
                            return
                        }
                    }
                    // An empty or non-numeric price (such as ".") is sent as "0.0", so that line's total is 0.
                    salesOrderSubForm.perPrice = if (model?.perPrice?.toDoubleOrNull() == null) "0.0" else model?.perPrice// 单价
                    salesOrderSubForm.materCode = model?.materCode// 物料编号
                    salesOrderSubForm.customerMaterId = model?.customerMaterId
                    salesOrderSubForm.orderRemarks = model?.orderRemarks//备注
                    salesOrderSubForm.deliveryDate = model?.deliveryDate//交货日期

                    // Quantity must be non-empty and not exactly "0"; a text such as "0.0" passes
                    // this check.
                    if (model?.num.isNullOrEmpty() || model?.num == "0") {
                        DialogKit.getOneDialog(this, "请输入数量")
                        return
                    }

                    var gson = Gson()
                    // The stored weightUnit2 list names units that only take whole numbers; a line
                    // with such a unit and a quantity containing "." is rejected, even "2.0".
                    val danweiModels =
                            gson.fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java)
                    //小数点输入限制
                    var jim = false
                    if (danweiModels != null) {
                        danweiModels.status!!.forEach {
                            if (it.dicname == model?.dicName) {
                                jim = true
                            }
                        }
                    }
                    if (jim && model?.num != null && model?.num.toString().contains(".")) {
                        DialogKit.getOneDialog(this, "数量请选择整数")
                        return
                    }

                    salesOrderSubForm.num = (model?.num ?: "0")
                    // The converted quantity is sent only when conversion is on and editable for
                    // this line; otherwise transNum is "0".
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()) && SwitchUtil.isHuanSNotEdit(model?.weight)) {
                        //环算开关打开
                        salesOrderSubForm.transNum = model?.num2
                    } else {
                        //环算开关关闭
                        salesOrderSubForm.transNum = "0"
                    }
                    salesOrderSubForm.materId = model?.materId
                    // A line with no verIdsTemp sends an empty verId.
                    salesOrderSubForm.verId = model?.verIdsTemp ?: ""
                    salesOrderSubForm.totalPrice = ((salesOrderSubForm.perPrice?.toDoubleOrNull() ?: 0.0) * (salesOrderSubForm.num?.toDoubleOrNull()
                            ?: 0.0)).toString()//总价
                    list.add(salesOrderSubForm)
                    totalPrice += (salesOrderSubForm.totalPrice?.toDouble() ?: 0.0)
                    i++
                }
                salesOrderFormStrModel.salesOrderSubFormList = list
                salesOrderFormStrModel.totalPrice = totalPrice.toString()
                // The header and all lines are serialized together and sent only after every line
                // has passed the checks above.
                val shandyTransactionModelStr = Gson().toJson(salesOrderFormStrModel)
                appsalesordersaveSalesOrder(shessionManagerModel, shandyTransactionModelStr)
            }
            R.id.tv_right_2 -> {
                // Request code 99 is the one onActivityResult matches to add the new material.
                startActivityForResult(Intent(this, CreateWuliaoActivity::class.java), 99)
            }
        }
    }

    /**
     * Only a RESULT_OK reply to request 99 is handled; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                99 -> {
                    // The filter and paging are reset and page one is fetched again, so the upper
                    // list can show the new material.
                    onRefreshLoad()
                    shaixuanModel = null
                    appsalesordergetMaterialData(shaixuanModel)
                    // The result Intent must carry a "data" extra of type DataModel; otherwise the
                    // cast throws.
                    var bu = data?.getSerializableExtra("data") as WuliaoListModel.DataModel
                    var isAdd = true
                    // The same materId duplicate rule applies as when a row's add view is tapped.
                    for (item in addList) {
                        if (item.materId == bu.materId) {
                            DialogKit.getOneDialog(this@AddWuliaoActivity, "请勿重复添加")
                            isAdd = false
                            break
                        }
                    }
                    if (isAdd === true) {
                        addList.add(bu)
                    }
                    if (addList.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_tishi_2).visibility = View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_tishi_2).visibility = View.VISIBLE
                    }
                    // As in the add callback, the adapter is given the same addList reference, not
                    // a copy.
                    wuliaoAdapter?.list = addList
                    mLRecyclerViewAdapter2?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds an options picker over the version pairs; PvOptionsSelectListener gets the tapped
     * view, the list and the line model to handle the choice.
     */
    private fun show(tv: TextView, list: ArrayList<IDModel>, type: WuliaoListModel.DataModel) {
        //条件选择器
        val pvOptions = OptionsPickerView.Builder(this@AddWuliaoActivity, AddWuliaoActivityPvOptionsListener(tv,list,type)).build<IDModel>()
        pvOptions.setPicker(list as List<IDModel>?)
        pvOptions.show()
    }
}
