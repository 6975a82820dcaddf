/*
 * Shows a list of production tasks received under the "paigong" extra and lets the user enter a
 * dispatch quantity for each one. When conversion is switched on, that quantity is linked to a
 * second unit through the task's weight factor. The two EditTexts in each row update each other
 * through TextWatchers that share a guard flag. When a converted value has decimals, the row
 * passes it to the activity, which shows a rounding dialog once the soft keyboard hides. Worker
 * assignments come back through EventBus events keyed by row position and are kept in dataNext and
 * dataShow. Confirming flattens dataNext, checks that every task is marked as maintained, and
 * posts the records to the server.
 */
package com.elsanex.lawtree.kotlin.activity

import android.app.Activity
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
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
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
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanSaveModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanShowModel
import com.elsanex.lawtree.kotlin.model.local.ShenChanYuanWeihuModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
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

import java.text.DecimalFormat

import kotlin.jvm.JvmStatic

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaiGongActivity : BaseActivity(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun start(context: Context, extras: Intent?) {
            val intent = Intent()
            intent.setClass(context, PaiGongActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (extras != null) {
                intent.putExtras(extras)
            }
            context.startActivity(intent)
        }
    }

    private var mDataAdapter: DataAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    /**
     * Paging state, read and written only by the load-more listener and onRefreshLoad; load-more
     * is switched off in initRecyView.
     */
    private var isEnd = false
    private var mCurrentCounter = 0
    private val totalCount = 99
    /**
     * The task list shown by the adapter, in the same order, so an index carried by an EventBus
     * string selects the matching task.
     */
    var model: List<ProcessScheduleBean.Status>? = null
    private var currentPage = 1
    /**
     * Worker records to save, keyed by row position. Each ShenChanYuanWeihuModel event replaces
     * that row's entry rather than appending to it.
     */
    var dataNext = HashMap<Int, ArrayList<ShenChanYuanSaveModel>>()
    /**
     * Display records for each row, keyed by position. The same map instance is handed to the
     * adapter so a row can reopen its earlier selection.
     */
    var dataShow = HashMap<Int, ArrayList<ShenChanYuanModel>>()

    //弹框
    var isShow = false//是否显示
    /**
     * Pending converted value that the rounding dialog operates on.
     */
    private var string: String? = null//换算结果
    /**
     * EditText that receives the rounded value: the conversion field or the dispatch field,
     * depending on which side started the edit.
     */
    private var view2: View? = null//要填入结果的输入框
    /**
     * Dispatch-quantity field of the row that raised the dialog; "back" reads it to recompute the
     * conversion.
     */
    private var viewLeft: View? = null
    /**
     * Conversion field of that row; "back" writes the recomputed value into it.
     */
    private var viewRight: View? = null
    /**
     * The row's weight factor, used by "back" as the multiplier.
     */
    private var string2: String? = null

    /**
     * Balances the EventBus registration made in onCreate, so a destroyed activity no longer
     * receives events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives a row's saved worker records. The event must carry a non-null list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getYunXingStatus(messageEvent: ShenChanYuanWeihuModel) {
        //将生产员维护数据取出
        dataNext[messageEvent.position] = messageEvent.list!!
    }

    /**
     * Stores the row's display records and points the adapter at the map again, so the next click
     * on that row passes them to ShenChanYuanActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getShow(messageEvent: ShenChanYuanShowModel) {
        dataShow[messageEvent.position] = messageEvent.list!!
        mDataAdapter?.apply {
            this.dataShow = this@PaiGongActivity.dataShow
        }
    }

    /**
     * String events in the form "PaiGongActivity|<index>" mark a task as maintained. For example,
     * "PaiGongActivity|2" splits into ["PaiGongActivity","2"] and flags model[2]. Strings without
     * that prefix are ignored, and the index must be numeric and within model's bounds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getYunXingStatus(messageEvent: String) {
        if (messageEvent.isNotEmpty()) {
            if (messageEvent.contains("PaiGongActivity|")) {
                val pos = messageEvent.split("|")[1].toInt()
                //将指定的position的任务更改状态
                model?.apply {
                    this[pos]?.isShenChanWeiHu = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_paigong)
        initLoad()
        EventBus.getDefault().register(this)

        // The rounding dialog waits for the keyboard to hide so it does not interrupt typing.
        // Showing the keyboard again cancels the pending dialog through isShow.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                isShow = false
            }

            override fun keyBoardHide(height: Int) {
                if (isShow) {

                    // For a pending value of "2.4": quzheng writes "2" (floor), jinyi writes
                    // "3" (ceil), and sishe writes "2" (round), each a whole number. Each
                    // write fires the target field's TextWatcher, and the row's flag keeps that
                    // write from converting back again.
                    DialogKit.getHSDialog(this@PaiGongActivity, string
                            ?: "", object : DialogKit.OnDialogClickListener {
                        override fun onClick(number: String, view: View) {
                            when (view.id) {
                                R.id.tv_quzheng -> (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                R.id.tv_jinyi -> (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                R.id.tv_sishe -> (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                // Drops the rounding and recomputes the conversion field as
                                // dispatch quantity × weight, formatted to six decimals. If either
                                // input is empty or the quantity is not a number, the conversion
                                // field is cleared instead.
                                R.id.tv_back -> {
                                    if ((viewLeft as EditText).text.toString().toDoubleOrNull() != null && !string2.isNullOrEmpty()) {
                                        val deciamlFormat = DecimalFormat("0.000000")
                                        (viewRight as EditText).setText(DoubleUtil.replace(deciamlFormat.format(ArithUtil.mul((viewLeft as EditText).text.toString().toDouble(), string2!!.toDouble()))))
                                    } else {
                                        (viewRight as EditText).setText("")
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
     * Sets the title and click handlers, reads the task list from the intent, builds the list
     * view, then fills the adapter. initRecyView must run first so that mDataAdapter exists before
     * data is added.
     */
    override fun initLoad() {
        ViewUtil.setViewsOnClickListenter(this, findViewById<LinearLayout>(R.id.ly_left), findViewById<TextView>(R.id.tv_confirm), findViewById<TextView>(R.id.tv_cancel))
        findViewById<TextView>(R.id.tv_head).text = "派工"
        model = intent.getSerializableExtra("paigong") as List<ProcessScheduleBean.Status>
        initRecyView()

        model?.apply {
            mDataAdapter?.clear2()
            mDataAdapter?.addAll(model!!)
            mLRecyclerViewAdapter?.notifyDataSetChanged()

        }
    }

    private fun initRecyView() {
        mDataAdapter = DataAdapter(this)
        mDataAdapter?.dataShow = this.dataShow
        // Rows call this when a conversion has decimals. It only records the value and the views
        // involved; the dialog itself opens later, in keyBoardHide.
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
        // No header or footer rows are shown, and pull-to-refresh and load-more are both disabled
        // below.
        mLRecyclerViewAdapter?.removeHeaderView()
        mLRecyclerViewAdapter?.removeFooterView()
        val lrecycleview = findViewById<LRecyclerView>(R.id.lrecycleview)
        lrecycleview.adapter = mLRecyclerViewAdapter
        lrecycleview.setPullRefreshEnabled(false)//不加下拉刷新
        lrecycleview.setLoadMoreEnabled(false)//不加加载更多
        lrecycleview.layoutManager = LinearLayoutManager(this)//线性布局
        lrecycleview.setRefreshProgressStyle(22)//刷新动画
        lrecycleview.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
            }
        })
        lrecycleview.setOnLoadMoreListener({
            if (!isEnd) {
                currentPage++
            } else {
                lrecycleview.setNoMore(true)
            }

        })
        val divider: RecyclerView.ItemDecoration = DividerDecoration.Builder(this).setHeight(R.dimen.dp_4).setPadding(R.dimen.dp_4).setColorResource(R.color.color_white_f2f2f2).build()
        lrecycleview.addItemDecoration(divider)
    }

    /**
     * Clears the adapter and resets the paging counters to the first page.
     */
    private fun onRefreshLoad() {
        mDataAdapter?.clear()
        mLRecyclerViewAdapter?.notifyDataSetChanged()
        mCurrentCounter = 0
        currentPage = 1
        isEnd = false
    }

    /**
     * Sends all worker records as one JSON array in the "dataNext" field, together with the user
     * id and company id. The request runs on the io scheduler and the result is handled on the
     * main thread.
     */
    private fun productionTaskRESTsaveorUpdate(dataNext: List<ShenChanYuanSaveModel>) {
        val map = HashMap<String, Any>()
        map["dataNext"] = Gson().toJson(dataNext)
        map.put("uuid", GetUserInfo.getUserId(this))
        map.put("compId", GetUserInfo.getData(this, "compId", "") as String)
        HttpKit3.getInstance().create(Api::class.java)
                .productionTaskRESTsaveorUpdate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        // A code of exactly 1 means success. A null or any other code shows the
                        // server's status text and keeps the screen open.
                        val model = Gson().fromJson(string, TempModel::class.java)
                        if (null == model.code || model.code != 1) {
                            DialogKit.getOneDialog(this@PaiGongActivity, model.status
                                    ?: "")
                        } else {
                            // Tells the schedule screen to refresh before this screen closes.
                            EventBus.getDefault().post("刷新+ProcessScheduleActivity3")
                            finish()
                        }

                    }

                    override fun onError(e: Throwable) {
                        DialogKit.getOneDialog(this@PaiGongActivity, e.message ?: "派工失败")
                    }

                })
    }

    /**
     * Confirm opens a yes/no dialog, where only the second listener acts. Cancel and the back area
     * just finish the activity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                DialogKit.getMessageDialog(this, "提示\n是否确认派工", object : DialogKit.OnDialogClickListener {
                    override fun onClick(number: String, view: View) {}
                }, object : DialogKit.OnDialogClickListener {
                    override fun onClick(number: String, view: View) {
                        //首先取出所有的生产员map
                        val mDatas = ArrayList<ShenChanYuanSaveModel>()
                        // Merges every row's records into one list. HashMap iteration keeps each
                        // row's records together, but the rows may come out in any order.
                        dataNext.forEach {
                            mDatas.addAll(it.value)
                        }
                        // Saving requires at least one record and every task flagged as
                        // maintained. Either failure shows the same prompt, and `return` leaves
                        // only this dialog callback.
                        if (mDatas.isNotEmpty()) {
                            //判断每个任务是否已维护生产员
                            for (status in model!!) {
                                if (!status.isShenChanWeiHu) {
                                    DialogKit.getOneDialog(this@PaiGongActivity, "请先维护生产员")
                                    return
                                }
                            }
                            //任务已经维护了生产员
                            productionTaskRESTsaveorUpdate(mDatas)
                        } else {
                            DialogKit.getOneDialog(this@PaiGongActivity, "请先维护生产员")
                        }

                    }

                }).show()
            }
            R.id.tv_cancel -> {
                finish()
            }
            R.id.ly_left -> finish()
        }
    }

    /**
     * One row per task. Each row holds a dispatch-quantity field and a conversion field that are
     * linked through the task's weight.
     */
    class DataAdapter(context: Context?) : ListBaseAdapter<ProcessScheduleBean.Status>() {

        var listener: MyListener? = null
        var listener3: DialogKit.OnDialogClickListener4? = null

        /**
         * The first row gets type 0 and all others get type 1. onCreateViewHolder ignores the
         * type, so every row uses the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> position
                else -> 1
            }
        }

        /**
         * Rows are recycled, so the previous binding's watchers, kept in each EditText's tag, are
         * removed first. Without this, edits would also update the task that was bound to the row
         * earlier.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolderContent
            val model = getDataList()[position]
            viewHolder.et_left_1.clearFocus()
            viewHolder.et_right_1.clearFocus()
            if (viewHolder.et_left_1.tag is TextWatcher) {
                viewHolder.et_left_1.removeTextChangedListener(viewHolder.et_left_1.tag as TextWatcher)
            }
            if (viewHolder.et_right_1.tag is TextWatcher) {
                viewHolder.et_right_1.removeTextChangedListener(viewHolder.et_right_1.tag as TextWatcher)
            }
            // With conversion on and a weight present, looks up the unit whose dicid matches
            // weightUinitId in the stored "weightUnit" list. It shows that unit's name and the
            // conversion kept for the row, at first taskNum × weight. For example, taskNum 10 and
            // weight 0.5 gives 5.0 before DoubleUtil.replace. If no unit matches, the label shows
            // "暂无" and the field is cleared.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                if (model.weight != null && model.weight.isNotEmpty()) {
                    //取出单位list
                    val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit", "") as String, DanweiModel::class.java)
                    viewHolder.tv_huansuan_danwei.text = "暂无"
                    viewHolder.et_right_1.setText("")
                    if (danweiModel != null) {
                        for (i in 0 until danweiModel.status!!.size) {
                            val status = danweiModel.status!![i]
                            if (status.dicid == model.weightUinitId) {
                                //设置值
                                viewHolder.tv_huansuan_danwei.text = status.dicname
                                viewHolder.et_right_1.setText(model.huansuancount ?: DoubleUtil.replace(ArithUtil.mul(NumberUtils.formatNumber(model.taskNum).toDouble(), model.weight.toDouble()).toString()))
                                model.huansuancount = viewHolder.et_right_1.text.toString()
                                break
                            }
                        }
                    }
                } else {
                    //设置值
                    viewHolder.tv_huansuan_danwei.text = "暂无"
                }

            } else {
                viewHolder.tv_huansuan_danwei.text = "暂无"
            }

            //设置生产员维护初始点击的值
            var remaining: Double = model.taskNum.toDouble() - (model.outsourceNum?.toDouble() ?: 0.0) - model.pgsum.toDouble()
            viewHolder.tv_shenchan_yuan.setTag(R.id.tag_first, remaining)
            viewHolder.tv_shenchan_yuan.setTag(R.id.tag_second, viewHolder.et_left_1)
            // A rebound row shows the quantity typed for it, at first the remaining amount. Both
            // initial setText calls run before this binding's watchers are attached, so binding
            // itself triggers no conversion.
            viewHolder.et_left_1.setText(model.paigongcount ?: DoubleUtil.replace("$remaining"))
            model.paigongcount = viewHolder.et_left_1.text.toString()

            //记录由哪个输入框发起联动：0 无，1 派工数量，2 换算数量
            var flag = 0
            val e = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                               after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                           count: Int) {

                }

                // Records the dispatch quantity, then, while conversion is active, computes right
                // = left × weight with six decimals. For example, 3 × 0.7 gives "2.100000" before
                // DoubleUtil.replace. The result goes through the rounding dialog only if the
                // conversion unit appears in "weightUnit2" and the result still contains a decimal
                // point; otherwise it is written directly.
                override fun afterTextChanged(s: Editable?) {
                    model.paigongcount = viewHolder.et_left_1.text.toString()
                    if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                        if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                            if (flag == 1 || flag == 0) {
                                flag = 1
                                val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                var come = 0
                                if (danweiModel != null) {
                                    for (i in 0 until danweiModel.status!!.size) {
                                        val status = danweiModel.status!![i]
                                        if (status.dicname == viewHolder.tv_huansuan_danwei.text.toString()) {
                                            come = 1
                                            break
                                        }
                                    }
                                }
                                if (CheckUtil.check(viewHolder.et_left_1.text.toString()) && CheckUtil.check(s.toString())) {
                                    val deciamlFormat = DecimalFormat("0.000000")
                                    val replace = DoubleUtil.replace(deciamlFormat.format(ArithUtil.mul(viewHolder.et_left_1.text.toString().toDouble(), model.weight!!.toDouble())))
                                    if (come == 1 && replace?.contains(".") == true) {
                                        // The conversion field is the target. The dispatch field
                                        // and the weight are also passed so that "back" can
                                        // recompute from the left field. The right field stays
                                        // unchanged until the user picks an option.
                                        listener3?.apply {
                                            listener3?.onClick(replace
                                                    ?: "", viewHolder.et_right_1, viewHolder.et_left_1, viewHolder.et_right_1, model.weight!!)
                                        }
                                    } else {
                                        viewHolder.et_right_1.setText(replace)
                                    }
                                } else {
                                    viewHolder.et_right_1.setText("")
                                }
                            } else if (flag == 2) {
                                flag = 0
                            }
                        }
                    }
                }
            }
            // The conversion field is editable and linked back only when conversion is on and
            // isHuanSNotEdit accepts the weight. When it is switched off, it is disabled.
            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                    viewHolder.et_right_1.isEnabled = true

                    val f = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                       after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                                   count: Int) {

                        }

                        // Mirror of the left watcher: left = right ÷ weight, so 5 ÷ 2 gives 2.5.
                        // The dialog is used only if the dispatch unit is in "weightUnit2", and an
                        // empty right field clears the left one.
                        override fun afterTextChanged(s: Editable?) {
                            model.huansuancount = viewHolder.et_right_1.text.toString()
                            if (SwitchUtil.isHuanSOpen(NimApplication.instance())) {
                                if (flag == 2 || flag == 0) {
                                    flag = 2
                                    val danweiModel = Gson().fromJson(GetUserInfo.getData(NimApplication.instance()!!, "weightUnit2", "") as String, DanweiModel::class.java)
                                    var come = 0
                                    if (danweiModel != null) {
                                        for (i in 0 until danweiModel.status!!.size) {
                                            val status = danweiModel.status!![i]
                                            if (status.dicname == viewHolder.tv_paigong_danwei.text.toString()) {
                                                come = 1
                                                break
                                            }
                                        }
                                    }
                                    if (viewHolder.et_right_1.text.toString().toDoubleOrNull() != null) {
                                        val deciamlFormat = DecimalFormat("0.000000")
                                        val replace = DoubleUtil.replace(deciamlFormat.format(ArithUtil.div(viewHolder.et_right_1.text.toString().toDouble(), model.weight!!.toDouble())))
                                        if (come == 1 && replace?.contains(".") == true) {
                                            listener3?.apply {
                                                // The dispatch field is the target. Choosing "back"
                                                // in the dialog recomputes the right field from the
                                                // unchanged left field.
                                                listener3?.onClick(replace
                                                        ?: "", viewHolder.et_left_1, viewHolder.et_left_1, viewHolder.et_right_1, model.weight!!)
                                            }
                                        } else {
                                            viewHolder.et_left_1.setText(replace)
                                        }
                                    } else {
                                        viewHolder.et_left_1.setText("")
                                    }
                                } else if (flag == 1) {
                                    flag = 0
                                }
                            }
                        }
                    }

                    viewHolder.et_right_1.addTextChangedListener(f)
                    // Kept in the tag so the next bind of this holder can detach this watcher.
                    viewHolder.et_right_1.tag = f
                } else {
                    viewHolder.et_right_1.isEnabled = false
                }
            }
            // Attached after the initial text is set and stored in the tag for removal on rebind.
            viewHolder.et_left_1.addTextChangedListener(e)
            viewHolder.et_left_1.tag = e
            viewHolder.tv_order_procedureName_2.text = model.procedureName
            viewHolder.tv_order_materName_2.text = model.materName
            viewHolder.tv_good_code_2.text = "物料编号：" + model.materCodeNick
            viewHolder.tv_size_2.text = "规格尺寸：" + StringTool.format(model.norms)
            viewHolder.tv_type_2.text = "型号：" + StringTool.format(model.model)
            // Shows finished over total task quantity, followed by the unit name.
            viewHolder.tv_task_num_2.text = "任务数量：" + NumberUtils.formatNumber(model.finishNum) + "/" + NumberUtils.formatNumber(model.taskNum) + model.dicName
            /**
             * 已委外数量
             */
            if (model.outsourceNum == null) {
                viewHolder.tv_weiwwai_count_2.text = "已委外数量：暂无"
            } else {
                viewHolder.tv_weiwwai_count_2.text = "已委外数量" + DoubleUtil.replace(model.outsourceNum)
            }
            /**
             * 派工数量
             */
            viewHolder.tv_paigong_count_2.text = "派工数量：" + DoubleUtil.replace(model.pgsum)!!
            viewHolder.tv_paigong_danwei.text = model.dicName
            // Opens worker maintenance for this row only if the live input is not empty, not
            // exactly "0", and no larger than the remaining quantity. With 50 remaining, an input
            // of 60 shows a warning. The bound task, its position and that row's display records
            // are passed along.
            viewHolder.tv_shenchan_yuan.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val et = v.getTag(R.id.tag_second) as TextView
                    if (!et.text.isNullOrEmpty() && et.text.toString() != "0") {
                        val value = et.text.toString().toDouble()
                        val pai = v.getTag(R.id.tag_first) as Double
                        if (value > pai) {
                            DialogKit.getOneDialog(this@DataAdapter.mContext as Activity, "输入派工量超过最大可派工数量")
                        } else {
                            mContext?.apply {
                                ShenChanYuanActivity.start(this, Intent().putExtra("model", model).putExtra("position", position).putExtra("dataShow", dataShow?.get(position)))
                            }
                        }
                    } else {
                        DialogKit.getOneDialog(this@DataAdapter.mContext as Activity, "输入派工量不能为0")
                    }
                }

            })


        }

        /**
         * Item ids are positions, so they change if rows are inserted or removed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Looks up every child view once per inflated row, so binding does not need to search the
         * view tree again.
         */
        class ViewHolderContent(item: View) : RecyclerView.ViewHolder(item) {
            var tv_order_procedureName_2 = item.findViewById<View>(R.id.tv_order_procedureName_2) as TextView
            var tv_order_materName_2 = item.findViewById<View>(R.id.tv_order_materName_2) as TextView
            var tv_good_code_2 = item.findViewById<View>(R.id.tv_good_code_2) as TextView
            var tv_size_2 = item.findViewById<View>(R.id.tv_size_2) as TextView
            var tv_type_2 = item.findViewById<View>(R.id.tv_type_2) as TextView
            var tv_task_num_2 = item.findViewById<View>(R.id.tv_task_num_2) as TextView
            var tv_weiwwai_count_2 = item.findViewById<View>(R.id.tv_weiwwai_count_2) as TextView
            var tv_paigong_count_2 = item.findViewById<View>(R.id.tv_paigong_count_2) as TextView
            var et_right_1 = item.findViewById<View>(R.id.et_right_1) as EditText
            var tv_paigong_danwei = item.findViewById<View>(R.id.tv_paigong_danwei) as TextView
            var et_left_1 = item.findViewById<View>(R.id.et_left_1) as EditText
            var tv_huansuan_danwei = item.findViewById<View>(R.id.tv_huansuan_danwei) as TextView
            var tv_shenchan_yuan = item.findViewById<View>(R.id.tv_shenchan_yuan) as TextView

        }


        private val mLayoutInflater: LayoutInflater

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.adapter_paigong, parent, false)
            return ViewHolderContent(view)
        }

        /**
         * Points at the activity's map. The click handler reads the entry for the clicked row's
         * position.
         */
        var dataShow: HashMap<Int, ArrayList<ShenChanYuanModel>>? = null


        /**
         * The context is stored as mContext, which the click handler casts to Activity for
         * dialogs, so the adapter must be created with an Activity.
         */
        init {
            mLayoutInflater = LayoutInflater.from(context)
            setMContext(context)
        }


    }
}
