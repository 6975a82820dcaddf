/*
 * Fills the category spinner on CaigouxuqiuActivity with each emitted LeiBieModel and keeps the
 * spinner's tag set to the code of the chosen entry. sortList and nameList are built in the same
 * order, both starting with a "请选择" placeholder, so one spinner position indexes both.
 * Subscription, errors and completion are ignored.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel
import com.elsanex.lawtree.kotlin.model.local.IDModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class CaigouxuqiuCategoryObserver(private val activity:CaigouxuqiuActivity) : Observer<LeiBieModel> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(leiBieModel: LeiBieModel) {
        var sortList = ArrayList<IDModel>()
        sortList.add(IDModel("请选择",""))
        var nameList = ArrayList<String>()
        nameList.add("请选择")
        // categoryList, dicname and dicid are forced non-null, so any null throws inside onNext.
        // Two categories give three entries, with the placeholder at position 0.
        for (i in 0 until leiBieModel.categoryList!!.size){
            val model=leiBieModel.categoryList!!.get(i)
            sortList.add(IDModel( model.dicname!!,model.dicid!!))
            nameList.add(model.dicname!!)
        }

        //类别信息填充到下拉框中
        val adapter = ArrayAdapter<String>(activity, R.layout.spinner_item_2, nameList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        activity.spinner_leibie?.adapter = adapter
        /*默认选中*/
        if (sortList.isNotEmpty()){
            // The tag starts with the placeholder's code, matching the spinner's initial position
            // 0.
            activity.spinner_leibie?.tag = sortList[0].code
        }

        activity.spinner_leibie?.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The position maps straight into sortList because nameList shares its order.
                // Position 2 picks the second category's code.
                activity.spinner_leibie?.tag =sortList[position].code
            }
        }
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

}
