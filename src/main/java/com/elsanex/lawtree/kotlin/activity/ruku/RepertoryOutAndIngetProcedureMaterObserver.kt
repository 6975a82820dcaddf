/*
 * Turns the material lookup reply into the rows of the detail activity's storage list and shows
 * them. onNext parses the body. When the code is 1 or 3 and the first entry has a material id, it
 * stores that id, clears the activity's list and rebuilds it. The list is split into one row per
 * package when the package switch is on and a usable package size differs from the total;
 * otherwise it gets one row taken from the quantity and conversion fields. It then records the
 * inputs, builds a fresh AreaAdapter2 over the list with this observer wrapped as listener3, and
 * attaches it to the RecyclerView.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.bean.Area
import com.elsanex.lawtree.kotlin.adapter.AreaAdapter2
import com.elsanex.lawtree.kotlin.model.api.GongxuChukuListModel
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.text.DecimalFormat

import okhttp3.ResponseBody

/**
 * actualStockInNumTF is the total quantity to split into packages, and shijiHuansuan is the total
 * converted amount that the package rows must add up to.
 */
class RepertoryOutAndIngetProcedureMaterObserver(private val detailActivity: GongXuRuKuDetailActivity, private val actualStockInNumTF: Double, private val shijiHuansuan: Double) : Observer<ResponseBody> {
    /**
     * Exposes the private activity to holders of this observer; onNext passes this observer into
     * ProcedureMaterDialogListener.
     */
    val activity get() = detailActivity


    override fun onSubscribe(d: Disposable?) {
    }

    override fun onComplete() {
    }

    override fun onNext(t: ResponseBody?) {
        // string() reads and consumes the whole body, so it can be read only once.
        val string = (t as ResponseBody).string()
        val listModel = Gson().fromJson(string, GongxuChukuListModel::class.java)
        val code = listModel.code
        // Any other code leaves the current list and adapter untouched.
        if (1 == code || 3 == code) {
            val data = listModel.data
            if (data != null) {
                // Only the first entry of data is used.
                val listModel1 = data[0]
                if (listModel1 != null) {
                    val materid = listModel1.materid
                    if (materid != null) {
                        // The list is cleared only after a material id is found, so a reply
                        // without one keeps the old rows.
                        detailActivity.model?.materId = materid
                        detailActivity.list.clear()
                        var addOnly = true
                        if (SwitchUtil.isBiaoBaoOpen(detailActivity)) {
                            detailActivity.findViewById<TextView>(R.id.tv_add).visibility = View.INVISIBLE
                            // An empty or non-numeric per-package field falls back to a single row.
                            val biaobao = detailActivity.findViewById<EditText>(R.id.et_biaobao).text.toString().toDoubleOrNull() ?: actualStockInNumTF
                            //判断是否打包
                            if (actualStockInNumTF != biaobao && biaobao > 0) {
                                addOnly = false
                                // Per-unit converted amount, rounded to six places; for example,
                                // shijiHuansuan 4.5 over a total of 9 gives 0.5. Only the
                                // exact-multiple branch below uses it.
                                val format = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(shijiHuansuan, actualStockInNumTF).toDouble())).toDouble()
                                //商品数量除以包装数量得到有多少包
                                val number = (actualStockInNumTF / biaobao).toInt()
                                //商品总量
                                val number1 = BigDecimal(actualStockInNumTF.toString() + "")
                                //商品单包装数量*商品包数的总商品量
                                val number2 = BigDecimal(biaobao.toString() + "").multiply(BigDecimal(number))
                                //剩余的商品量
                                val zong = number1.subtract(number2)
                                // A remainder exists when the total is not a whole multiple of the
                                // package size: total 10 with size 3 gives number 3, 3 × 3 = 9 and
                                // zong 1, so three full rows and one row of 1. With size 5 and
                                // total 2, number is 0 and only a remainder row of 2 is made,
                                // carrying all of shijiHuansuan.
                                if (zong > BigDecimal(0)) {
                                    //有剩余
                                    var huansuanTotal = BigDecimal("0")
                                    //先保存前面几箱的数据
                                    for (i in 0 until number) {
                                        val areaChild = Area()
                                        areaChild.areaId = detailActivity.model!!.areaId //库区ID
                                        areaChild.locationId = detailActivity.model!!.locationId //库位id
                                        areaChild.weight = detailActivity.model!!.weight //换算比例
                                        areaChild.dicName = detailActivity.model!!.dicName //数量单位名称
                                        areaChild.actualStockInNumTF = biaobao.toString() + "" //商品数量
                                        // When isHuanSNotEdit holds, each full package gets its
                                        // size times the model's weight; otherwise it gets 0.0,
                                        // which pushes the whole converted amount onto the
                                        // remainder row.
                                        val huansuan: Double
                                        //判断是否换算
                                        if (SwitchUtil.isHuanSNotEdit(detailActivity.model!!.weight)) {
                                            //不可以编辑,换算需要处理
                                            huansuan = DecimalFormat("0.000000").format(ArithUtil.mul(biaobao, detailActivity.model!!.weight!!.toDouble())).toDouble() //换算量
                                        } else {
                                            //可以编辑换算量,
                                            huansuan = 0.0
                                        }
                                        // Summed in BigDecimal from the decimal text so that the
                                        // remainder row can take an exact difference.
                                        huansuanTotal = huansuanTotal.add(BigDecimal("" + huansuan))
                                        areaChild.huansuan = DoubleUtil.replace(huansuan.toString()) //换算量
                                        areaChild.boom = detailActivity.findViewById<TextView>(R.id.tv_bom).text.toString() //标签
                                        detailActivity.list.add(areaChild)
                                    }
                                    //前面几箱已经保存没有了，最后把剩余的存起来
                                    val areaChild = Area()
                                    areaChild.areaId = detailActivity.model!!.areaId //库区ID
                                    areaChild.locationId = detailActivity.model!!.locationId //库位id
                                    areaChild.weight = detailActivity.model!!.weight //换算比例
                                    areaChild.dicName = detailActivity.model!!.dicName //数量单位名称
                                    areaChild.actualStockInNumTF = zong.toString() + "" //商品数量
                                    // The remainder row takes whatever converted amount is left,
                                    // so all rows add up to shijiHuansuan; for example, a total of
                                    // 5.0 with three rows of 1.5 leaves 0.5.
                                    areaChild.huansuan = DoubleUtil.replace(BigDecimal("" + shijiHuansuan).subtract(huansuanTotal).toPlainString() + "")
                                    areaChild.boom = detailActivity.findViewById<TextView>(R.id.tv_bom).text.toString() //标签
                                    detailActivity.list.add(areaChild)
                                } else {
                                    //几箱均分数量
                                    var huansuanSum = BigDecimal("0")
                                    // Exact multiple: total 9 with size 3 gives three rows of 3;
                                    // with shijiHuansuan 4.5 and a rate of 0.5, the first two rows
                                    // get 1.500000 and the last gets 4.5 − 3.0 = 1.5, absorbing
                                    // any rounding.
                                    for (i in 0 until number) {
                                        val areaChild = Area()
                                        areaChild.areaId = detailActivity.model!!.areaId //库区ID
                                        areaChild.locationId = detailActivity.model!!.locationId //库位id
                                        areaChild.weight = detailActivity.model!!.weight //换算比例
                                        areaChild.dicName = detailActivity.model!!.dicName //数量单位名称
                                        areaChild.actualStockInNumTF = biaobao.toString() + "" //商品数量
                                        // Here every package but the last gets package size times
                                        // the per-unit rate; the last takes the rest of shijiHuansuan.
                                        areaChild.huansuan = if (i < number - 1) DecimalFormat("0.000000").format(ArithUtil.mul(biaobao, format)) else BigDecimal("" + shijiHuansuan).subtract(huansuanSum).toPlainString() //换算量
                                        // The sum is read back from the formatted text, so it
                                        // matches what the earlier rows hold.
                                        huansuanSum = huansuanSum.add(BigDecimal(areaChild.huansuan))
                                        areaChild.boom = detailActivity.findViewById<TextView>(R.id.tv_bom).text.toString() //标签
                                        detailActivity.list.add(areaChild)
                                    }
                                }
                            }
                        } else {
                            detailActivity.findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                        }
                        // Reached when the package switch is off, or when the package size is
                        // empty, not a number, not positive, or equal to the total.
                        if (addOnly) {
                            //未分箱，按输入的数量添加一条
                            val areaChild = Area()
                            areaChild.areaId = detailActivity.model!!.areaId //库区ID
                            areaChild.locationId = detailActivity.model!!.locationId //库位id
                            areaChild.weight = detailActivity.model!!.weight //换算比例
                            areaChild.dicName = detailActivity.model!!.dicName //数量单位名称
                            // Uses the raw text of the quantity and conversion fields, not the
                            // constructor values.
                            areaChild.actualStockInNumTF = detailActivity.findViewById<EditText>(R.id.et_shuliang).text.toString() //商品数量
                            areaChild.huansuan = detailActivity.findViewById<EditText>(R.id.et_huansuan).text.toString()
                            areaChild.boom = detailActivity.findViewById<TextView>(R.id.tv_bom).text.toString() //标签
                            detailActivity.list.add(areaChild)
                        }
                        // Stores the quantity and package-size text that this list was built from.
                        detailActivity.actualNumIos = detailActivity.findViewById<EditText>(R.id.et_shuliang).text.toString()
                        detailActivity.biaobaoNumIos = detailActivity.findViewById<EditText>(R.id.et_biaobao).text.toString()
                        // A new adapter is made on each successful reply and is handed the
                        // activity's list object together with first and second.
                        detailActivity.areaAdapter = AreaAdapter2()
                        detailActivity.areaAdapter?.list = detailActivity.list
                        detailActivity.areaAdapter?.first = detailActivity.first
                        detailActivity.areaAdapter?.second = detailActivity.second
                        detailActivity.areaAdapter?.listener3 = ProcedureMaterDialogListener(this)
                        // isChange is reset to false after every rebuild.
                        detailActivity.isChange = false
                        // The adapter is attached only after the list is complete.
                        detailActivity.findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = detailActivity.areaAdapter
                    }
                }
            }
        }
    }

    /**
     * Errors are dropped, so the previous list and adapter stay on screen.
     */
    override fun onError(e: Throwable?) {
    }

}
