/*
 * Shows the per-worker records of one task in a list, where each row can be edited or revoked.
 * onCreate reads taskId, taskNum and outsourceNum from the intent, builds the list around the
 * nested DataAdapter, and fetches the records for taskId. To revoke a row, the user confirms a
 * dialog, which posts the EventBus string "PaiGongDetailActivity|<disId>". The activity is
 * registered on the bus, so it receives this on the main thread, calls the delete endpoint, and on
 * success clears the list and fetches it again. Editing a row opens XiugaiPaiGongActivity instead.
 */
package com.elsanex.lawtree.kotlin.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.model.api.PaiGongListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.kit.ToastKit
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SingleClickUtil
import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.act_paigong_detail.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaiGongDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Each of these is filled from the launching intent in initLoad, or set to an empty string
     * when the extra is absent. initRecyView then copies them into the adapter so the edit action
     * can forward them.
     */
    private var taskId = ""
    private var taskNum = ""
    private var outsourceNum = ""

    /**
     * Created in initRecyView and wrapped by mLRecyclerViewAdapter. The list displays the wrapper,
     * so any data change must be notified through the wrapper.
     */
    private var mDataAdapter: DataAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    /**
     * Handed to refreshComplete whenever a fetch finishes or fails.
     */
    private val totalCount = 99
    /**
     * Paging state that onRefreshLoad sets back to its starting values.
     */
    private var mCurrentCounter = 0
    private var isEnd = false
    private var currentPage = 1

    /**
     * Empties the adapter and resets the paging fields, so the next productionTaskRESTgetUsers
     * result replaces the rows instead of being appended to them. It runs after a successful
     * delete.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // instance once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives every String posted on the default bus, on the main thread. For example,
     * "PaiGongDetailActivity|57" splits into ["PaiGongDetailActivity", "57"], and 57 is sent to
     * the delete call. The refresh string closes the screen, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getYunXingStatus(messageEvent: String) {
        if (messageEvent?.contains("PaiGongDetailActivity|") == true) {
            val split = messageEvent.split("|")
            // Only the piece after the first bar is used as the disId, even if the message
            // contains more bars.
            productionTaskRESTdelNum(split[1])
        } else if (messageEvent == "刷新+ProcessScheduleActivity3") {
            //刷新的时候,页面关闭
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initLoad, because initLoad and initRecyView reach the
        // synthetic views from this layout.
        setContentView(R.layout.act_paigong_detail)
        initLoad()
        // Registering after initLoad means no bus event can reach this activity before the adapter
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun initLoad() {
        ViewUtil.setViewsOnClickListenter(this, ly_left)
        tv_head.text = "派工详情"
        taskId = intent.getStringExtra("taskId") ?: ""
        taskNum = intent.getStringExtra("taskNum") ?: ""
        outsourceNum = intent.getStringExtra("outsourceNum") ?: ""
        // Must run after the three ids are read, because it copies them into the adapter.
        initRecyView()
        productionTaskRESTgetUsers(taskId)

    }

    private fun initRecyView() {
        mDataAdapter = DataAdapter(this)
        mDataAdapter?.taskId = taskId
        mDataAdapter?.taskNum = taskNum
        mDataAdapter?.outsourceNum = outsourceNum
        mDataAdapter?.listener3 = object : DialogKit.OnDialogClickListener4 {
            override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String) {

            }
        }

        // The wrapper is what the list displays. Removing its header and footer leaves only the
        // data rows.
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()

        lrecycleview.adapter = mLRecyclerViewAdapter
        // With pull-refresh and load-more both turned off, the list shows exactly the rows of the
        // last fetch.
        lrecycleview.setPullRefreshEnabled(false)
        lrecycleview.setLoadMoreEnabled(false)
        lrecycleview.layoutManager = LinearLayoutManager(this)
        lrecycleview.setRefreshProgressStyle(22)
        lrecycleview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {

            }
        })
        lrecycleview.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Marks the list as having no more rows when isEnd is set; otherwise it only moves
                // currentPage forward.
                if (isEnd) {
                    lrecycleview.setNoMore(true)
                } else {
                    currentPage++
                }
            }
        })

        //添加分隔线
        val decoration = DividerDecoration.Builder(this)
                .setHeight(R.dimen.dp_4)
                .setPadding(R.dimen.dp_4)
                .setColorResource(R.color.color_white_f2f2f2)
                .build()
        lrecycleview.addItemDecoration(decoration)
    }

    /**
     * Runs the request on the io scheduler, then parses the body into PaiGongListModel on the main
     * thread and appends its data to the adapter. The hint view tv_tishi_1 is shown when data is
     * an empty list or the parse returns null. When rows exist after appending, it is hidden.
     * Because results are appended, callers clear the adapter first (see onRefreshLoad) to avoid
     * duplicate rows.
     */
    private fun productionTaskRESTgetUsers(taskId: String) {
        HttpKit3.getInstance()
                .create(Api::class.java)
                .productionTaskRESTgetUsers(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(responseBody: ResponseBody) {
                        // The body can be read only once, so the text is kept in json.
                        val json = responseBody.string()
                        val objectJson = Gson().fromJson(json, PaiGongListModel::class.java)
                        if (objectJson != null) {
                            // If data is null, this comparison is false, so the else branch runs.
                            // addAll is then skipped, and the hint depends only on the rows
                            // already present.
                            if (objectJson.data?.isEmpty() == true) {
                                tv_tishi_1.visibility = View.VISIBLE
                            } else {
                                objectJson.data?.let { mDataAdapter?.addAll(it) }
                                mLRecyclerViewAdapter?.notifyDataSetChanged()
                                if (mDataAdapter?.dataList?.size == 0) {
                                    tv_tishi_1.visibility = View.VISIBLE
                                } else {
                                    tv_tishi_1.visibility = View.GONE
                                }
                            }
                        } else {
                            tv_tishi_1.visibility = View.VISIBLE
                        }

                    }

                    override fun onComplete() {
                        // Called both here and in onError, so the list's refresh state ends
                        // whether the request succeeds or fails.
                        lrecycleview.refreshComplete(totalCount)
                    }


                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        lrecycleview.refreshComplete(totalCount)
                        // The failure is handed to ThrowableUtil, with this activity as the
                        // context.
                        ThrowableUtil.Throwable(this@PaiGongDetailActivity, e)
                    }


                })
    }

    /**
     * Sends the delete request for one disId. A response code of 1 resets the list and refetches
     * the task's records. Any other code shows the response's status text as a toast.
     */
    private fun productionTaskRESTdelNum(disId: String) {
        HttpKit3.getInstance().create(Api::class.java)
                .productionTaskRESTdelNum(disId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(responseBody: ResponseBody) {
                        val json = responseBody.string()
                        val objectJson = Gson().fromJson(json, TempModel::class.java)
                        when (objectJson.code) {
                            1 -> {
                                // The reset must come before the refetch; otherwise the new rows
                                // would be appended after the old ones.
                                onRefreshLoad()
                                productionTaskRESTgetUsers(taskId)
                            }
                            else -> ToastKit.showMessageToast(this@PaiGongDetailActivity, objectJson.status!!)

                        }
                    }

                    override fun onError(e: Throwable) {
                        ThrowableUtil.Throwable(this@PaiGongDetailActivity, e)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }


    /**
     * The back area ly_left is the only view registered with this listener, in initLoad.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, extras: Intent?) {
            val intent = Intent()
            intent.setClass(context, PaiGongDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (extras != null) {
                intent.putExtras(extras)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Binds one PaiGongListModel.TempModel per row, although items are stored as BaseModel. The
     * activity copies the task ids into it so a row's edit action can pass them on.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        private val mLayoutInflater: LayoutInflater
        var listener: MyListener? = null
        var taskId: String? = null
        var taskNum: String? = null
        var outsourceNum: String? = null
        var listener3: DialogKit.OnDialogClickListener4? = null

        /**
         * mContext is used to start the edit screen and is cast to Activity for the dialog, so the
         * context given here must be an Activity.
         */
        init {
            mLayoutInflater = LayoutInflater.from(context)
            mContext = context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_paigong_detail, parent, false)
            return ViewHolderContent(view)
        }

        override fun getItemId(position: Int): Long {
            // The item id is simply the row position, so ids shift when rows are removed.
            return (position).toLong()
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 gets type 0 and every other position gets type 1. onCreateViewHolder
            // ignores the type, so all rows use the same layout.
            return if (position == 0) position else 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as ViewHolderContent
            // Every stored item must be a PaiGongListModel.TempModel, or this cast throws.
            val taskItem = dataList[position] as PaiGongListModel.TempModel
            holder.tv_plan_man_2.text = "生产员工号:" + taskItem.jobNum
            holder.tv_plan_man_name_2.text = "生产员工姓名:" + taskItem.userName
            holder.tv_paigong_count_2.text = "派工数量:" + taskItem.disNum
            // Each quantity is turned into a string and passed through DoubleUtil.replace before
            // display.
            holder.tv_finish_count_2.text = "完成数量:" + DoubleUtil.replace(taskItem.finishNum.toString())
            holder.tv_hege_count_2.text = "合格数量:" + DoubleUtil.replace(taskItem.qualityNum.toString())
            holder.tv_gongfei_count_2.text = "工废:" + DoubleUtil.replace(taskItem.workWaste.toString())
            holder.tv_liaofei_count_2.text = "料废:" + DoubleUtil.replace(taskItem.materielWaste.toString())
            // pgTime must be non-null here. It is shown as a date formatted like 2020-01-31.
            holder.tv_paigong_date_2.text = "派工日期：" + CommonFormatterUtil.formatTimePattern(taskItem.pgTime!!, "yyyy-MM-dd")

            // Statuses 0 and 2 hide the action area, and status 1 shows it. Any other value leaves
            // both the text and the visibility untouched.
            when (taskItem.status) {
                0 -> {
                    holder.tv_shenchan_status_2.text = "生产状态：已撤销"
                    holder.rl_paigong_caozuo_2.visibility = View.GONE
                }
                1 -> {
                    holder.tv_shenchan_status_2.text = "生产状态：生产中"
                    holder.rl_paigong_caozuo_2.visibility = View.VISIBLE
                }
                2 -> {
                    holder.tv_shenchan_status_2.text = "生产状态：生产完成"
                    holder.rl_paigong_caozuo_2.visibility = View.GONE
                }
            }

            holder.tv_caozuo_man_2.text = "操作员:" + taskItem.userName2
            // Tags carry the bound item and its disId into the click handlers, so a click acts on
            // whatever item the recycled view currently shows.
            holder.tv_xiugai_2.tag = taskItem
            holder.tv_chexiao_2.tag = taskItem.disId
            holder.tv_xiugai_2.setOnClickListener(object : SingleClickUtil() {
                override fun onSingleClick(v: View) {
                    if (v.tag != null) {
                        val taskItem = v?.tag as PaiGongListModel.TempModel
                        // Passes the row's disId, plus its disNum as a string, together with the
                        // three ids the activity copied into this adapter.
                        XiugaiPaiGongActivity.start(mContext!!, Intent()
                                .putExtra("disId", taskItem.disId)
                                .putExtra("taskId", taskId)
                                .putExtra("taskNum", taskNum)
                                .putExtra("outsourceNum", outsourceNum)
                                .putExtra("pgsum", "" + taskItem.disNum))
                    }
                }
            })
            holder.tv_chexiao_2.setOnClickListener(object : SingleClickUtil() {
                override fun onSingleClick(v: View) {


                    // The first listener does nothing. The second posts the revoke event, so the
                    // network delete is handled by the activity and this adapter needs no
                    // reference to it.
                    DialogKit.getMessageDialog(mContext as Activity, "提示\n是否确认撤销派工", object : DialogKit.OnDialogClickListener {
                        override fun onClick(number: String, view: View) {

                        }
                    }, object : DialogKit.OnDialogClickListener {
                        override fun onClick(number: String, view: View) {
                            if (v.tag != null) {
                                EventBus.getDefault().post("PaiGongDetailActivity|" + v.tag)
                            }
                        }
                    }).show()

                }
            })
        }

        /**
         * Looks up every row view once per inflated layout, so binding does no repeated
         * findViewById calls.
         */
        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {
            var tv_plan_man_2: TextView = item.findViewById(R.id.tv_plan_man_2) as TextView
            var tv_plan_man_name_2: TextView = item.findViewById(R.id.tv_plan_man_name_2) as TextView
            var tv_paigong_count_2: TextView = item.findViewById(R.id.tv_paigong_count_2) as TextView
            var tv_finish_count_2: TextView = item.findViewById(R.id.tv_finish_count_2) as TextView
            var tv_hege_count_2: TextView = item.findViewById(R.id.tv_hege_count_2) as TextView
            var tv_gongfei_count_2: TextView = item.findViewById(R.id.tv_gongfei_count_2) as TextView
            var tv_liaofei_count_2: TextView = item.findViewById(R.id.tv_liaofei_count_2) as TextView
            var tv_paigong_date_2: TextView = item.findViewById(R.id.tv_paigong_date_2) as TextView
            var tv_shenchan_status_2: TextView = item.findViewById(R.id.tv_shenchan_status_2) as TextView
            var tv_caozuo_man_2: TextView = item.findViewById(R.id.tv_caozuo_man_2) as TextView
            var tv_xiugai_2: TextView = item.findViewById(R.id.tv_xiugai_2) as TextView
            var rl_paigong_caozuo_2: RelativeLayout = item.findViewById(R.id.rl_paigong_caozuo_2) as RelativeLayout
            var tv_chexiao_2: TextView = item.findViewById(R.id.tv_chexiao_2) as TextView
        }

    }
}
