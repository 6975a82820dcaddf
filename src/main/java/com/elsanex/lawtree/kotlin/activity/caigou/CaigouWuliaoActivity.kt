/*
 * Lets the user pick materials from a paged catalogue and submit them as the lines of a purchase
 * order. The screen has two lists. The top LRecyclerView shows catalogue pages of 50 rows from
 * appsalesordergetMaterialData, optionally filtered by a WuliaoSXModel built in a popup form.
 * Tapping add on a catalogue row puts a copy into addList, which WuliaoAdapter shows in the second
 * list as editable order lines. Those lines write every edit back into their models through
 * TextWatchers. The tv_submit branch of onClick validates those models, combines them with the
 * order header taken from the launching Intent, and posts the order. When unit conversion is
 * switched on, quantity edits are converted through the item's weight, and some fractional results
 * are parked through listener3 for a confirmation dialog that opens once the keyboard shows.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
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
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.pdog.dimension.getDp
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.activity.xiaoshou.CreateWuliaoActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.adapter.MyBaseAdapter
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.WuliaoListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.CaigouModel
import com.elsanex.lawtree.kotlin.model.local.IDModel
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
import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.kotlin.view.NoScrollGridView
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Calendar
import java.util.LinkedList

import okhttp3.ResponseBody

class CaigouWuliaoActivity : BaseActivity(), View.OnClickListener {

    /**
     * One-based catalogue page index. The request offset is (currentPage - 1) * 50, so page 3 asks
     * for offset 100. onRefreshLoad resets it to 1.
     */
    private var currentPage: Int = 1
    /**
     * Filter popup. Both dismiss callbacks set it back to null, so the next showWindow call builds
     * a new window.
     */
    private var bottomWindow: PopupWindow? = null

    /**
     * Reset to 0 by onRefreshLoad together with the other paging state.
     */
    private var mCurrentCounter = 0

    /**
     * Set when a page returns fewer rows than ConstantUtil.REQUEST_COUNT. After that, load-more
     * only shows the no-more footer and sends no request.
     */
    private var isEnd: Boolean = false

    private val totalCount = 99

    /**
     * Order header values read from the Intent in initLoad and copied into CaigouModel on submit.
     * performDate also fills every order line's delivery date.
     */
    private var performDate: String? = null
    private var orderDate: String? = null
    private var outCompId: String? = null
    private var orderCode: String? = null
    private var outCompName: String? = null
    private var relOutCompId: String? = null
    /**
     * Contract memo text, edited through the tv_left dialog. It stays empty until the user
     * confirms that dialog.
     */
    private var orderMemo = ""
    /**
     * Pending-conversion state written by listener3. string is the converted value shown in the
     * keyboard-triggered dialog. string2 is the item's weight, which is written into viewRight
     * when the user confirms.
     */
    var string: String? = null
    var string2: String? = null

    /**
     * True while a conversion confirmation is pending. listener3 sets it, and only the confirm
     * button clears it. The cancel button leaves it true, so the dialog opens again the next time
     * the keyboard shows.
     */
    private var isShow: Boolean = false
    fun isShow(): Boolean {
        return isShow
    }

    fun setShow(show: Boolean) {
        isShow = show
    }

    /**
     * Views captured by listener3 for the pending conversion. The confirm handler casts all three
     * to EditText, so they must be EditTexts. view2 receives the number, viewLeft is emptied, and
     * viewRight receives string2.
     */
    var viewLeft: View? = null
    var viewRight: View? = null
    var view2: View? = null

    /**
     * setContentView must run before initLoad, because initLoad looks up views by id. The keyboard
     * listener is where conversions parked by listener3 become visible to the user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_caigou_wuliao)
        initLoad()
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Runs 500 ms after the keyboard appears. It shows the dialog only when a
                // conversion is pending, using the value that listener3 stored in string.
                Handler().postDelayed({
                    if(isShow()){
                        DialogKit.getTwoDialog(this@CaigouWuliaoActivity, "换算提示", string ?: "", CaigouWuliaoActivityDialogListener(), object : DialogKit.OnDialogClickListener {
                            override fun onClick(number: String, view: View) {
                                // A confirmed value of exactly "1.000000" empties view2. Any other
                                // value is written as it stands.
                                if (number == "1.000000") {
                                    (view2 as EditText).setText("")
                                } else {
                                    (view2 as EditText).setText(number)
                                }
                                // These setText calls fire whatever TextWatchers are attached to
                                // those EditTexts. The row's model fields are therefore updated
                                // through those watchers, not directly here.
                                setShow(false)
                                (viewLeft as EditText).setText("")
                                (view2 as EditText).isFocusable = true
                                (viewLeft as EditText).isEnabled = true
                                (viewLeft as EditText).isFocusable = true
                                (view2 as EditText).isEnabled = true
                                (viewRight as EditText).setText(string2)
                            }
                        }, true, true, true, "取消", "确定").show()
                    }
                }, 500)

            }

            override fun keyBoardHide(height: Int) {
            }
        })

    }

    /**
     * Registers this activity as click handler for the header and submit views. It then reads the
     * order header from the Intent, builds both lists, and loads the first catalogue page.
     */
    override fun initLoad() {
        super.initLoad()
        val views = arrayOf<View>(findViewById(R.id.ly_left),findViewById(R.id.tv_right),findViewById(R.id.tv_right_2),findViewById(R.id.tv_submit),findViewById(R.id.tv_left))
        ViewUtil.setViewsOnClickListenter(this,*views)
        findViewById<TextView>(R.id.tv_right).text = "筛选"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        // The create-material action stays hidden unless the stored "showSaleReCreateMaterial"
        // setting equals "1".
        if(GetUserInfo.getData(this, "showSaleReCreateMaterial","").toString() == "1"){
            findViewById<TextView>(R.id.tv_right_2).text = "新建物料"
            findViewById<TextView>(R.id.tv_right_2).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_head).text = "添加物料"

        // Missing extras leave these fields null. Gson drops null fields from JSON by default, so
        // they are then absent from the submitted order.
        this.orderDate = intent.getStringExtra("orderDate")
        this.outCompId = intent.getStringExtra("outCompId")
        this.performDate = intent.getStringExtra("performDate")
        this.orderCode = intent.getStringExtra("orderCode")
        this.outCompName = intent.getStringExtra("outCompName")
        this.relOutCompId = intent.getStringExtra("relOutCompId")

        initRecyView()
        // shaixuanModel is still null here, so the first request carries no filter parameters and
        // asks for page 1.
        appsalesordergetMaterialData(shaixuanModel)
    }

    /**
     * mDataAdapter backs the catalogue list and wuliaoAdapter backs the chosen order lines. Each
     * one is wrapped in an LRecyclerViewAdapter, and change notifications go through those
     * wrappers.
     */
    private var mDataAdapter: DataAdapter? = null
    private var wuliaoAdapter: WuliaoAdapter? = null

    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var mLRecyclerViewAdapter2: LRecyclerViewAdapter? = null

    /**
     * Builds the order-line list first, then the catalogue list. The catalogue's add callback
     * notifies mLRecyclerViewAdapter2, so both must exist before any row is added.
     */
    private fun initRecyView() {
        val context = this


        wuliaoAdapter = WuliaoAdapter(context)
        wuliaoAdapter ?.context = this
        wuliaoAdapter ?.performDate = performDate
        wuliaoAdapter ?.listener = object : MyListener {
            override fun event(type: BaseModel) {
                wuliaoAdapter?.list?.remove((type as WuliaoListModel.DataModel))
                // The tv_tishi_2 hint shows only while no order lines remain.
                if (wuliaoAdapter?.list!!.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_tishi_2).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_tishi_2).visibility = View.VISIBLE
                }
                mLRecyclerViewAdapter2?.notifyDataSetChanged()
            }
        }
        // BOM-version tap. verName and verIds are parallel comma-separated lists, paired by index:
        // verName "V1,V2" with verIds "5,6" gives IDModel("V1","5") and IDModel("V2","6"). verIds
        // must have at least as many entries as verName, or get(i) throws.
        wuliaoAdapter ?.listener2 = object : MyListener2 {
            override fun event(tv: View, type: BaseModel) {
                val list = arrayListOf<IDModel>()
                val list1 = (type as WuliaoListModel.DataModel).verName!!.split(",")
                val list2 = type.verIds!!.split(",")
                for (i in 0..list1.size - 1) {
                    list.add(IDModel(list1.get(i), list2.get(i)))
                }
                show(tv as TextView, list ,type)
            }
        }
        // Only records a pending conversion and its target views. The dialog itself is opened by
        // the keyboard listener set up in onCreate.
        wuliaoAdapter ?.listener3 = object : DialogKit.OnDialogClickListener4 {
            override fun onClick(number: String, view: View, viewleft: View, viewright: View,string2:String) {
                setShow(true)
                string = number
                view2 = view
                viewLeft = viewleft
                viewRight = viewright
                this@CaigouWuliaoActivity.string2 = string2
            }
        }
        // The order-line list shows only local data, so its header, footer, pull-to-refresh and
        // load-more are all removed or disabled.
        mLRecyclerViewAdapter2 = LRecyclerViewAdapter(wuliaoAdapter)

        mLRecyclerViewAdapter2!!.removeHeaderView()
        mLRecyclerViewAdapter2!!.removeFooterView()

        findViewById<LRecyclerView>(R.id.lrecycleview2).adapter = mLRecyclerViewAdapter2
        findViewById<LRecyclerView>(R.id.lrecycleview2).setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.lrecycleview2).setLoadMoreEnabled(false)
        findViewById<LRecyclerView>(R.id.lrecycleview2).layoutManager = LinearLayoutManager(context)
        findViewById<LRecyclerView>(R.id.lrecycleview2).setRefreshProgressStyle(22)

        mDataAdapter = DataAdapter(context)
        // Add callback from a catalogue row. The row goes through CloneUtil.clone, and addList
        // stores the result, not the catalogue's instance, so the order line edits its own object.
        mDataAdapter?.listener = object : MyListener {
            override fun event(type: BaseModel) {
                val model = CloneUtil.clone((type as WuliaoListModel.DataModel) as Serializable) as WuliaoListModel.DataModel
                // Duplicates are detected by materId. Adding materId 7 a second time shows a
                // one-button dialog and leaves addList unchanged.
                val contains = addList.any {
                    it.materId == model.materId
                }
                if (contains) {
                    DialogKit.getOneDialog(this@CaigouWuliaoActivity, "请勿重复添加")
                } else {
                    this@CaigouWuliaoActivity.addList.add(model)
                }
                if (addList!!.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_tishi_2).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_tishi_2).visibility = View.VISIBLE
                }
                // Gives the adapter the addList reference itself, so later additions to addList
                // show after a notify without another assignment.
                wuliaoAdapter?.list = addList
                mLRecyclerViewAdapter2?.notifyDataSetChanged()
            }

        }

        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)

        mLRecyclerViewAdapter!!.removeHeaderView()
        mLRecyclerViewAdapter!!.removeFooterView()

        findViewById<LRecyclerView>(R.id.lrecycleview).adapter = mLRecyclerViewAdapter
        findViewById<LRecyclerView>(R.id.lrecycleview).setLoadMoreEnabled(true)
        findViewById<LRecyclerView>(R.id.lrecycleview).layoutManager = LinearLayoutManager(context)
        findViewById<LRecyclerView>(R.id.lrecycleview).setRefreshProgressStyle(22)

        // Pull-to-refresh clears the loaded rows and also drops the active filter, so it always
        // returns to unfiltered page 1. onRefreshLoad must run before the request, because results
        // are only ever appended.
        findViewById<LRecyclerView>(R.id.lrecycleview).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                onRefreshLoad()
                shaixuanModel = null
                appsalesordergetMaterialData(shaixuanModel)
            }
        })

        // Load-more keeps the current shaixuanModel, so later pages use the same filter as the
        // first.
        findViewById<LRecyclerView>(R.id.lrecycleview).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!isEnd) {
                    currentPage++
                    appsalesordergetMaterialData(shaixuanModel)
                } else {
                    findViewById<LRecyclerView>(R.id.lrecycleview).setNoMore(true)
                }
            }
        })

        val decoration = DividerDecoration.Builder(context).setHeight(R.dimen.margin_1).setPadding(R.dimen.margin_1)
                .setColorResource(R.color.color_white_f2f2f2).build()

        findViewById<LRecyclerView>(R.id.lrecycleview).addItemDecoration(decoration)
    }

    /**
     * Resets the catalogue to an empty first page. Every new query must call this first, because
     * onNext only appends rows to mDataAdapter.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    /**
     * Current catalogue filter; null means no filter. The filter popup sets it, and
     * pull-to-refresh and a returned new material clear it.
     */
    private var shaixuanModel: WuliaoSXModel? = null
    /**
     * Chosen order lines. Both add paths reject a materId that is already present, so materIds
     * here are unique.
     */
    private var addList = arrayListOf<WuliaoListModel.DataModel>()


    /**
     * Inflates the filter form on each call and creates a window only when none is open. On
     * submit, the form's text becomes a WuliaoSXModel that is handed to windowKit; the popup then
     * dismisses itself.
     */
    private fun showWindow(tv: View,windowKit: WindowKit.WindowKitListener2) {
        val context = this

        val mLayoutInflater = LayoutInflater.from(context)
        val child1 = mLayoutInflater.inflate(R.layout.window_addwuliao, null, true)
        val child = child1 as ViewGroup
        if (bottomWindow == null) {
            bottomWindow = WindowKit.getWindow(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, object : WindowKit.WindowDismissListener {
                override fun dismiss() {
                    bottomWindow = null
                }
            })
        }

        // Clearing bottomWindow on dismiss makes the next call build a new window around a freshly
        // inflated form.
        bottomWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                bottomWindow = null
            }
        })

        val et_wuliao_bianhao = child.findViewById<EditText>(R.id.et_wuliao_code)
        val et_wuliao_mingcheng = child.findViewById<EditText>(R.id.et_wuliao_name)
        val et_wuliao_chicun = child.findViewById<EditText>(R.id.et_wuliao_chicun)
        val et_wuliao_xinghao = child.findViewById<EditText>(R.id.et_wuliao_xinghao)
        val et_wuliao_danwei = child.findViewById<EditText>(R.id.et_wuliao_danwei)
        val tv_submit = child.findViewById<TextView>(R.id.tv_submit)
        val rl = child.findViewById<RelativeLayout>(R.id.rl)
        val rl_kongbai = child.findViewById<RelativeLayout>(R.id.rl_kongbai)

        // Spinner labels in this order; the submit handler maps each label to a source code.
        val spinnerStatus = child.findViewById<Spinner>(R.id.spinner_status)
        val data = LinkedList(Arrays.asList("采购", "自产", "其他"))
        val spinnerAdapter = ArrayAdapter<String>(context,  R.layout.spinner_item_2, data)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerStatus.adapter = spinnerAdapter

        rl.visibility = View.GONE

        // Empty fields stay as "" in the model. appsalesordergetMaterialData skips empty values,
        // so a blank field adds no filter. et_wuliao_danwei fills customerName.
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val model = WuliaoSXModel()
                model.materCode = et_wuliao_bianhao.text.toString()
                model.materName = et_wuliao_mingcheng.text.toString()
                model.norms = et_wuliao_chicun.text.toString()
                model.model = et_wuliao_xinghao.text.toString()
                model.customerName = et_wuliao_danwei.text.toString()
                model.materCode = et_wuliao_bianhao.text.toString()
                val string = spinnerStatus.selectedItem.toString()
                // The three labels map to source "2", "1" and "3". DataAdapter and WuliaoAdapter
                // turn those same codes back into labels.
                when (string) {
                    "采购" -> {
                        model.source = "2"
                    }
                    "自产" -> {
                        model.source = "1"
                    }
                    "其他" -> {
                        model.source = "3"
                    }
                }
                windowKit.listener(model)
                bottomWindow?.dismiss()
            }
        })

        rl_kongbai.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                bottomWindow?.dismiss()
            }
        })

        // Any touch inside the popup hides the soft keyboard. Returning false lets the touch still
        // reach the popup's views.
        bottomWindow?.setTouchInterceptor(object :View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val imm = this@CaigouWuliaoActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                return false
            }
        })
        // Shown below tv and then sized by showAsDropDown. update() applies the changed height to
        // the window that is already showing.
        bottomWindow?.let { showAsDropDown(it, tv) }
        bottomWindow?.update()
    }

    /**
     * Sizes the popup to fill the screen below the anchor. On a 1920 px tall screen with the
     * anchor's visible bottom at 200 px, the height is 1720.
     */
    private fun showAsDropDown(bottomWindow: PopupWindow,tv_head:View){
        val mRect = Rect()
        tv_head.getGlobalVisibleRect(mRect)
        bottomWindow.height = tv_head.resources.displayMetrics.heightPixels - mRect.bottom
        bottomWindow.showAsDropDown(tv_head,0, getDp(0))
    }

    /**
     * Builds the query from the non-empty filter fields plus paging and compId, then appends the
     * returned rows to mDataAdapter on the main thread. The refresh indicator is closed in both
     * onComplete and onError.
     */
    private fun appsalesordergetMaterialData(shaixuanModel: WuliaoSXModel?) {
        val param = HashMap<String, Any>()
        // When shaixuanModel is null, each of these checks sees null, isNullOrEmpty is true, and
        // no filter key is added.
        if (!shaixuanModel?.materCode.isNullOrEmpty()) {
            param.put("materCode", shaixuanModel?.materCode!!)
        }
        if (!shaixuanModel?.materName.isNullOrEmpty()) {
            param.put("materName", shaixuanModel?.materName!!)
        }
        if (!shaixuanModel?.norms.isNullOrEmpty()) {
            param.put("norms", shaixuanModel?.norms!!)
        }
        if (!shaixuanModel?.model.isNullOrEmpty()) {
            param.put("model", shaixuanModel?.model!!)
        }
        if (!shaixuanModel?.customerId.isNullOrEmpty()) {
            param.put("customerId", shaixuanModel?.customerId!!)
        }
        if (!shaixuanModel?.customerName.isNullOrEmpty()) {
            param.put("customerName", shaixuanModel?.customerName!!)
        }
        if (!shaixuanModel?.materType.isNullOrEmpty()) {
            param.put("materType", shaixuanModel?.materType!!)
        }
        if (!shaixuanModel?.sourceType.isNullOrEmpty()) {
            param.put("sourceType", shaixuanModel?.sourceType!!)
        }
        if (!shaixuanModel?.source.isNullOrEmpty()) {
            param.put("source", shaixuanModel?.source!!)
        }

        // Fixed page size of 50: page 1 gives offset 0, page 2 gives offset 50.
        param.put("offset", (currentPage - 1) * 50)
        param.put("limit", 50)
        param.put("compId", GetUserInfo.getData(this, "compId", "").toString())

        HttpKit3.getInstance()
                .create(Api::class.java)
                .appsalesordergetMaterialData(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    // Ends the pull-to-refresh or load-more animation once the response has been
                    // handled.
                    override fun onComplete() {
                        findViewById<LRecyclerView>(R.id.lrecycleview).refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // The body is read as a raw string. A body containing that marker text means
                    // no more rows: paging ends, and the empty hint shows only when no rows are
                    // loaded.
                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        if (string.contains("没有更多数据")) {
                            isEnd = true
                            if ((mDataAdapter?.dataList?.size ?: 0) == 0)
                                findViewById<TextView>(R.id.tv_tishi_1).visibility = View.VISIBLE
                        } else {
                            val model = Gson().fromJson<WuliaoListModel>(string, WuliaoListModel::class.java)
                            val list = model.status

                            // A short page marks the end of the catalogue. model.status must be
                            // non-null, or the !! throws.
                            if (list!!.size < ConstantUtil.REQUEST_COUNT) {
                                isEnd = true
                            }
                            // Appends rather than replaces, which is why a new query needs
                            // onRefreshLoad first.
                            mDataAdapter?.addAll(list)
                            mLRecyclerViewAdapter?.notifyDataSetChanged()

                            // The empty hint follows the total number of loaded rows, not just the
                            // size of this page.
                            if (mDataAdapter?.dataList?.size == 0) {
                                findViewById<TextView>(R.id.tv_tishi_1).visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.tv_tishi_1).visibility = View.GONE
                            }
                        }
                    }

                    // Also stops the refresh indicator, which would otherwise keep spinning after
                    // a failed request. ThrowableUtil then reports the error.
                    override fun onError(e: Throwable) {
                        if (currentPage > 1) {
                            currentPage--
                        }
                        findViewById<LRecyclerView>(R.id.lrecycleview).refreshComplete(ConstantUtil.REQUEST_COUNT)
                        ThrowableUtil.Throwable(this@CaigouWuliaoActivity, e)
                    }
                })
    }

    /**
     * Catalogue row adapter. Each row shows the name, the code and a grid of four attribute cells,
     * and its add button sends the row's model to listener.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {

        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        var listener: MyListener? = null

        init {
            mContext = context
        }

        class ViewHolderContent internal constructor(item: View) : RecyclerView.ViewHolder(item) {
            var tv_title = item.findViewById<TextView>(R.id.tv_title)
            var tv_code = item.findViewById<TextView>(R.id.tv_code)
            var tv_add = item.findViewById<TextView>(R.id.tv_add)
            var tv_delete = item.findViewById<TextView>(R.id.tv_delete)
            var no_grid = item.findViewById<NoScrollGridView>(R.id.no_grid)
        }

        /**
         * Each item's id is simply its position.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_add_wuliao, parent, false)
            val vh: ViewHolderContent
            vh = ViewHolderContent(view)
            return vh
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolderContent
            // Rows are stored as BaseModel and must be WuliaoListModel.DataModel instances, or
            // this cast throws.
            val model = dataList[position] as WuliaoListModel.DataModel
            viewHolder.tv_title.text = model.materName
            // A title tap shows the full name in a dialog.
            viewHolder.tv_title.setOnClickListener(DataAdapterItemClickListener)
            viewHolder.tv_code.text = "物料编号：" + model.materCode
            viewHolder.tv_add.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.event(model)
                }
            })
            // Four cells in a fixed order, and TempAdapter formats each by position. Cell 0 joins
            // norms and model with a comma, with nulls as "": norms "10x20" and model null give
            // "10x20,", which splits back into "10x20" and "".
            val adapter = TempAdapter()
            adapter.mContext = mContext
            adapter.list = arrayListOf((model.norms ?: "") + "," + (model.model ?: ""), model.verName ?: "", model.dicName ?: "", model.source ?: "")
            viewHolder.no_grid.adapter = adapter
        }

        /**
         * Position 0 gets view type 0 and every other row gets 1. onCreateViewHolder ignores the
         * type, so all rows use the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) return position
            return 1
        }

        /**
         * Builds one grid cell per attribute string; the position chooses the label and which
         * extra views are active.
         */
        class TempAdapter : MyBaseAdapter() {
            var mContext: Context? = null
            var list = arrayListOf<String>()

            override fun getCount(): Int {
                return list.size
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val mLayoutInflater2 = LayoutInflater.from(NimApplication.instance());
                val child2 = mLayoutInflater2.inflate(R.layout.adapter_add_wuliao_grid, parent, false)
                val tv_title = child2.findViewOften<TextView>(R.id.tv_title)
                val tv_title2 = child2.findViewOften<TextView>(R.id.tv_title_2)
                val strS = list.get(position)
                // Defaults for every cell: only cell 1 gets a click handler and only cell 0 shows
                // tv_title2.
                tv_title.setOnClickListener(null)
                tv_title2.visibility = View.GONE
                when (position) {
                    0 -> {
                        // Splits the joined "norms,model" string from DataAdapter. The split
                        // always yields at least two parts, because the comma is always present.
                        tv_title.text = "规格尺寸:" + strS.split(",").get(0)
                        tv_title2.text = "型号:" + strS.split(",").get(1)
                        tv_title2.visibility = View.VISIBLE
                    }
                    1 -> {
                        // An empty BOM string shows a placeholder. Tapping the cell opens an
                        // AlertDialog whose single item is the cell's full text, and choosing that
                        // item does nothing.
                        tv_title.text = "BOM版本:" + (if (strS.isEmpty()) "暂无" else strS)
                        tv_title.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                AlertDialog.Builder(mContext)
                                        .setTitle("")
                                        .setItems(arrayOf((v as TextView).text.toString()), TempAdapterDialogClickListener)
                                        .create().show()
                            }
                        })
                    }
                    2 -> {
                        tv_title.text = "单位:" + strS
                    }
                    3 -> {
                        // Turns source codes "1", "2" and "3" into labels. Any other value leaves
                        // the inflated text unchanged.
                        when (strS) {
                            "1" -> tv_title.text = "来源:自产"
                            "2" -> tv_title.text = "来源:采购"
                            "3" -> tv_title.text = "来源:其他"
                        }
                    }
                }
                return child2
            }
        }
    }

    /**
     * Order-line adapter. It counts and binds from its own list field, not dataList. Its
     * TextWatchers write quantity, converted quantity, price, remarks and delivery date into each
     * model, and submit reads those fields.
     */
    class WuliaoAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        var listener: MyListener? = null
        var listener2: MyListener2? = null
        var listener3: DialogKit.OnDialogClickListener4? = null
        var performDate: String? = null
        var context: Activity? = null

        /**
         * The activity replaces this with the addList reference after the first add.
         */
        var list = arrayListOf<WuliaoListModel.DataModel>()

        init {
            mContext = context
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_add_wuliao_2, parent, false)
            val vh: ViewHolderContent
            vh = ViewHolderContent(view)
            return vh
        }

        /**
         * Holders are recycled, so watchers left from a previous bind are removed through the view
         * tags before the fields are filled. Otherwise this row's setText would write into the
         * previous row's model.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolderContent

            // Stops the two-way quantity conversion from looping. When watch1 writes et_right_1,
            // watch4 fires with flag 1 and resets it to 0 instead of converting back. watch4's own
            // write into et_left_1 is stopped the same way with flag 2. The flag is local to this
            // bind and shared only by its watchers.
            var flag: Int = 0

            val model = list.get(position)

            // Focus is cleared before the fields are refilled for the new model.
            viewHolder.et_left_1.clearFocus()
            viewHolder.et_left_2.clearFocus()
            viewHolder.et_left_3.clearFocus()
            viewHolder.et_right_1.clearFocus()

            val et_left_1 = viewHolder.et_left_1.tag
            if (et_left_1 is TextWatcher) {
                viewHolder.et_left_1.removeTextChangedListener(et_left_1)
            }

            val et_left_2 = viewHolder.et_left_2.tag
            if (et_left_2 is TextWatcher) {
                viewHolder.et_left_2.removeTextChangedListener(et_left_2)
            }

            val et_left_3 = viewHolder.et_left_3.tag
            if (et_left_3 is TextWatcher) {
                viewHolder.et_left_3.removeTextChangedListener(et_left_3)
            }

            val et_right_1 = viewHolder.et_right_1.tag
            if (et_right_1 is TextWatcher) {
                viewHolder.et_right_1.removeTextChangedListener(et_right_1)
            }

            // Restores the fields from the model. No watchers are attached at this point, so this
            // does not write anything back.
            viewHolder.et_left_1.setText(model?.num ?: "")
            viewHolder.et_left_3.setText(model?.orderRemarks ?: "")
            viewHolder.et_right_1.setText(model?.num2 ?: "")

            viewHolder.et_left_2.setText(model?.perPrice ?: model?.unitPrice)

            // The conversion section shows only when SwitchUtil.isHuanSOpen is true.
            if(SwitchUtil.isHuanSOpen(NimApplication.instance())){
                viewHolder.ly_huansuan.visibility = View.VISIBLE
            }else{
                viewHolder.ly_huansuan.visibility = View.INVISIBLE
            }

            when(model?.source){
                "1"->{viewHolder.tv_source.text = "来源:自产"}
                "2"->{viewHolder.tv_source.text = "来源:采购"}
                "3"->{viewHolder.tv_source.text = "来源:其他"}
            }

            // Picks the default BOM version. With verName "V1,V2" and verIds "5,6", the view shows
            // V1 and verIdsTemp becomes "5". A single name uses the whole verIds string, and no
            // name gives the placeholder and an empty verIdsTemp.
            if (!model?.verName.isNullOrEmpty() && model?.verName!!.contains(",")) {
                // A version picked earlier stays chosen when the line is bound again.
                val chosen = Math.max(0, model.verIds!!.split(",").indexOf(model.verIdsTemp))
                viewHolder.tv_bom_version.text = model?.verName!!.split(",")?.get(chosen)
                model?.verIdsTemp = model?.verIds!!.split(",")?.get(chosen)
            } else if (!model?.verName.isNullOrEmpty()) {
                viewHolder.tv_bom_version.text = model?.verName
                model?.verIdsTemp = model?.verIds
            } else {
                viewHolder.tv_bom_version.text = "暂无"
                model?.verIdsTemp = ""
            }
            // The picker opens only when a real version is shown, not the placeholder.
            viewHolder.tv_bom_version.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (viewHolder.tv_bom_version.text != "暂无") {
                        listener2?.event(v, model!!)
                    }
                }
            })
            viewHolder.tv_title.setOnClickListener(WuliaoAdapterItemClickListener)
            val watch1 = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Stores the quantity. When conversion is on and isHuanSNotEdit accepts the
                // weight, it multiplies quantity by weight and formats the result to six decimals:
                // "3" times weight "2.5" gives "7.500000" before DoubleUtil.replace. The result
                // goes to et_right_1 directly, or through listener3 as described below.
                override fun afterTextChanged(s: Editable?) {
                    model?.num = viewHolder.et_left_1.text.toString()
                    if(SwitchUtil.isHuanSOpen(NimApplication.instance()) && SwitchUtil.isHuanSNotEdit(model?.weight)) {
                        if (flag == 0 || flag == 1) {

                            // The stored "weightUnit2" JSON is parsed on each edit. Gson returns
                            // null for an empty string, so with no stored value anyBolean is false
                            // and the result is always written directly.
                            val string = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String
                            val danweiModel = Gson().fromJson(string, DanweiModel::class.java)
                            val tv_right_11 = viewHolder.tv_right_11.text.toString()

                            val anyBolean = if (danweiModel != null) danweiModel.status!!.any {
                                it.dicname == tv_right_11
                            } else false

                            if (CheckUtil.check(viewHolder.et_left_1.text.toString()) && CheckUtil.check(s.toString())) {
                                val decimalFormat = DecimalFormat("0.000000")
                                val mul = decimalFormat.format(ArithUtil.mul(viewHolder.et_left_1.text.toString().toDouble(), model!!.weight!!.toDouble()))
                                val replace = DoubleUtil.replace(mul)
                                // When the unit shown in tv_right_11 is in that list and the
                                // result has a decimal point, the value is not written. It goes to
                                // listener3, with et_right_1 as target, et_left_1 as viewLeft and
                                // the item's weight as string2.
                                if(anyBolean && replace?.contains(".") == true){
                                    listener3?.onClick(replace?:"",viewHolder.et_right_1,viewHolder.et_left_1,viewHolder.et_right_1,model!!.weight!!)
                                }else{
                                    flag = 1;
                                    viewHolder.et_right_1.setText(replace)
                                }
                            }
                        } else {
                            flag = 0;
                        }
                    }
                }
            }

            // Price and remark watchers only copy the field text into the model.
            val watch2 = WuliaoAdapterPriceWatcher(viewHolder, model)
            val watch3 = WuliaoAdapterRemarksWatcher(model, viewHolder)
            // et_right_1 is editable, and watch4 is attached, only when both conversion switches
            // allow it. When conversion is off, the enabled state is not touched here.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                if (SwitchUtil.isHuanSNotEdit(model!!.weight)) {
                    viewHolder.et_right_1.isEnabled = true
                    val watch4 = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                        }

                        // Reverse conversion: divides the converted quantity by the weight. With
                        // num2 "10" and weight "4" this gives "2.500000" before
                        // DoubleUtil.replace. The unit check here uses tv_right_3, which shows
                        // dicName.
                        override fun afterTextChanged(s: Editable?) {
                            model?.num2 = viewHolder.et_right_1.text.toString()
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (flag == 0 || flag == 2) {

                                    val string = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String
                                    val danweiModel = Gson().fromJson(string, DanweiModel::class.java)
                                    val tv_right_3 = viewHolder.tv_right_3.text.toString()

                                    var anyBolean2 = if (danweiModel != null) danweiModel.status!!.any {
                                        it.dicname == tv_right_3
                                    } else false

                                    // A field that is empty or not yet a number (a lone ".")
                                    // skips the division.
                                    if (viewHolder.et_right_1.text.toString().toDoubleOrNull() != null) {
                                        val decimalFormat = DecimalFormat("0.000000")
                                        val div = decimalFormat.format(ArithUtil.div(viewHolder.et_right_1.text.toString().toDouble(), model!!.weight!!.toDouble()))
                                        val replace = DoubleUtil.replace(div)
                                        if(anyBolean2 && replace?.contains(".") == true){
                                            listener3?.onClick(replace?:"",viewHolder.et_left_1,viewHolder.et_left_1,viewHolder.et_right_1,model!!.weight!!)
                                        }else {
                                            flag = 2;
                                            viewHolder.et_left_1.setText(replace)
                                        }
                                    }
                                } else {
                                    flag = 0;
                                }
                            }
                        }
                    }
                    viewHolder.et_right_1.addTextChangedListener(watch4)
                    viewHolder.et_right_1.tag = watch4
                } else {
                    viewHolder.et_right_1.isEnabled = false
                }
            }

            val tv_right_4 = viewHolder.tv_right_4.tag
            if (tv_right_4 is TextWatcher) {
                viewHolder.tv_right_4.removeTextChangedListener(tv_right_4)
            }
            // The line's date, performDate until one is picked.
            viewHolder.tv_right_4.text = model.deliveryDate ?: performDate

            // Copies the shown date into deliveryDate whenever the text changes, including after a
            // pick in the date dialog.
            val watch5 = WuliaoAdapterModelWatcher(model, viewHolder)
            viewHolder.tv_right_4.addTextChangedListener(watch5)
            viewHolder.tv_right_4.tag = watch5
            viewHolder.tv_right_4.setOnClickListener(WuliaoAdapterDateClickListener(this, viewHolder))
            // Watchers are attached only after the fields are filled, so filling does not fire
            // them. The tags record them for removal on the next bind.
            viewHolder.et_left_1.addTextChangedListener(watch1)
            viewHolder.et_left_1.tag = watch1
            viewHolder.et_left_2.addTextChangedListener(watch2)
            viewHolder.et_left_2.tag = watch2
            viewHolder.et_left_3.addTextChangedListener(watch3)
            viewHolder.et_left_3.tag = watch3
            viewHolder.tv_title.text = model!!.materName
            viewHolder.tv_code.text = "物料编号：" + model!!.materCode
            viewHolder.tv_delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.event(model!!)
                }
            })
            // A null norms or model shows the placeholder text.
            viewHolder.tv_left_1.text = "规格尺寸:" + if (model!!.norms != null) model!!.norms else "暂无"
            viewHolder.tv_right_1.text = "型号:" + if (model!!.model != null) model!!.model else "暂无"
            // ly_1 is always hidden.
            viewHolder.ly_1.visibility = View.GONE
            viewHolder.tv_right_3.text = model!!.dicName.toString()
            viewHolder.tv_right_11.text = if (model!!.weightUinitName != null) model!!.weightUinitName else "暂无"
            viewHolder.tv_left_4.text = "物料备注:" + if (model!!.materielRemark != null) model!!.materielRemark else ""

            // Copies the shown values back into the model, so submit sees the defaults even for
            // untouched rows, such as the unitPrice fallback or performDate as the delivery date.
            model?.num = viewHolder.et_left_1.text.toString()
            model?.perPrice = viewHolder.et_left_2.text.toString()
            model?.deliveryDate = viewHolder.tv_right_4.text.toString()
            model?.orderRemarks = viewHolder.et_left_3.text.toString()
        }

        /**
         * Position 0 gets view type 0 and all others 1; all rows use the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) return position
            return 1
        }

        class ViewHolderContent internal constructor(item: View) : RecyclerView.ViewHolder(item) {
            var ly_huansuan = item.findViewById<LinearLayout>(R.id.ly_huansuan)
            var tv_title = item.findViewById<TextView>(R.id.tv_title)
            var tv_code = item.findViewById<TextView>(R.id.tv_code)
            var tv_delete = item.findViewById<TextView>(R.id.tv_delete)
            var tv_left_1 = item.findViewById<TextView>(R.id.tv_left_1)
            var tv_right_1 = item.findViewById<TextView>(R.id.tv_right_1)
            var ly_1 = item.findViewById<LinearLayout>(R.id.ly_1)
            var tv_left_2 = item.findViewById<TextView>(R.id.tv_left_2)
            var tv_right_2 = item.findViewById<TextView>(R.id.tv_right_2)
            var et_left_1 = item.findViewById<EditText>(R.id.et_left_1)
            var tv_right_3 = item.findViewById<TextView>(R.id.tv_right_3)
            var et_left_2 = item.findViewById<EditText>(R.id.et_left_2)
            var tv_right_4 = item.findViewById<TextView>(R.id.tv_right_4)
            var tv_left_4 = item.findViewById<TextView>(R.id.tv_left_4)
            /**
             * et_left_3 is held as a TextView, which is enough for the setText and watcher calls
             * made on it.
             */
            var et_left_3 = item.findViewById<TextView>(R.id.et_left_3)
            var et_right_1 = item.findViewById<EditText>(R.id.et_right_1)
            var tv_bom_version = item.findViewById<TextView>(R.id.tv_bom_version)
            var tv_right_11 = item.findViewById<TextView>(R.id.tv_right_11)
            var tv_source = item.findViewById<TextView>(R.id.tv_source)
        }
    }

    /**
     * Handles the header, memo and submit views registered in initLoad.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> finish()
            R.id.tv_right -> {
                // The filter popup's result becomes the active filter. Paging is reset and page 1
                // is requested with that filter.
                showWindow(findViewById<TextView>(R.id.tv_head), object : WindowKit.WindowKitListener2 {
                    override fun listener(model: BaseModel?) {
                        shaixuanModel = model as WuliaoSXModel?
                        onRefreshLoad()
                        appsalesordergetMaterialData(shaixuanModel)
                    }
                })
            }
            // Memo dialog prefilled with orderMemo. Only the confirm button stores its value.
            R.id.tv_left -> {
                DialogKit.getTwoDialog(this, "合同条款", orderMemo,
                        CaigouWuliaoActivityDialogListener(), object : DialogKit.OnDialogClickListener {
                    override fun onClick(value: String, view: View) {
                        orderMemo = value
                    }
                }, true, true, true, "取消", "确定").show()
            }
            // Builds the session JSON from the stored compId, productionStrategy and user id, then
            // the order body. Each line is checked in order, and the first failing line shows a
            // dialog and returns, so nothing is sent.
            R.id.tv_submit -> {
                val sessionManagerModel = SessionManagerModel()
                sessionManagerModel.compId = GetUserInfo.getData(this, "compId", "").toString()
                sessionManagerModel.productionStrategy = GetUserInfo.getData(this, "productionStrategy", "").toString()
                sessionManagerModel.uuid = GetUserInfo.getUserId(applicationContext)
                val sessionManager = Gson().toJson(sessionManagerModel)

                val model = CaigouModel()
                model.orderCode = orderCode
                model.orderDate = orderDate
                model.orderMemo = orderMemo
                model.outCompId = outCompId
                model.outCompName = outCompName
                model.performDate = performDate
                model.relOutCompId = relOutCompId
                val list = arrayListOf<CaigouModel.CaigouModel2>()

                // Submit needs at least one order line.
                if (wuliaoAdapter!!.list.isEmpty()) {
                    DialogKit.getOneDialog(this, "请先添加物料")
                    return
                }

                var totalPrice = 0.0
                wuliaoAdapter?.list?.forEach {
                    val model2 = CaigouModel.CaigouModel2()
                    val perPrice = it?.perPrice
                    // An empty or null price is sent as "0.0".
                    model2.price = if (perPrice.isNullOrEmpty()) 0.0.toString() else it?.perPrice
                    model2.materId = it?.materId
                    model2.orderRemark = it?.orderRemarks
                    model2.deliveryDate = it?.deliveryDate

                    // A quantity is required, and the exact string "0" is rejected. "0.0" passes
                    // this check.
                    if (!it?.num.isNullOrEmpty() && it?.num != "0") {

                        val string1 = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String
                        val danweiModel = Gson().fromJson(string1, DanweiModel::class.java)

                        var status = false

                        // When the line's dicName is in the stored "weightUnit2" list, the
                        // quantity must be a whole number: "2.5" is rejected and "2" passes.
                        if (danweiModel != null) {
                            status = danweiModel.status!!.any { temp -> temp.dicname == it?.dicName }
                        }

                        if (status) {
                            val contains = it?.num?.contains(".")
                            if (contains!!) {
                                DialogKit.getOneDialog(this, "数量请选择整数")
                                return
                            }
                        }

                        // Lines with source "1" must have a BOM version id chosen.
                        if (it?.source == "1") {
                            if (it?.verIdsTemp.isNullOrEmpty()) {
                                DialogKit.getOneDialog(this, "该采购订单存在没有选择BOM版本的自产物料，不能创建!")
                                return
                            }
                        }

                        model2.num = it?.num
                        // transNum is "0" unless both conversion switches allow editing. In that
                        // case it is the line's num2, which may be null.
                        var num2: String? = "0"
                        if(SwitchUtil.isHuanSOpen(NimApplication.instance())){
                            if(SwitchUtil.isHuanSNotEdit(it!!.weight)){
                                num2 = it?.num2
                            }
                        }

                        model2.transNum = num2

                        model2.materId = it?.materId
                        model2.verId = it?.verIdsTemp ?: ""
                        model2.totalPrice = ((model2.price?.toDouble() ?: 0.0) * (model2.num?.toDouble() ?: 0.0)).toString()
                        list.add(model2)
                        totalPrice += model2.totalPrice?.toDouble() ?: 0.0

                    } else {
                        DialogKit.getOneDialog(this, "请输入数量")
                        return
                    }
                }
                model.purchaseOrderSubFormList = list
                model.totalPrice = totalPrice.toString()
                val subForm = Gson().toJson(model)
                purchaseOrdersavePurchaseOrder(sessionManager, subForm)
            }
            // Opens material creation with request code 99, which onActivityResult handles.
            R.id.tv_right_2 -> {
                startActivityForResult(Intent(this, CreateWuliaoActivity::class.java), 99)
            }
        }
    }

    /**
     * CaigouWuliaoSavePurchaseOrderObserver shows the progress text while the order is sent, and
     * finishes this activity with RESULT_OK once the server accepts it.
     */
    private fun purchaseOrdersavePurchaseOrder(sessionManager: String, subForm: String) {
        HttpKit3.getInstance()
                .create(Api::class.java)
                .purchaseOrdersavePurchaseOrder(sessionManager, subForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CaigouWuliaoSavePurchaseOrderObserver(this, this, "正在提交"))
    }

    /**
     * Handles a successful return from material creation. It reloads
     * the catalogue without a filter and adds the returned material to addList, with the same
     * materId duplicate check as the add button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            onRefreshLoad()
            shaixuanModel = null
            appsalesordergetMaterialData(shaixuanModel)
            // The result Intent must carry a WuliaoListModel.DataModel under "data"; the cast
            // takes it as is, without CloneUtil.
            val model = data?.getSerializableExtra("data") as WuliaoListModel.DataModel
            val contains = addList.any {
                it.materId == model.materId
            }
            if (contains) {
                DialogKit.getOneDialog(this@CaigouWuliaoActivity, "请勿重复添加")
            } else {
                addList.add(model)
            }
            if (addList!!.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_tishi_2).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_tishi_2).visibility = View.VISIBLE
            }
            wuliaoAdapter?.list = addList
            mLRecyclerViewAdapter2?.notifyDataSetChanged()

        }
    }

    /**
     * Shows a picker over the version pairs. Choosing index i shows the i-th verName entry and
     * stores the i-th verIds entry in verIdsTemp, which submit then sends as verId.
     */
    private fun show(tv: TextView, list: ArrayList<IDModel>,model:WuliaoListModel.DataModel) {
        val pvOptions = OptionsPickerView.Builder(this, CaigouWuliaoOptionsListener(tv, list, model)).build<IDModel>()
        pvOptions.setPicker(list)
        pvOptions.show()
    }

}
