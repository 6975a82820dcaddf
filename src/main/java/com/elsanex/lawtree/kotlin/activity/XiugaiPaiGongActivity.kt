/*
 * Lets the user change the quantity of an existing dispatch for a production task. The task,
 * outsourced and original dispatch counts arrive as string extras. initLoad shows them and asks
 * the server for the count already dispatched, from which onNext works out the undispatched amount
 * and the ceiling maxNum. On confirm, the entered amount is checked against maxNum and a
 * confirmation dialog is shown; its confirm button sends the new amount, and on success the screen
 * posts a refresh event and closes. maxNum is set only when the count request returns, so the
 * confirm check depends on that reply.
 */
package com.elsanex.lawtree.kotlin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.act_xiugai_paigong.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class XiugaiPaiGongActivity : BaseActivity(), View.OnClickListener {
    var disId = ""
    var taskId = ""
    var taskNum = ""
    var outsourceNum = ""
    var pgsum = ""
    /**
     * Upper bound for the new dispatch amount, left empty until the count request answers.
     */
    var maxNum = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_xiugai_paigong)
        initLoad()
    }


    override fun initLoad() {
        ViewUtil.setViewsOnClickListenter(
                this, ly_left, tv_confirm, tv_cancel
        )
        tv_head.text = "派工修改"
        disId = intent.getStringExtra("disId") ?: ""
        taskId = intent.getStringExtra("taskId") ?: ""
        taskNum = intent.getStringExtra("taskNum") ?: ""
        outsourceNum = intent.getStringExtra("outsourceNum") ?: ""
        pgsum = intent.getStringExtra("pgsum") ?: ""
        // The request runs asynchronously, so the labels below are set before its reply fills in
        // the remaining counts.
        productionTaskRESTgetNum(taskId)
        tv_renwu_count.text = "任务数量：" + DoubleUtil.replace(taskNum)

        tv_weiwwai_count.text = "已委外数量：" + DoubleUtil.replace(outsourceNum)

        tv_yuan_paigong_count.text = "原派工数量：" + (pgsum)
    }

    private fun productionTaskRESTgetNum(taskId: String) {
        HttpKit3.getInstance().create(Api::class.java).productionTaskRESTgetNum(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onNext(t: ResponseBody?) {
                        val content = (t as ResponseBody).string()
                        val model = Gson().fromJson(content, TempModel::class.java)
                        // The server returns the dispatched count in the status field of
                        // TempModel.
                        tv_yi_paigong_count.text = "已派工数量：" + model.status
                        // Undispatched = task − outsourced − already dispatched; for example, task
                        // 100, outsourced 20 and dispatched 50 give 30.0.
                        var wei = (taskNum.toDouble() - (outsourceNum.toDoubleOrNull() ?: 0.0) - model.status!!.toDouble())
                        // The original dispatch is added back because the new amount replaces it:
                        // pgsum 10 with 30 undispatched allows up to 40.0.
                        maxNum = (pgsum.toDouble() + wei).toString()
                        tv_weipaigong_count.text = "未派工数量：" + (wei)
                    }

                    override fun onError(e: Throwable?) {
                        DialogKit.getOneDialog(this@XiugaiPaiGongActivity, "获取派工数量失败")
                    }
                })
    }
    private fun productionTaskRESTsetNum(disId:String,num:Int) {
        HttpKit3.getInstance().create(Api::class.java).productionTaskRESTsetNum(disId,num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onNext(t: ResponseBody?) {
                        val content = (t as ResponseBody).string()
                        val model = Gson().fromJson(content, TempModel::class.java)
                        // A missing code, or any code other than 1, counts as failure, and the
                        // server's status text is shown when present.
                        if(null==model.code||model.code!=1){
                            if(null!=model.status){
                                DialogKit.getOneDialog(this@XiugaiPaiGongActivity, model.status!!)
                            }
                        }else{
                            DialogKit.getOneDialog(this@XiugaiPaiGongActivity, "修改成功", object : MyListener {
                                override fun event(type: BaseModel) {
                                    // This string event tells subscribers to refresh, and the
                                    // screen then closes from the dialog's listener.
                                    EventBus.getDefault().post("刷新+ProcessScheduleActivity3")
                                    finish()
                                }
                            }, R.drawable.gou)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        DialogKit.getOneDialog(this@XiugaiPaiGongActivity, "修改失败，请重试")
                    }
                })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, extras: Intent?) {
            val intent = Intent()
            intent.setClass(context, XiugaiPaiGongActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (extras != null) {
                intent.putExtras(extras)
            }
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left,R.id.tv_cancel -> finish()
            R.id.tv_confirm ->{
                if(et_paigong_count.text.isNullOrEmpty()){
                    DialogKit.getOneDialog(this, "请输入本次派工量")
                    return
                }
                // The comparison uses doubles, so "40" passes against a maxNum of "40.0" and "41"
                // is rejected.
                if(maxNum.isEmpty()){
                    DialogKit.getOneDialog(this, "派工数量未获取，请稍后重试")
                    return
                }
                if(et_paigong_count.text.toString().toDouble()>maxNum.toDouble()){
                    DialogKit.getOneDialog(this, "本次最大派工量不能大于$maxNum")
                    return
                }
                // The first listener, for cancelling, does nothing; only the second sends the
                // amount.
                DialogKit.getMessageDialog(this, "提示\n是否确认修改派工数据", object : DialogKit.OnDialogClickListener {
                    override fun onClick(number: String, view: View) {

                    }
                }, object : DialogKit.OnDialogClickListener {
                    override fun onClick(number: String, view: View) {
                        // The entered text goes to the server as an Int, together with the disId
                        // from the extras.
                        productionTaskRESTsetNum(disId,et_paigong_count.text.toString().toInt())
                    }
                }).show()
            }
        }
    }
}
