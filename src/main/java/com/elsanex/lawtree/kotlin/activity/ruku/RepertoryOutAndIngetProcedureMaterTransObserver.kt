/*
 * Handles the conversion lookup reply by parsing it as GongxuHSModel and copying the conversion
 * rate and conversion unit into the activity's model. It then shows the quantity and conversion
 * unit names and calls initHuansuan with a callback that records the dialog's choices on the
 * activity.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.model.local.GongxuHSModel
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

class RepertoryOutAndIngetProcedureMaterTransObserver(private val detailActivity: GongXuRuKuDetailActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable?) {
    }

    override fun onComplete() {
    }

    override fun onNext(t: ResponseBody?) {
        val string = (t as ResponseBody).string()
        val model = Gson().fromJson(string, GongxuHSModel::class.java)
        // When data is null, weight and both unit fields become null rather than keeping their old
        // values.
        detailActivity.model?.weight = model.data?.weight
        // Copies the unit id and unit name into the model.
        detailActivity.model?.weightUinitId = model.data?.weightUinitId
        detailActivity.model?.weightUinitName = model.data?.weightUinitName
        // Both labels fall back to 暂无 when the model or the name is null.
        detailActivity.findViewById<TextView>(R.id.tv_shuliang_danwei).text = detailActivity.model?.dicName
                ?: "暂无"
        detailActivity.findViewById<TextView>(R.id.tv_huansuan_danwei).text = detailActivity.model?.weightUinitName
                ?: "暂无"
        if (null != detailActivity.model) {
            // initHuansuan runs only when a model exists; its callback only stores the clicked
            // number, the views and the side flag on the activity, and sets isShow.
            detailActivity.initHuansuan(detailActivity.model!!, object : DialogKit.OnDialogClickListener5 {
                override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, isLeft2: Boolean) {
                    detailActivity.isLeft = isLeft2
                    detailActivity.isShow = true
                    detailActivity.string = number
                    detailActivity.view2 = view
                    detailActivity.viewLeft = viewleft
                    detailActivity.viewRight = viewright
                    detailActivity.string2 = number2
                }
            })
        }
    }

    /**
     * Errors are ignored, leaving the model and labels unchanged.
     */
    override fun onError(e: Throwable?) {
    }
}
