/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_sale_new_chuku_detail (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_sale_new_chuku_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.elsanex.lawtree.R

val Activity.et_beizhu: EditText
    get() = findViewById(R.id.et_beizhu)

val Activity.et_huansuan: EditText
    get() = findViewById(R.id.et_huansuan)

val Activity.et_price: EditText
    get() = findViewById(R.id.et_price)

val Activity.et_shuliang: EditText
    get() = findViewById(R.id.et_shuliang)

val Activity.orderRecyclerView: RecyclerView
    get() = findViewById(R.id.orderRecyclerView)

val Activity.spinner_wanglai: Spinner
    get() = findViewById(R.id.spinner_wanglai)

val Activity.tv_huansuan_danwei: TextView
    get() = findViewById(R.id.tv_huansuan_danwei)

val Activity.tv_kuqu_weihu: TextView
    get() = findViewById(R.id.tv_kuqu_weihu)

val Activity.tv_shuliang_danwei: TextView
    get() = findViewById(R.id.tv_shuliang_danwei)
