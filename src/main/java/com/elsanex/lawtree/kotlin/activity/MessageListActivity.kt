/*
 * Shows the server's messages for one message type and opens the matching business screen when a
 * message is tapped. initLoad reads the type from the launching intent, builds the list and
 * fetches the messages; each response is appended through DataAdapter and wrapped by
 * LRecyclerViewAdapter. A tap first sends a read-status update for the message's sendId, then
 * routes on the permId tag to an activity. A successful update clears the list, fetches it again
 * and posts an EventBus string so other subscribers can refresh.
 */
package com.elsanex.lawtree.kotlin.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.activity.caigou.CaigouxuqiuActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.MessageListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.ConstantUtil
import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.lawtree.zh.InOfStorageActivity2
import com.elsanex.lawtree.zh.OutOfStorageActivity2
import com.elsanex.lawtree.zh.PurchaseOrderActivity2
import com.elsanex.lawtree.zh.RepertoryActivity2
import com.elsanex.lawtree.zh.SalesOrderActivity2
import com.elsanex.lawtree.zh.ShenChanPlanActivity2

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

class MessageListActivity : BaseActivity(), View.OnClickListener {
    /**
     * The message type name from the intent; it is both the header text and the msgTypeName filter
     * sent to the server.
     */
    var title: String = ""

    private var mDataAdapter: DataAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null

    /**
     * Paging state: currentPage and mCurrentCounter are reset by onRefreshLoad, and isEnd is set
     * once a response holds fewer than ConstantUtil.REQUEST_COUNT items.
     */
    private var currentPage = 1
    private var mCurrentCounter = 0
    private var isEnd: Boolean = false
    private val totalCount = 99

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_message_list)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()
        //点击事件统一在此设置监听
        val views = arrayOf<View>(
                findViewById(R.id.ly_left)
        )
        ViewUtil.setViewsOnClickListenter(this, *views)
        // This must run before messagegetMsgList, because the request reads title; a missing extra
        // becomes an empty string.
        title= intent.getStringExtra("title")?:""
        findViewById<TextView>(R.id.tv_head).text=title
        initRecyView()
        messagegetMsgList()
    }

    private fun initRecyView() {

        //数据源
        mDataAdapter = DataAdapter(this@MessageListActivity)

        //适配器
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        // Rows carry permId as their plain tag and sendId under R.id.tag_first, both set in
        // onBindViewHolder; a view without a plain tag is ignored.
        mLRecyclerViewAdapter?.setOnItemClickListener { view, position ->
            val tag = view.tag
            if(tag==null)
                return@setOnItemClickListener
            // The read-status request is sent before navigating, and navigation does not wait for
            // its result.
            val sendId=view.getTag(R.id.tag_first)
            messageupdateMessageStatus(sendId.toString())
            // The tag must be an Int for this cast; for example permId 35 opens
            // InOfStorageActivity2, while an unlisted value such as 40 only shows a dialog.
            when(tag as Int){
                34->
                    //采购需求
                    startActivity(Intent(this@MessageListActivity, CaigouxuqiuActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                70->
                    //采购订单
                    startActivity(Intent(this@MessageListActivity, PurchaseOrderActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                33->
                    //销售订单
                    startActivity(Intent(this@MessageListActivity, SalesOrderActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                39->
                    //生产计划
                    startActivity(Intent(this@MessageListActivity, ShenChanPlanActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                35->
                    //入库单
                    startActivity(Intent(this@MessageListActivity, InOfStorageActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                37->
                    //出库
                    startActivity(Intent(this@MessageListActivity, OutOfStorageActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                36->
                    //库存
                    startActivity(Intent(this@MessageListActivity, RepertoryActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                else->DialogKit.getOneDialog(this@MessageListActivity,"app暂无此功能")
            }
        }

        //移除头部布局和尾部
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        //界面初始化
        findViewById<LRecyclerView>(R.id.lrecycleview).apply {

            adapter = mLRecyclerViewAdapter
            layoutManager = LinearLayoutManager(this@MessageListActivity)


            //刷新加载
            setRefreshProgressStyle(22) //样式
            // 设置加载刷新的监听
            setOnRefreshListener(object : OnRefreshListener {
                // Pull-to-refresh resets the list and paging state first, so the new response
                // replaces the old rows instead of being appended after them.
                override fun onRefresh() {
                    onRefreshLoad()
                    messagegetMsgList()
                }

            })
            //加载更多
            setOnLoadMoreListener(object : OnLoadMoreListener {
                // While isEnd is false this only advances currentPage; once isEnd is true it tells
                // the list that there is nothing more to load.
                override fun onLoadMore() {
                    if (!isEnd) {
                        ++currentPage
                    } else {
                        findViewById<LRecyclerView>(R.id.lrecycleview).setNoMore(true)
                    }
                }
            })

            //分割线
            val divider = DividerDecoration.Builder(this@MessageListActivity)
                    .setHeight(R.dimen.dp_1)
                    .setPadding(R.dimen.dp_1)
                    .setColorResource(R.color.color_white_eeeeee)
                    .build()
            addItemDecoration(divider)
        }
    }

    //刷新数据
    private fun onRefreshLoad() {
        // Clearing the adapter and notifying LRecyclerViewAdapter keeps the two in step before the
        // next fetch appends its data.
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    //请求数据
    @SuppressLint("CheckResult")
    private fun messagegetMsgList() {
        // The request is filtered by message type (title) and by the current user's id under the
        // "uuid" key.
        val map = HashMap<String, Any>()
        map["msgTypeName"] = title
        val userId = GetUserInfo.getUserId(this@MessageListActivity)
        map["uuid"] = userId
        HttpKit3.getInstance().create(Api::class.java)
                .messagegetMsgList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :DefaultObserver<ResponseBody>(this,"正在刷新"){
                    override fun onSubscribe(d: Disposable) {
                    }
                    // Ends the refresh indicator; onError does the same, so the spinner stops
                    // whether or not the request succeeds.
                    override fun onComplete() {
                        findViewById<LRecyclerView>(R.id.lrecycleview).refreshComplete(ConstantUtil.REQUEST_COUNT)
                    }

                    override fun onNext(t: ResponseBody) {
                        val result = t.string()
                        val model = Gson().fromJson(result, MessageListModel::class.java)
                        // The parsed list is appended, not assigned, so callers must run
                        // onRefreshLoad first when they want a fresh list.
                        val data = model.data as List<BaseModel>

                        // A short page, e.g. 7 items when REQUEST_COUNT is 10, marks the end so
                        // load-more stops.
                        if (data.size < ConstantUtil.REQUEST_COUNT) {
                            isEnd = true
                        }
                        //设置数据
                        mDataAdapter?.addAll(data)
                        mLRecyclerViewAdapter?.notifyDataSetChanged()
                        // The empty-state layout is shown only when the adapter holds no rows
                        // after the append, and is hidden otherwise.
                        if(mDataAdapter?.dataList!=null&&mDataAdapter?.dataList!!.size==0){
                            findViewById<LinearLayout>(R.id.ly_message_no).visibility= View.VISIBLE
                        }else
                            findViewById<LinearLayout>(R.id.ly_message_no).visibility= View.GONE
                    }

                    override fun onError(e: Throwable) {
                        findViewById<LRecyclerView>(R.id.lrecycleview).refreshComplete(ConstantUtil.REQUEST_COUNT)
                        ThrowableUtil.Throwable(this@MessageListActivity,e)
                    }

                })
    }
    /**
     * Sends the message's sendId with status "1". Only the success path does anything: it reloads
     * this list and posts the refresh event.
     */
    private fun messageupdateMessageStatus(sendId:String){
        HttpKit3.getInstance().create(Api::class.java)
                .messageupdateMessageStatus(sendId,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:Observer<ResponseBody>{
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onError(e: Throwable) {
                    }

                    // The list is reset and fetched again so the tapped row's unread label goes
                    // away.
                    override fun onNext(t: ResponseBody) {
                        //刷新
                        onRefreshLoad()
                        messagegetMsgList()
                        // Any EventBus subscriber that receives String events can react to this
                        // exact text.
                        EventBus.getDefault().post("刷新+HomeFragment")
                    }

                    override fun onComplete() {
                    }
                })
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> finish()
        }
    }



    /**
     * Adapter that holds the fetched messages as BaseModel but binds each entry as
     * MessageListModel.DataModel, so every element it is given must be that type.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        var type=0
        var listview= arrayOfNulls<TextView>(5)

        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * mContext is a field of ListBaseAdapter and is set from the constructor argument.
         */
        init {
            mContext=context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val inflate = mLayoutInflater.inflate(R.layout.adapter_message_list, parent, false)
            return ViewHolderTop(inflate)
        }

        /**
         * Caches the row's four text views so that binding does not search the layout again.
         */
        class ViewHolderTop(item: View) : RecyclerView.ViewHolder(item) {
            var tv_title = item.findViewById<TextView>(R.id.tv_title)
            var tv_status = item.findViewById<TextView>(R.id.tv_status)
            var tv_time = item.findViewById<TextView>(R.id.tv_time)
            var tv_content = item.findViewById<TextView>(R.id.tv_content)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolderTop
            val dataBean: MessageListModel.DataModel = dataList[position] as MessageListModel.DataModel

            viewHolder.tv_title.text=dataBean.permName
            // A readStatus of 0 shows the unread label. Every other value hides it explicitly,
            // which is needed because a recycled row may still show the label from an earlier
            // message.
            when(dataBean.readStatus){
                0->{
                    viewHolder.tv_status.text="未读"
                    viewHolder.tv_status.visibility=View.VISIBLE
                }
                else->viewHolder.tv_status.visibility=View.GONE
            }
            // sendDate must be non-null here, because the !! throws on null; the value is
            // formatted with the pattern shown.
            viewHolder.tv_time.text= CommonFormatterUtil.formatTimePattern(dataBean.sendDate!!,"yyyy-MM-dd HH:mm:ss")
            viewHolder.tv_content.text=dataBean.modelContent
            // These two tags are what the item-click listener reads: permId picks the target
            // screen and sendId is sent in the read-status update.
            viewHolder.itemView.setTag(dataBean.permId)
            viewHolder.itemView.setTag(R.id.tag_first,dataBean.sendId)

        }

    }

}
