/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_xiugai_paigong (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_xiugai_paigong

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanex.lawtree.R

val Activity.ly_left: LinearLayout
    get() = findViewById(R.id.ly_left)

val Activity.tv_head: TextView
    get() = findViewById(R.id.tv_head)

val Activity.tv_confirm: TextView
    get() = findViewById(R.id.tv_confirm)

val Activity.tv_cancel: TextView
    get() = findViewById(R.id.tv_cancel)

val Activity.tv_renwu_count: TextView
    get() = findViewById(R.id.tv_renwu_count)

val Activity.tv_weiwwai_count: TextView
    get() = findViewById(R.id.tv_weiwwai_count)

val Activity.tv_yuan_paigong_count: TextView
    get() = findViewById(R.id.tv_yuan_paigong_count)

val Activity.tv_yi_paigong_count: TextView
    get() = findViewById(R.id.tv_yi_paigong_count)

val Activity.tv_weipaigong_count: TextView
    get() = findViewById(R.id.tv_weipaigong_count)

val Activity.et_paigong_count: EditText
    get() = findViewById(R.id.et_paigong_count)
