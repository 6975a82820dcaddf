/*
 * Lets the user split one process task's dispatch quantity among several production workers and
 * send the split back over EventBus. The activity reads the task from its intent and fetches the
 * task's candidate workers. It then fills DataAdapter with one default row, or with rows passed in
 * as dataShow. Each row pairs a worker spinner with a dispatch count and a converted quantity; its
 * TextWatchers keep the two in step through the task's weight factor and, through listener3, ask
 * the activity to offer a rounding dialog once the soft keyboard hides. Row deletion goes through
 * a TempModel event the activity handles, and confirm validates the counts before posting the
 * result and closing.
 */
package com.elsanex.lawtree.kotlin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.adapter.ListBaseAdapter
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.ShenChanYuanListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanSaveModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanShowModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanWeihuModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.CheckUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreebean.ProcessScheduleBean
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.lawtree.lawtreeutils.NumberUtils
import com.elsanex.lawtree.lawtreeutils.StringTool

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.act_shenchan_yuan.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The keyboard listener, listener3 and the click handler share state through fields; rows live
 * only in mDataAdapter, and the "model" extra must be present because initLoad dereferences
 * allmodel with !!.
 */
class ShenChanYuanActivity : BaseActivity(), View.OnClickListener {
    private var mCurrentCounter: Int = 0
    private val totalCount: Int = 99
    private var isEnd: Boolean = false
    private var currentPage: Int = 1
    private var mDataAdapter: DataAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    /**
     * Holds the last worker-list response; rows added with the add button share its status list,
     * so that button depends on the response having arrived.
     */
    var shenChanYuanListModel: ShenChanYuanListModel? = null
    /**
     * The task passed in as the "model" extra; its paigongcount is the total that all rows must
     * add up to on confirm.
     */
    var allmodel: ProcessScheduleBean.Status? = null
    /**
     * Index of the task in the caller's list; it is only echoed back in the events posted on
     * confirm, so the receiver can tell which task the result belongs to.
     */
    var position = 0
    /**
     * Rows from an earlier edit; when non-empty they are shown instead of the single default row
     * built from the response.
     */
    var dataShow: ArrayList<ShenChanYuanModel> = ArrayList()

    companion object {

        @JvmStatic
        fun start(context: Context, extras: Intent?) {
            val intent = Intent()
            intent.setClass(context, ShenChanYuanActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (extras != null) {
                intent.putExtras(extras)
            }
            context.startActivity(intent)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so TempModel events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles the delete event posted by a row, where code is the row's adapter index captured at
     * bind time. notifyDataSetChanged then rebinds every row, which refreshes the indices the
     * remaining delete buttons post; e.g. after deleting row 1 of three, the old row 2 rebinds as
     * row 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getYunXingStatus(messageEvent: TempModel?) {
        if (messageEvent != null) {
            if (mDataAdapter != null) {
                this.mDataAdapter!!.remove(messageEvent!!.code!!)
            }
            if (mDataAdapter != null) {
                this.mDataAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_shenchan_yuan)
        initLoad()
        EventBus.getDefault().register(this)
        // Defers the rounding dialog: listener3 sets isShow while the user types, and the dialog
        // appears only when the keyboard hides, using the last values listener3 stored.
        val softKeyBoardListener = SoftKeyBoardListener(this)
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // Showing the keyboard drops any pending dialog; only a later fractional conversion
            // raises isShow again.
            override fun keyBoardShow(height: Int) {
                isShow = false
            }


            override fun keyBoardHide(height: Int) {
                if (isShow) {
                    // Offers rounding choices for string, the converted value; view2 is the field
                    // that receives the rounded number.
                    DialogKit.getHSDialog(this@ShenChanYuanActivity, string ?: "", object : DialogKit.OnDialogClickListener {
                        override fun onClick(number: String, view: View) {
                            when (view.id) {
                                // Rounds down to a whole number, so 2.7 becomes "2". Writing into
                                // view2 fires that field's TextWatcher, which sees the flag set by
                                // the other watcher, only saves the text and resets the flag.
                                R.id.tv_quzheng -> {
                                    (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                }
                                // Rounds up, e.g. 2.1 becomes "3".
                                R.id.tv_jinyi -> {
                                    (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                }
                                // Math.round on a Double returns a Long, so 2.5 becomes "3" with
                                // no decimal part.
                                R.id.tv_sishe -> {
                                    (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                }
                                // Back skips rounding and recomputes viewRight as viewLeft times
                                // string2, the row weight, formatted to six decimals; an empty or
                                // non-numeric left field or an empty weight clears viewRight instead.
                                R.id.tv_back -> {
                                    if ((viewLeft as EditText).text.toString().toDoubleOrNull() == null || string2 == null || string2!!.isEmpty()) {
                                        (viewRight as EditText).setText("")
                                    } else {
                                        (viewRight as EditText).setText(DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul((viewLeft as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                    }
                                }
                            }
                        }

                    })
                }
            }

        })
    }

    /**
     * Reads the task and optional rows from the intent, sets up the list, starts the worker
     * request and fills the task summary views.
     */
    override fun initLoad() {
        ViewUtil.setViewsOnClickListenter(this, ly_left, tv_add_shenchan, tv_confirm, tv_cancel)
        tv_head.text = "生产员维护"
        allmodel = intent.getSerializableExtra("model") as ProcessScheduleBean.Status?
        position = intent.getIntExtra("position", 0)
        // dataShow is optional; without it the list stays empty until the response builds a
        // default row.
        if (intent.getSerializableExtra("dataShow") != null) {
            dataShow = intent.getSerializableExtra("dataShow") as ArrayList<ShenChanYuanModel>
        }
        initRecyView()
        // The request result fills the list later, on the main thread.
        productionTaskRESTuserBytaskId(allmodel!!.taskId!!)
        tv_order_procedureName_2.text = allmodel!!.procedureName
        tv_order_materName_2.text = allmodel!!.materName
        tv_good_code_2.text = "物料编号：" + allmodel!!.materCodeNick
        tv_size_2.text = "规格尺寸：" + StringTool.format(allmodel!!.norms)
        tv_type_2.text = "型号：" + StringTool.format(allmodel!!.model)
        tv_task_num_2.text = "任务数量：" + NumberUtils.formatNumber(allmodel!!.finishNum) + "/" + NumberUtils.formatNumber(allmodel!!.taskNum) + allmodel!!.dicName
        // A null or empty outsourced count shows "暂无" instead of a number.
        if (allmodel!!.outsourceNum == null || allmodel!!.outsourceNum.isEmpty()) {
            tv_weiwwai_count_2.text = "已委外数量：暂无"
        } else {
            tv_weiwwai_count_2.text = "已委外数量：" + DoubleUtil.replace(allmodel!!.outsourceNum)
        }
        tv_paigong_count_2.text = "派工数量：" + allmodel!!.pgsum
        tv_paigong_count. text = "本次派工数量:" + allmodel!!.paigongcount + allmodel!!.dicName
        // With the conversion switch on and a weight set, the unit name is looked up by
        // weightUinitId in the "weightUnit" JSON kept in user data; if no entry matches, the label
        // keeps its layout text.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (allmodel!!.weight == null || allmodel!!.weight.isEmpty()) {
                tv_huansuan.text = "本次派工换算量：" + allmodel!!.huansuancount + "暂无"
            } else {
                if (allmodel!!.weight.isNotEmpty()) {
                    val gson = Gson()
                    // The stored JSON defaults to an empty string, for which Gson returns null, so
                    // model can be null here.
                    val str = GetUserInfo.getData(NimApplication.instance(), "weightUnit", "") as String
                    val model = gson.fromJson(str, DanweiModel::class.java)

                    if (model != null) {
                        for (i in 0 until model.status!!.size) {
                            val statusBean = model.status!![i]
                            if (statusBean.dicid == allmodel!!.weightUinitId) {
                                tv_huansuan.text = "本次派工换算量：" + allmodel!!.huansuancount + statusBean.dicname
                                break
                            }
                        }
                    }
                } else {
                    tv_huansuan.text = "本次派工换算量：" + allmodel!!.huansuancount + "暂无"
                }
            }
        } else {
            tv_huansuan.text = "本次派工换算量：" + allmodel!!.huansuancount + "暂无"
        }
    }

    /**
     * Values stored by listener3 for the deferred dialog: string is the converted value, string2
     * the row weight, view2 the field to round, and viewLeft and viewRight the count and converted
     * fields used by the back option.
     */
    private var string: String? = null
    private var string2: String? = null
    /**
     * Raised when a row reports a fractional conversion for a listed unit; cleared when the
     * keyboard shows.
     */
    var isShow = false
    private var view2: View? = null
    private var viewLeft: View? = null
    private var viewRight: View? = null

    /**
     * Builds the adapter and list; listener3 only records values and raises isShow, leaving the
     * dialog itself to keyBoardHide.
     */
    private fun initRecyView() {
        mDataAdapter = DataAdapter(this@ShenChanYuanActivity)
        mDataAdapter?.listener3 = object : DialogKit.OnDialogClickListener4 {
            override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String) {
                isShow = true
                string = number
                view2 = view
                viewLeft = viewleft
                viewRight = viewright
                string2 = number2
            }
        }
        mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        lrecycleview.setAdapter(mLRecyclerViewAdapter)
        // Pull refresh and load more are disabled; rows come only from the worker request,
        // dataShow and the add button.
        lrecycleview.setPullRefreshEnabled(false)
        lrecycleview.setLoadMoreEnabled(false)
        lrecycleview.setLayoutManager(LinearLayoutManager(this@ShenChanYuanActivity))
        lrecycleview.setRefreshProgressStyle(22)
        lrecycleview.setOnRefreshListener(OnRefreshListener {

        })
        lrecycleview.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {//加载更多
                // Only advances currentPage; no request is made here.
                if (!isEnd) {
                    currentPage += 1
                } else {
                    // 没有更多
                    lrecycleview.setNoMore(true)
                }
            }
        })
        // Separates rows with a divider built from the dp_4 dimension and the f2f2f2 color
        // resource.
        val builder = DividerDecoration.Builder(this@ShenChanYuanActivity)
                .setHeight(R.dimen.dp_4)
                .setPadding(R.dimen.dp_4)
                .setColorResource(R.color.color_white_f2f2f2)
                .build()
        lrecycleview.addItemDecoration(builder)
    }

    /**
     * Clears all rows and resets the paging state to page 1.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    /**
     * 工序生产员维护

     * @param taskId
     */
    private fun productionTaskRESTuserBytaskId(taskId: String) {
        // Request parameters are the task id plus the current user's id and the company id stored
        // in user data; a missing compId is sent as an empty string.
        val map = HashMap<String, Any>()
        map["taskId"] = taskId
        map["uuid"] = GetUserInfo.getUserId(this@ShenChanYuanActivity)
        map["compId"] = GetUserInfo.getData(this@ShenChanYuanActivity, "compId", "") as String

        // Runs the request on the io scheduler and delivers the body on the main thread, where the
        // adapter can be touched.
        HttpKit3
                .getInstance()
                .create(Api::class.java)
                .productionTaskRESTuserBytaskId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: ResponseBody) {
                        // An OkHttp response body can be read only once, so its text is kept in a
                        // local.
                        val string = t.string()
                        shenChanYuanListModel = Gson().fromJson<ShenChanYuanListModel>(string, ShenChanYuanListModel::class.java)
                        // An absent or empty worker list adds no rows.
                        if (shenChanYuanListModel?.status != null && !shenChanYuanListModel?.status!!.isEmpty()) {
                            // Without earlier rows, one default row gets the whole task count and
                            // converted amount, so confirming straight away passes the sum check.
                            if (dataShow.isEmpty()) {
                                val list = ArrayList<ShenChanYuanModel>()
                                val shenChanYuanModel = ShenChanYuanModel()
                                shenChanYuanModel.status = shenChanYuanListModel!!.status!!
                                shenChanYuanModel.paigongcount = allmodel?.paigongcount
                                shenChanYuanModel.huansuancount = allmodel?.huansuancount
                                shenChanYuanModel.weightUinitId = allmodel?.weightUinitId
                                shenChanYuanModel.weight = allmodel?.weight
                                shenChanYuanModel.dicName = allmodel?.dicName
                                list.add(shenChanYuanModel)
                                mDataAdapter?.addAll(list)
                            } else {
                                // Earlier rows are shown as they were, keeping the status lists
                                // that came with them rather than this response's list.
                                mDataAdapter?.addAll(dataShow)
                                mLRecyclerViewAdapter?.notifyDataSetChanged()
                            }
                        }
                    }

                    // Errors are ignored; no rows are added.
                    override fun onError(e: Throwable) {}

                    override fun onComplete() {

                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            R.id.tv_add_shenchan -> {
                // A new row shares the fetched worker list and starts at "0" for both counts, so
                // confirm rejects it until a count is entered.
                if (shenChanYuanListModel?.status == null || shenChanYuanListModel!!.status!!.isEmpty()) return
                val model = ShenChanYuanModel()
                model.status = shenChanYuanListModel!!.status!!
                model.paigongcount = "0"
                model.huansuancount = "0"
                model.weightUinitId = allmodel?.weightUinitId
                model.weight = allmodel?.weight
                model.dicName = allmodel?.dicName
                mDataAdapter?.addAll(listOf(model))
            }
            R.id.tv_confirm -> {

                // Validates every row, then requires the counts to add up to the task's
                // paigongcount; e.g. rows "1.5" and "2.5" sum to 4.0, which matches a task count
                // of "4".
                var paigongcount = BigDecimal.ZERO
                for (i in mDataAdapter!!.dataList) {
                    // An empty count and a count that DoubleUtil.replace reduces to "0" give the
                    // same message, and the first bad row stops the whole confirm.
                    if ((i as ShenChanYuanModel).paigongcount == null || i.paigongcount!!.isEmpty()) {
                        DialogKit.getOneDialog(this@ShenChanYuanActivity, "派工数量不能为0")
                        return
                    } else {
                        if (DoubleUtil.replace(i.paigongcount) == "0") {
                            DialogKit.getOneDialog(this@ShenChanYuanActivity, "派工数量不能为0")
                            return
                        } else {
                            paigongcount = paigongcount.add(BigDecimal.valueOf(i.paigongcount!!.toDouble()))
                        }
                    }
                }
                // The sum and the task count are compared as decimals, so they must match
                // exactly.
                if (paigongcount.compareTo(BigDecimal.valueOf(allmodel!!.paigongcount.toDouble())) != 0) {
                    DialogKit.getOneDialog(this@ShenChanYuanActivity, "派工数量与工序派工总量不符")
                    return
                }
                // Each saved entry takes uuid and taskId from the worker chosen in that row's
                // spinner, indexed by bean.position, plus the row's count.
                val list = ArrayList<ShenChanYuanSaveModel>()
                for (i in mDataAdapter!!.dataList) {
                    val bean = i as ShenChanYuanModel
                    val model = ShenChanYuanSaveModel()
                    model.uuid = bean.status!![bean.position].uuid
                    model.taskid = bean.status!![bean.position].taskId
                    model.pgsum = bean.paigongcount
                    list.add(model)
                }
                val model = ShenChanYuanWeihuModel()
                model.position = position
                model.list = list
                // Posts the save payload first, then the full rows for redisplay and a string
                // naming PaiGongActivity with the position, and only then closes the screen.
                EventBus.getDefault().post(model)

                val model2 = ShenChanYuanShowModel()
                model2.position = position
                // The cast does not copy, so the event carries the adapter's own list.
                model2.list = mDataAdapter?.dataList as ArrayList<ShenChanYuanModel>
                EventBus.getDefault().post(model2)
                EventBus.getDefault().post("PaiGongActivity|" + position)
                finish()
            }
            R.id.tv_cancel -> {
                finish()
            }
        }
    }


    /**
     * Binds one row per ShenChanYuanModel; row views write edits straight into their model, and
     * confirm reads only those models.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<BaseModel>() {
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
        var listener3: DialogKit.OnDialogClickListener4? = null

        init {
            // mContext belongs to ListBaseAdapter and is used below to build the spinner's
            // ArrayAdapter.
            mContext = context
        }

        /**
         * Row 0 gets its own view type and all other rows share type 1; both inflate the same
         * layout, so the split only keeps the first row's holder out of the pool used by the
         * others.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return position
            } else {
                return 1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_shenchanyuan_weihu, parent, false)
            val content = ViewHolderContent(view)
            return content
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolderContent = holder as ViewHolderContent
            val shenChanYuanModel = dataList.get(position) as ShenChanYuanModel
            // The first row has no delete button, so it cannot be deleted from the list.
            if (position == 0) {
                viewHolderContent.tv_delete.visibility = View.GONE
            } else {
                viewHolderContent.tv_delete.visibility = View.VISIBLE
            }
            // position is captured by the listener; every deletion rebinds all rows, which keeps
            // it current.
            viewHolderContent.tv_delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val model = TempModel()
                    model.code = position
                    EventBus.getDefault().post(model)
                }

            })
            // Spinner entries are "userName|jobNum" in the order of the row's status list, so the
            // chosen index maps straight back into that list on confirm.
            val mData = ArrayList<String>()
            for (i in shenChanYuanModel.status!!) {
                mData.add(i.userName + "|" + i.jobNum)
            }
            val adapter = ArrayAdapter<String>(mContext, R.layout.spinner_item, mData)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            viewHolderContent.spinner.setAdapter(adapter)
            viewHolderContent.spinner.setSelection(shenChanYuanModel.position)
            viewHolderContent.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {

                }

                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // This position is the spinner index, not the row position; confirm uses it to
                    // pick uuid and taskId.
                    shenChanYuanModel.position = position
                }

            }
            // A recycled holder still carries the previous row's watchers in its tags; they are
            // removed before the new values are loaded, so loading neither converts nor writes
            // into the old row's model.
            viewHolderContent.et_left_1.clearFocus()
            viewHolderContent.et_right_1.clearFocus()
            if (viewHolderContent.et_left_1.getTag() is TextWatcher) {
                viewHolderContent.et_left_1.removeTextChangedListener(viewHolderContent.et_left_1.getTag() as TextWatcher);
            }
            if (viewHolderContent.et_right_1.getTag() is TextWatcher) {
                viewHolderContent.et_right_1.removeTextChangedListener(viewHolderContent.et_right_1.getTag() as TextWatcher);
            }


            // The converted-unit label uses the same weightUnit lookup as the activity header.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                if (shenChanYuanModel.weight == null || shenChanYuanModel.weight!!.isEmpty()) {
                    viewHolderContent.tv_huansuan_danwei.text = "暂无"
                } else {
                    val gson = Gson()
                    val str = GetUserInfo.getData(NimApplication.instance(), "weightUnit", "") as String
                    val model = gson.fromJson(str, DanweiModel::class.java)

                    if (model != null) {
                        for (i in 0 until model.status!!.size) {
                            val statusBean = model.status!![i]
                            if (statusBean.dicid == shenChanYuanModel.weightUinitId) {
                                viewHolderContent.tv_huansuan_danwei.text = statusBean.dicname
                                break
                            }
                        }
                    }
                }
            } else {
                viewHolderContent.tv_huansuan_danwei.text = "暂无"
            }

            viewHolderContent.tv_paigong_danwei.text = shenChanYuanModel.dicName
            // Values are loaded before this bind's watchers are attached, so loading them triggers
            // no conversion.
            viewHolderContent.et_right_1.setText(shenChanYuanModel.huansuancount)
            viewHolderContent.et_left_1.setText(shenChanYuanModel.paigongcount)
            // flag is shared by both watchers of this bind and breaks the feedback loop: an edit
            // in the count sets 1 and writes the converted field, whose watcher sees 1, only saves
            // its text and resets to 0; an edit in the converted field uses 2 the same way.
            var flag = 0
            //0 初始 1是上 2是下
            val o1 = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The count is saved to the model before any conversion check.
                    shenChanYuanModel.paigongcount = viewHolderContent.et_left_1.text.toString()
                    // Conversion runs only with the switch on and when SwitchUtil.isHuanSNotEdit
                    // accepts the row weight.
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance()) && SwitchUtil.isHuanSNotEdit(shenChanYuanModel.weight)) {
                        if (flag == 0 || flag == 1) {
                            flag = 1
                            val gson = Gson()
                            val str = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String
                            val model = gson.fromJson(str, DanweiModel::class.java)
                            // hasName is true when the converted unit's label appears in the
                            // "weightUnit2" list; only those units get the rounding dialog.
                            var hasName = false
                            if (model != null) {
                                for (i in 0 until model.status!!.size) {
                                    if (model.status!![i].dicname == viewHolderContent.tv_huansuan_danwei.text.toString()) {
                                        hasName = true
                                        break
                                    }
                                }
                            }
                            if (CheckUtil.check(viewHolderContent.et_left_1.text.toString()) && CheckUtil.check(s.toString())) {
                                // Converted amount is count times weight, formatted to six
                                // decimals; e.g. count 3 and weight 0.5 give 1.5, formatted
                                // "1.500000" before DoubleUtil.replace.
                                val string = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(viewHolderContent.et_left_1.text.toString().toDouble(), shenChanYuanModel.weight!!.toDouble())))
                                // A fractional result for a listed unit goes to listener3 instead
                                // of being written, so the converted field keeps its old text and
                                // flag stays 1 until the dialog writes it; otherwise the result is
                                // written directly.
                                if (hasName && string?.contains(".") == true) {
                                    this@DataAdapter.listener3?.onClick(string ?: "", viewHolderContent.et_right_1, viewHolderContent.et_left_1, viewHolderContent.et_right_1, shenChanYuanModel.weight!!)
                                } else {
                                    viewHolderContent.et_right_1.setText(string)
                                }
                            } else {
                                // If CheckUtil rejects the input, the converted field is cleared,
                                // which its own watcher then records.
                                viewHolderContent.et_right_1.setText("")
                            }
                        } else if (flag == 2) {
                            flag = 0
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
            // The converted field is editable only when the switch is on and isHuanSNotEdit
            // accepts the weight, and only then does it get a watcher that converts back into the
            // count.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                if (SwitchUtil.isHuanSNotEdit(shenChanYuanModel.weight)) {
                    viewHolderContent.et_right_1.setEnabled(true)
                    val o2 = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // The converted amount is saved to the model before any conversion
                            // check.
                            shenChanYuanModel.huansuancount = viewHolderContent.et_right_1.text.toString()
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (flag == 0 || flag == 2) {
                                    flag = 2
                                    val gson = Gson()
                                    val str = GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String
                                    val model = gson.fromJson(str, DanweiModel::class.java)
                                    // Here hasName checks the count's unit label, since the count
                                    // is the value being computed.
                                    var hasName = false
                                    if (model != null) {
                                        for (i in 0 until model.status!!.size) {
                                            if (model.status!![i].dicname == viewHolderContent.tv_paigong_danwei.text.toString()) {
                                                hasName = true
                                                break
                                            }
                                        }
                                    }
                                    // Clearing the converted field, or leaving it unparsable (a
                                    // lone "."), clears the count too.
                                    if (viewHolderContent.et_right_1.text.toString().toDoubleOrNull() == null) {
                                        viewHolderContent.et_left_1.setText("")
                                    } else {
                                        // Count is the converted amount divided by weight, to six
                                        // decimals; e.g. 2 with weight 0.5 gives 4, formatted
                                        // "4.000000" before DoubleUtil.replace.
                                        val string = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(viewHolderContent.et_right_1.text.toString().toDouble(), shenChanYuanModel.weight!!.toDouble())))
                                        if (hasName && string?.contains(".") == true) {
                                            // Both view and viewleft are the count field here, so
                                            // the dialog's rounding options write the count.
                                            this@DataAdapter.listener3?.onClick(string ?: "", viewHolderContent.et_left_1, viewHolderContent.et_left_1, viewHolderContent.et_right_1, shenChanYuanModel.weight!!)
                                        } else {
                                            viewHolderContent.et_left_1.setText(string)
                                        }
                                    }
                                } else if (flag == 1) {
                                    flag = 0
                                }
                            }
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }
                    }
                    viewHolderContent.et_right_1.addTextChangedListener(o2)
                    // The tag keeps the watcher so a later bind of this holder can remove it.
                    viewHolderContent.et_right_1.setTag(o2)
                } else {
                    viewHolderContent.et_right_1.setEnabled(false)
                }
            }

            // The count watcher is attached in every case, after the values are loaded.
            viewHolderContent.et_left_1.addTextChangedListener(o1)
            viewHolderContent.et_left_1.setTag(o1)

        }

        /**
         * Item ids equal adapter positions, so a row's id changes when a row above it is removed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Holds the row's views, looked up once when the layout is inflated.
         */
        class ViewHolderContent// 自定义的类
        constructor(item: View) : RecyclerView.ViewHolder(item) {
            var spinner: Spinner
            var et_left_1: EditText
            var tv_paigong_danwei: TextView
            var tv_delete: TextView
            var et_right_1: EditText
            var tv_huansuan_danwei: TextView

            init {
                spinner = item.findViewById(R.id.spinner) as Spinner
                et_left_1 = item.findViewById(R.id.et_left_1) as EditText
                tv_paigong_danwei = item.findViewById(R.id.tv_paigong_danwei) as TextView
                tv_delete = item.findViewById(R.id.tv_delete) as TextView
                et_right_1 = item.findViewById(R.id.et_right_1) as EditText
                tv_huansuan_danwei = item.findViewById(R.id.tv_huansuan_danwei) as TextView
            }
        }

    }
}
