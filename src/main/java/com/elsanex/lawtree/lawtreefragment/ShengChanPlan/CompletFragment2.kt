/*
 * Shows a paged, filterable list of production plans requested with finish state "1", each
 * rendered as an expandable card. initData builds the list and asks for page 1. Pull-to-refresh
 * and filter events from EventBus first call onRefreshLoad to reset paging and then request again,
 * while load-more moves to the next page until a short page sets isEnd. All three paths read the
 * same filter fields, and the request builder sends only the non-empty ones. Responses are
 * appended to DataAdapter on the main thread, and requests are held in a CompositeDisposable that
 * onDestroyView clears.
 */
package com.elsanex.lawtree.lawtreefragment.ShengChanPlan

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.ParentRecyclerView
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.model.api.ShenChanPlanModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil
import com.elsanex.lawtree.lawtreeadapter.procedurePlanAdapter
import com.elsanex.lawtree.lawtreebase.BaseFragment
import com.elsanex.lawtree.lawtreebusbean.ShenChanPlanEventBusBean
import com.elsanex.lawtree.lawtreeutils.BitmapUtils
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.lawtree.lawtreeutils.GlideUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_scplan_nocomplent_2.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Setup runs from the BaseFragment hooks: initData prepares the list and starts the first request,
 * and the other overridden hooks are empty.
 */
class CompletFragment2 : BaseFragment() {

    private val totalCount: Int = 99
    /**
     * This is the 1-based page sent as "page". onRefreshLoad resets it to 1, and each accepted
     * load-more increments it before the request.
     */
    private var currentPage: Int = 1
    private var mCurrentCounter = 0
    /**
     * This is set once a response holds fewer rows than ConstantUtil.REQUEST_COUNT. While it is
     * true, load-more shows the no-more footer and does not request.
     */
    private var isEnd :Boolean = false
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var mDataAdapter: DataAdapter? = null
    /**
     * These are the current filters, shared by the initial load, refresh and load-more. They start
     * empty, so the first request is unfiltered, and they change only when a filter event arrives.
     */
    private var startTime:String =""
    private var endTime:String =""
    private var materName:String =""
    private var orderCodeNick:String =""
    private var model:String =""
    private var norms:String =""
    private var compName:String =""
    private var materCode:String =""
    private var state:Int = 0
    private var isSelect:Boolean = false
    /**
     * Every request's Disposable is added here in onSubscribe, so clearing it cancels pending
     * responses together.
     */
    private val disposables = CompositeDisposable()
    /**
     * EventBus delivers the event on the main thread, so the list and the fields can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(eventBusBean: ShenChanPlanEventBusBean) {
        Log.e("event", "收到数据")
        // state is set back to 0 for every event, including ones that are otherwise ignored.
        state = 0
        // Only an event whose current page is 1 applies filters. Any other value leaves the
        // filters, the list and the paging as they were.
        if (eventBusBean.getCurrent() == 1) {
            isSelect = true
            startTime = eventBusBean.getStartTime()
            endTime = eventBusBean.getEndTime()
            materName = eventBusBean.getProductName()
            orderCodeNick = eventBusBean.getOrderNum()
            model = eventBusBean.getModel()
            norms = eventBusBean.getNorms()
            compName = eventBusBean.getCompName()
            materCode = eventBusBean.getProductCode()
            // The adapter data and currentPage are reset first, so filtered results replace
            // what the list held, starting from the first page.
            onRefreshLoad()
            lrecycleview.removeAllViews()
            // The new filter values are passed, and currentPage is 1 at this point because
            // onRefreshLoad ran just before.
            productionPlanselectProductionPlanList(state, startTime, endTime, materName,orderCodeNick, model, norms, compName, materCode)
        }
    }
    override fun initData() {
        initRecyView()
        // The first request uses the empty filter fields, so only compid, finishstate and page are
        // sent.
        productionPlanselectProductionPlanList(state, startTime, endTime, materName, orderCodeNick, model, norms, compName, materCode)

    }

    override fun bindListener() {
    }
    /**
     * The parameters shadow the fields of the same names. Each filter is added only if it is
     * non-empty. For example, an empty startTime with materName set sends compid, finishstate,
     * page and materName. The page number is read from currentPage, not passed in.
     */
    private fun productionPlanselectProductionPlanList(state:Int,startTime:String,endTime:String,materName:String,orderCodeNick:String,model:String,norms:String,compName:String,materCode:String){
        //生产计划展示列表
        val maps = HashMap<String,Any>()
        // The company id comes from stored user info under "compId", with "" as the default when
        // nothing is stored.
        maps["compid"] = GetUserInfo.getData(activity, "compId", "") as String
        maps["finishstate"] = "1"
        maps["page"] = currentPage
        if (startTime.isNotEmpty()) {
            maps["startTime"] = startTime
        }
        if (endTime.isNotEmpty()) {
            maps["endTime"] = endTime
        }
        if (materName.isNotEmpty()) {
            maps["materName"] = materName
        }
        if (orderCodeNick.isNotEmpty()) {
            // The order number from the filter event is sent under the key "planCode".
            maps["planCode"] = orderCodeNick
        }
        if (model.isNotEmpty()) {
            maps["model"] = model
        }
        if (norms.isNotEmpty()) {
            maps["norms"] = norms
        }
        if (compName.isNotEmpty()) {
            maps["compName"] = compName
        }
        if (materCode.isNotEmpty()) {
            maps["materCode"] = materCode
        }
        // The network call runs on the io scheduler, and the result is observed on the main
        // thread, so the callbacks below may touch views.
        HttpKit3.getInstance().create(Api::class.java)
                .productionPlanselectProductionPlanList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(t: ResponseBody) {
                        // The whole body is read into a String once, because it is needed both for
                        // the text check and for Gson.
                        val str = t.string()
                        // A body containing this fixed text is treated as an empty page. Nothing
                        // is added, and isEnd is not changed here.
                        if (!str.contains("没有更多数据")) {
                            val model = Gson().fromJson(str, ShenChanPlanModel::class.java)
                            // The parsed status list is cast to a list of BaseModel so it can be
                            // passed to the adapter's addAll.
                            val list = model.status as ArrayList<BaseModel>
                            // A page shorter than REQUEST_COUNT is taken as the last one, so the
                            // next load-more stops instead of requesting.
                            if (list.size < ConstantUtil.REQUEST_COUNT) {
                                this@CompletFragment2.isEnd = true
                            }
                            // Rows are appended rather than replacing the list. Paths that need a
                            // fresh list clear it first through onRefreshLoad.
                            mDataAdapter?.addAll(list)
                            mLRecyclerViewAdapter?.notifyDataSetChanged()
                        }
                    }
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                    // The refresh indicator is stopped on failure as well, so it does not keep
                    // spinning. The error is handed to ThrowableUtil only while the fragment is
                    // still attached.
                    override fun onError(e: Throwable) {
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                        if (activity != null)ThrowableUtil.Throwable(activity!!,e)
                    }
                    // onComplete ends the refresh or load-more state after a successful response,
                    // including one carrying the no-more text.
                    override fun onComplete() {
                        lrecycleview.refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }
                })
    }
    
    
    override fun loadData() {
    }

    override fun onDestroyView() {
        // Disposing pending requests before the view is destroyed stops later callbacks from
        // touching lrecycleview after it is gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun initNav() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_scplan_nocomplent_2
    }

    override fun initView() {

    }
    /**
     * DataAdapter is wrapped in LRecyclerViewAdapter, which supplies the refresh and load-more
     * behaviour that lrecycleview drives through the listeners set below.
     */
    private fun initRecyView(){
        mDataAdapter = DataAdapter(activity)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.setOnItemClickListener(OnItemClickListener { view, position ->

        })
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        lrecycleview.adapter = mLRecyclerViewAdapter
        lrecycleview.layoutManager = LinearLayoutManager(activity)
        lrecycleview.setRefreshProgressStyle(22)
        // Pull-to-refresh resets paging and reloads page 1 with whatever filters are current.
        lrecycleview.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh() {
                onRefreshLoad()
                productionPlanselectProductionPlanList(state, startTime, endTime, materName, orderCodeNick, model, norms, compName, materCode)
            }
        })
        lrecycleview.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore() {
                // The page is advanced only while more data is expected. Once isEnd is true, the
                // footer is switched to its no-more state instead.
                if (!this@CompletFragment2.isEnd) {
                    currentPage += 1
                    val page = currentPage
                    productionPlanselectProductionPlanList(state, startTime, endTime, materName, orderCodeNick, model, norms, compName, materCode)
                } else {
                    lrecycleview.setNoMore(true) //无数据了
                }
            }
        })
        // Each card is separated by a divider whose height, padding and colour come from
        // resources.
        val divider = DividerDecoration.Builder(activity)
                .setHeight(R.dimen.textSize_10)
                .setPadding(R.dimen.dp_1)
                .setColorResource(R.color.color_white_f8f8f8)
                .build()
        lrecycleview.addItemDecoration(divider)
    }
    /**
     * This clears the rows and tells the list right away, then resets the page to 1 and isEnd to
     * false, so the next request starts a fresh listing.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }
    /**
     * Binds ShenChanPlanModel.Status rows into item_scplan_order cards. It keeps per-item
     * expansion state and a shared placeholder bitmap, and opens pictures in a dialog or PDFs in
     * an external viewer.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        /**
         * Holds the views of one card, looked up once when the holder is created and reused on
         * every bind.
         */
        class ViewHolderTop(item: View) : RecyclerView.ViewHolder(item) {
            var open: TextView = item.findViewById(R.id.open)
            var close: TextView = item.findViewById(R.id.close)

            //展开拉伸的布局
            var layout_x: LinearLayout = item.findViewById(R.id.layout_x)
            var mRecyclerView_x: ParentRecyclerView = item.findViewById(R.id.mRecyclerView_x)
            var tv_orderd: TextView = item.findViewById(R.id.tv_orderd)
            var tv_order_materName: TextView = item.findViewById(R.id.tv_order_materName)
            var tv_order_allnum: TextView = item.findViewById(R.id.tv_order_allnum)
            var tv_materCode: TextView = item.findViewById(R.id.tv_materCode)
            var tv_subDate: TextView = item.findViewById(R.id.tv_subDate)
            var tv_model: TextView = item.findViewById(R.id.tv_model)
            var tv_norms: TextView = item.findViewById(R.id.tv_norms)
            var progressData: TextView = item.findViewById(R.id.progressData)
            var tv_time: TextView = item.findViewById(R.id.tv_time)
            var open_arror: ImageView = item.findViewById(R.id.open_arror)
            var progressBarLarge: ProgressBar = item.findViewById(R.id.progressBarLarge)
            var iv_imgs: ImageView = item.findViewById(R.id.iv_imgs)
            var tv_files: TextView = item.findViewById(R.id.tv_files)
            /**
             * The progress drawable from the layout is captured here so a bind can restore it
             * after another bind on the same recycled holder swapped in the final drawable.
             */
            var defaultProgressDrawable = progressBarLarge.progressDrawable

        }

        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        init {
            // The context is kept in the base class's mContext, which the click handlers and image
            // loading read later.
            mContext = context
        }

        private var bitmapUtils: BitmapUtils? = null
        /**
         * Expansion is tracked by object identity, not equals, so two plans that compare equal
         * expand separately. Rows from a new fetch are new objects and start collapsed.
         */
        private val expandedItems: MutableSet<ShenChanPlanModel.Status> =
                Collections.newSetFromMap(IdentityHashMap<ShenChanPlanModel.Status, Boolean>())
        private var placeholder: BitmapDrawable? = null

        //创建新View，被LayoutManager所调用
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every view type inflates the same layout, so the type from getItemViewType does not
            // change the card.
            val view = mLayoutInflater.inflate(R.layout.item_scplan_order, parent, false)
            return ViewHolderTop(view)
        }

        //将数据与界面进行绑定的操作
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val top = holder as ViewHolderTop
            // Rows are stored as BaseModel and cast back to ShenChanPlanModel.Status here.
            val status = dataList[position] as ShenChanPlanModel.Status
            top.tv_orderd?.text = "生产计划号:" + status.planCode
            top.tv_order_materName?.text = status.materName
            val df = DecimalFormat("##0.00")
            // A null moreNum counts as zero, so the shown quantity is then plannum alone.
            var moreNum:Float = "0".toFloat()
            if (status.moreNum!=null){
                moreNum = status.moreNum.toString().toFloat()
            }
            // The shown quantity is plannum minus moreNum, formatted to two decimals and then
            // trimmed. For example, 120 minus 20.5 gives "99.50", shown as "99.5" followed by
            // dicName.
            top.tv_order_allnum?.text = "计划数量:"+ subZeroAndDot(
                    df.format(status.plannum.toString().toFloat()-moreNum).toString()) +status.dicName
            top.tv_materCode?.text = "物料编号:" + status.materCodeNick
            // Each optional field shows a fixed placeholder text when it is null or empty, so a
            // recycled card never keeps the previous row's text.
            if (status.materCodeNick.isNullOrEmpty()){
                top.tv_materCode?.text = "物料编号:" + "暂无"
            }else{
                top.tv_materCode?.text = "物料编号:" + status.materCodeNick
            }
            if (status.performDateStr.isNullOrEmpty()){
                top.tv_subDate?.text = "交付日期:" + "暂无"
            }else{
                top.tv_subDate?.text = "交付日期:" + status.performDateStr
            }
            if (status.norms.isNullOrEmpty()){
                top.tv_norms?.text = "规格尺寸:" + "暂无"
            }else{
                top.tv_norms?.text = "规格尺寸:" + status.norms
            }
            if (status.model.isNullOrEmpty()){
                top.tv_model?.text = "型号:" + "暂无"
            }else{
                top.tv_model?.text = "型号:" + status.model
            }
            if (status.createTime.isNullOrEmpty()){
                top.tv_time?.text = "建单日期:" + "暂无"
            }else{
                top.tv_time?.text = "建单日期:" + status.createTime
            }
            // Listeners are rebound on every bind because holders are reused; the expanded state
            // is stored per item and applied here on each bind.
            val isOpen = expandedItems.contains(status)
            top.layout_x.visibility = if (isOpen) View.VISIBLE else View.GONE
            top.open.visibility = if (isOpen) View.GONE else View.VISIBLE
            top.close.visibility = if (isOpen) View.VISIBLE else View.GONE
            // Any running rotation is cancelled before the angle is set, so an animation started
            // for a previous row cannot finish on this one.
            top.open_arror.animate().cancel()
            top.open_arror.rotation = if (isOpen) 90f else 0f
            // Expanding records the row in expandedItems before changing the views, so the state
            // survives when the card is scrolled off and rebound.
            top.open.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View) {
                    expandedItems.add(status)
                    top.layout_x.visibility = View.VISIBLE
                    p0.visibility = View.GONE
                    top.close.visibility = View.VISIBLE
                    top.open_arror.animate().rotation(90f)
                }
            })
            // Collapsing removes the row from expandedItems and reverses the view changes made by
            // the open handler.
            top.close.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View) {
                    expandedItems.remove(status)
                    top.layout_x.visibility = View.GONE
                    top.open.visibility = View.VISIBLE
                    p0.visibility = View.GONE
                    top.open_arror.animate().rotation(0f)
                }
            })

            // The material name is captured as shown at bind time. Tapping it lists that single
            // name in a dialog whose items do nothing when chosen.
            val str = arrayOf(top.tv_order_materName?.text.toString())
            top.tv_order_materName?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mContext?.let {
                        AlertDialog.Builder(it)
                                .setTitle("")
                                .setItems(str) { dialog, which ->
                                }
                                .create().show()
                    }
                }
            })
            //图片
            val resources = top.itemView.context.resources
            // The placeholder is decoded from the raw resource once and reused on later binds.
            val drawable = placeholder ?: resources.openRawResource(R.drawable.weizheitu)
                    .use { BitmapDrawable(it) }.also { placeholder = it }
            val imgUrl = status.picUrl
            val fileurl = status.bluePrintUrl
            // Only rows with isAll equal to 1 may show their picture and blueprint button. Other
            // rows show the placeholder and hide the button.
            if (status.isAll == 1) {
                if ("" == fileurl || fileurl == null) {
                    top.tv_files!!.visibility = View.GONE
                } else {
                    top.tv_files!!.visibility = View.VISIBLE
                }
                // The picture is loaded with Glide when picUrl is non-empty. Otherwise the shared
                // placeholder bitmap is shown.
                if (imgUrl != "" && imgUrl != null) {
                    GlideUtils.loadImage(mContext!!, imgUrl, top.iv_imgs)
                } else {
                    top.iv_imgs!!.setImageBitmap(drawable.bitmap)
                }
            } else {
                top.iv_imgs!!.setImageBitmap(drawable.bitmap)
                top.tv_files!!.visibility = View.GONE
            }
            // A null URL is passed as "", which openBigImage ignores, so tapping an image with no
            // URL does nothing.
            top.iv_imgs?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    openBigImage(view, imgUrl ?: "", "")
                }
            })
            top.tv_files?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    openBigImage(view, fileurl ?: "", "")
                }
            })
            if (imgUrl !="#"){
                val p = Pattern.compile("[\\w]+[\\.](" + "pdf|PDF" + ")")// 正则判断
                val m = p.matcher(imgUrl ?: "")
                while (m.find()) {
                }
            }
            var f1 = status.procedureNum?.toFloat() ?: 0f
            var f2 = status.procedureNum?.toFloat() ?: 0f
            if (f1 > 0f && f2 > 0f) {
                // The percentage is rounded to two decimals, with a point in any locale, before
                // being parsed back, e.g.
                // 100 * 3 / 4 gives "75.00", then 75.0.
                val s = DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(100 * f1 / f2).toFloat()
                // holder was smart-cast to ViewHolderTop by the cast above, which is why its
                // fields can be reached without going through top.
                holder.progressBarLarge?.progress = s.toInt()
                holder.progressData?.text = subZeroAndDot("" + s.toString()) + "%"
                // When the first value reaches or passes the second, the bar switches to the
                // progress_final drawable. Otherwise the holder's original drawable is put back.
                if (f1 >= f2) {
                    holder.progressBarLarge?.progressDrawable =
                            mContext?.resources?.getDrawable(R.drawable.progress_final)
                } else {
                    holder.progressBarLarge?.progressDrawable = top.defaultProgressDrawable
                }
            } else {
                // With a null or non-positive procedureNum, the bar is reset to 0% with the
                // default drawable, so a recycled card shows none of the previous row's progress.
                holder.progressData?.text = "0%"
                holder.progressBarLarge?.progress = 0f.toInt()
                holder.progressBarLarge?.progressDrawable = top.defaultProgressDrawable
            }

            val mContext = mContext!!
            val manager = LinearLayoutManager(mContext)
            // The nested list gets a new LinearLayoutManager and a new procedurePlanAdapter over
            // productionPlanList on each bind.
            holder.mRecyclerView_x?.layoutManager = manager

            val data = status.productionPlanList
            val mFlowCardAdapter = procedurePlanAdapter(data)
            holder.mRecyclerView_x?.adapter = mFlowCardAdapter
        }

        /**
         * This trims a formatted decimal only when it holds a dot after the first character.
         * Trailing zeros are removed first, then a dangling dot. For example, "75.00" becomes
         * "75.", then "75", and "99.50" becomes "99.5", while "100" is left as it is.
         */
        fun subZeroAndDot(s: String): String {
            var s = s
            if (s.indexOf(".") > 0) {
                s = s.replace("0+?$".toRegex(), "")//去掉多余的0
                s = s.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
            }
            return s
        }

        /**
         * These dialog fields are reassigned on each call to openBigImage, so they refer to the
         * most recently opened dialog.
         */
        private lateinit var openBigImageDialog:Dialog
        private var picremark:TextView? = null
        private var rl_big_image:RelativeLayout? = null
        private var iv_big_image:ImageView? = null
        /**
         * The URL decides how the file opens: one matching word characters, a dot and pdf goes to
         * an external viewer, and any other non-empty URL is shown in a dialog. The remark
         * argument fills the caption.
         */
        private fun openBigImage(v: View, url: String, remark: String) {
            // An empty URL returns at once, so no viewer or dialog opens.
            if (url.length == 0) {
                return
            }
            var b = false
            val p = Pattern.compile("[\\w]+[\\.](" + "pdf|PDF" + ")")// 正则判断
            val m = p.matcher(url)
            // The viewer is started once, however many ".pdf" segments the URL holds. With no app
            // for the Uri, ActivityNotFoundException is caught and logged.
            if (m.find()) {
                // The PDF URL is handed to whatever app handles ACTION_VIEW for that Uri.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)//Url 就是你要打开的网址
                try {
                    v.context.startActivity(intent)
                } catch (e: android.content.ActivityNotFoundException) {
                    e.printStackTrace()
                }
                b = true
            }
            if (!b) {
                // The dialog is built fresh on each call, uses the testDialog style, and can be
                // closed by touching outside it or pressing back.
                openBigImageDialog = Dialog(v.context, R.style.testDialog)
                val view = View.inflate(v.context, R.layout.show_big_image_dialog, null)
                openBigImageDialog.setContentView(view)
                openBigImageDialog.setFeatureDrawableAlpha(0, 0)
                //点击外围可关闭
                openBigImageDialog.setCanceledOnTouchOutside(true)
                //可用back键关闭
                openBigImageDialog.setCancelable(true)
                // The dialog window is made full-screen, and both width and height are set to the
                // screen width, giving a square image area.
                openBigImageDialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
                val attr = openBigImageDialog.window!!.attributes
                attr.width = v.resources.displayMetrics.widthPixels
                attr.height = v.resources.displayMetrics.widthPixels
                openBigImageDialog.window!!.attributes = attr
                picremark = view.findViewById(R.id.picremark)
                picremark?.text = remark
                rl_big_image = view.findViewById(R.id.rl_big_image) as RelativeLayout
                iv_big_image = view.findViewById(R.id.iv_big_image) as ImageView
                GlideUtils.loadImage(view.context, url, iv_big_image)
                // Tapping the image container closes the dialog if it is still showing.
                rl_big_image?.setOnClickListener {
                    if (openBigImageDialog.isShowing) {
                        openBigImageDialog.dismiss()
                    }
                }

                openBigImageDialog.show()

            }
        }

        /**
         * Item ids are the adapter positions, so an id belongs to whichever row is at that
         * position, not to a particular plan.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Position 0 gets view type 0 and every other position gets 1, and onCreateViewHolder
         * builds the same card for both.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) position else 1
        }

    }
}
