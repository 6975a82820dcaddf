/*
 * Shows one purchase requirement passed in through the launching intent, and lets the user
 * force-close it. initLoad reads the serialized StatusModel into the model field and fills every
 * label, turning timestamps into dates and working out a converted quantity from a cached unit
 * list. onClick handles the back area and the submit button. Submit needs orderState 0, then a
 * confirm dialog calls purchaseOrderclosePurchaseNeed, which sends the close request off the main
 * thread and reports the result on it. On success the activity returns RESULT_OK and finishes.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.CaigouxuqiuModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.CommonFormatterUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import okhttp3.ResponseBody

/**
 *
 *采购详情
 */
class CaigouDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set once in initLoad from the intent extra "model" and read again by onClick; it stays null
     * when the extra is absent.
     */
    var model: CaigouxuqiuModel.StatusModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_caigou_detail)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()
        // Sends both the back area and the submit button to onClick below.
        ViewUtil.setViewsOnClickListenter(this, findViewById(R.id.ly_left), findViewById(R.id.tv_submit))

        findViewById<TextView>(R.id.tv_head).text = "采购详情"
        // The cast is nullable, so a missing extra gives null here and the model!! on the next
        // line throws.
        model = intent.getSerializableExtra("model") as CaigouxuqiuModel.StatusModel?
        findViewById<TextView>(R.id.tv_yunxing_status).text = "运行状态：${model!!.orderStopName}"
        findViewById<TextView>(R.id.tv_category).text = "类别:" + model?.categoryName
        findViewById<TextView>(R.id.tv_title).text = "生产计划号：" + model?.businessCode
        findViewById<TextView>(R.id.tv_status).text = "未完成"
        findViewById<TextView>(R.id.tv_name).text = model?.materName
        findViewById<TextView>(R.id.tv_code).text = "物料编号：" + model?.materCode
        findViewById<TextView>(R.id.tv_size).text = "规格尺寸：" + model?.norms
        findViewById<TextView>(R.id.tv_type).text = "型号：" + model?.model
        // dOrderDate and createTime are required: a null value throws at !!, and a non-numeric
        // string throws in toLong.
        findViewById<TextView>(R.id.tv_xiadan_riqi).text = "下单日期：" + CommonFormatterUtil.formatTimePattern(model?.dOrderDate!!.toLong(), "yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_jiandan_riqi).text = "建单日期：" + CommonFormatterUtil.formatTimePattern(model?.createTime!!.toLong(), "yyyy-MM-dd")
        // deliveryTime is optional; when it is null or empty the label shows only its prefix.
        if (!model?.deliveryTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_jiaofu_riqi).text = "交付日期：" + CommonFormatterUtil.formatTimePattern(model?.deliveryTime!!.toLong(), "yyyy-MM-dd")
        } else {
            findViewById<TextView>(R.id.tv_jiaofu_riqi).text = "交付日期："

        }
        findViewById<TextView>(R.id.tv_wanglai).text = "往来单位：" + model?.compName
        // The unit name dicName is appended straight after the formatted number, with no
        // separator.
        findViewById<TextView>(R.id.tv_caigou_count).text = "采购数量：" + DoubleUtil.replace(model?.num) + model?.dicName
        findViewById<TextView>(R.id.tv_danjia).text = "单价：" + DoubleUtil.replace(model?.price)
        findViewById<TextView>(R.id.tv_dingdan_total).text = "订单总额：" + DoubleUtil.replace(model?.totalPrice)
        findViewById<TextView>(R.id.tv_wanglai).text = "往来单位：" + model?.compName
        // The converted amount needs a weight; with no weight the label reads "暂无".
        if (model?.weight.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_huansuan).text = "换算量：暂无"

        } else {
            val gson = Gson()
            // Reads the unit list cached as JSON under "weightUnit"; with the "" default Gson
            // returns null, which the check below handles.
            val data = GetUserInfo.getData(NimApplication.instance()!!, "weightUnit", "") as String
            val danweiModel = gson.fromJson(data, DanweiModel::class.java)
            if (danweiModel != null) {
                // Looks for the first unit whose dicid equals weightUinitId; if none matches,
                // tv_huansuan keeps whatever text the layout gave it.
                for (tb in danweiModel.status!!.withIndex()) {

                    if (tb.value.dicid == model!!.weightUinitId) {
                        // A null num counts as 0. For num "10" and weight "0.5", the value 5.0
                        // goes to DoubleUtil.replace, followed by that unit's dicname.
                        val num = if (model?.num != null) model?.num!!.toDouble() else 0.toDouble()
                        val weight: Double = model?.weight!!.toDouble()
                        findViewById<TextView>(R.id.tv_huansuan).text = "换算量：" + DoubleUtil.replace((num * weight).toString()) + tb.value.dicname
                        break
                    }
                }
            }
        }
        // Tapping the name opens a list dialog whose only item is the name's full text; choosing
        // it just closes the dialog.
        findViewById<TextView>(R.id.tv_name).setOnClickListener {
            val dialog = AlertDialog.Builder(it.context)
                    .setTitle("")
                    .setItems(arrayOf((it as TextView).text.toString()), object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface?, p1: Int) {

                        }
                    }).create()
            dialog.show()
        }


    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ly_left -> {
                finish()
            }
            R.id.tv_submit -> {
                // Any orderState other than 0 blocks submission, including when model is null,
                // since null != 0.
                if (model?.orderState != 0) {
                    DialogKit.getOneDialog(this,"运行状态为暂停,不能提交")
                    return
                }
                // Only the confirm button acts; it closes the order with the id and user name
                // taken from model and the reason typed in the dialog.
                val dialog = DialogKit.getTwoDialog(this, "是否强制关闭该采购需求？", "", "请输入订单关闭理由",
                        object : DialogKit.OnDialogClickListener {
                            override fun onClick(number: String, view: View) {

                            }
                        },
                        object : DialogKit.OnDialogClickListener {
                            override fun onClick(number: String, view: View) {
                                purchaseOrderclosePurchaseNeed(model?.purchOrderId, model?.busiUserName, number)
                            }
                        },
                        true,
                        true,
                        true,
                        "取消",
                        "确定"
                )
                dialog.show()
            }
        }
    }

    private fun purchaseOrderclosePurchaseNeed(purchOrderId: String?, busiUserName: String?, materielRemark: String?) {
        // Only non-empty values go into the request, so missing fields are left out rather than
        // sent as empty strings.
        val param = HashMap<String, Any>()
        if (!purchOrderId.isNullOrEmpty()) {
            param["purchaseOrderId"] = purchOrderId!!
        }
        if (!busiUserName.isNullOrEmpty()) {
            param["userName"] = busiUserName!!
        }
        if (!materielRemark.isNullOrEmpty()) {
            param["closeRemark"] = materielRemark!!
        }

        // The request runs on an IO thread and its result is handled on the main thread, so onNext
        // can show dialogs.
        HttpKit3.getInstance().create(Api::class.java)
                .purchaseOrderclosePurchaseNeed(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<ResponseBody>(this, "正在关闭") {
                    override fun onNext(responseBody: ResponseBody) {
                        // OkHttp's ResponseBody.string() reads and closes the body, so it can be
                        // called only once.
                        val string = responseBody.string()
                        val any = Gson().fromJson(string, TempModel::class.java)

                        // Code 1 means success; any other response shows its status text, or
                        // nothing when status is null.
                        if (any.code != null && any.code == 1) {
                            DialogKit.getOneDialog(this@CaigouDetailActivity, "关闭成功", object : MyListener {
                                override fun event(type: BaseModel) {
                                    // Tells the calling screen that the close succeeded; this runs
                                    // only after the user dismisses the success dialog.
                                    this@CaigouDetailActivity.setResult(Activity.RESULT_OK)
                                    this@CaigouDetailActivity.finish()
                                }
                            }, R.drawable.gou
                            )

                        } else {
                            val status = any.status
                            if (status != null) {
                                DialogKit.getOneDialog(this@CaigouDetailActivity, status)
                            }
                        }
                    }
                })
    }
}
