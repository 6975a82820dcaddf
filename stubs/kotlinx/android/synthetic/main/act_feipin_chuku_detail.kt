/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_feipin_chuku_detail (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_feipin_chuku_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanex.lawtree.R

/**
 * Every read calls findViewById again and walks the view tree, while the Kotlin Android Extensions
 * plugin caches each Activity view it finds in a map keyed by id.
 */
val Activity.ly_left: LinearLayout
    get() = findViewById(R.id.ly_left)

val Activity.tv_head: TextView
    get() = findViewById(R.id.tv_head)

val Activity.tv_name: TextView
    get() = findViewById(R.id.tv_name)

val Activity.tv_code: TextView
    get() = findViewById(R.id.tv_code)

val Activity.tv_size: TextView
    get() = findViewById(R.id.tv_size)

val Activity.tv_model: TextView
    get() = findViewById(R.id.tv_model)

val Activity.tv_bom: TextView
    get() = findViewById(R.id.tv_bom)

val Activity.et_shuliang: EditText
    get() = findViewById(R.id.et_shuliang)

val Activity.tv_shuliang_danwei: TextView
    get() = findViewById(R.id.tv_shuliang_danwei)

val Activity.ly_huansuan: LinearLayout
    get() = findViewById(R.id.ly_huansuan)

val Activity.et_huansuan: EditText
    get() = findViewById(R.id.et_huansuan)

val Activity.tv_huansuan_danwei: TextView
    get() = findViewById(R.id.tv_huansuan_danwei)

val Activity.et_price: EditText
    get() = findViewById(R.id.et_price)

val Activity.et_beizhu: EditText
    get() = findViewById(R.id.et_beizhu)

val Activity.tv_zhixing: TextView
    get() = findViewById(R.id.tv_zhixing)

val Activity.tv_kuqu_weihu: TextView
    get() = findViewById(R.id.tv_kuqu_weihu)

val Activity.orderRecyclerView: RecyclerView
    get() = findViewById(R.id.orderRecyclerView)

val Activity.tv_affirm: TextView
    get() = findViewById(R.id.tv_affirm)
