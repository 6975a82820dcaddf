/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_xinjian_xiao (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_xinjian_xiao

import android.app.Activity
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanex.lawtree.R

val Activity.ly_left: LinearLayout
    get() = findViewById(R.id.ly_left)

val Activity.tv_head: TextView
    get() = findViewById(R.id.tv_head)

val Activity.tv_xiadan_riqi: TextView
    get() = findViewById(R.id.tv_xiadan_riqi)

val Activity.tv_jiaofu_riqi: TextView
    get() = findViewById(R.id.tv_jiaofu_riqi)

val Activity.et_wanglai: AutoCompleteTextView
    get() = findViewById(R.id.et_wanglai)

val Activity.et_order_code: EditText
    get() = findViewById(R.id.et_order_code)

val Activity.et_hetong_code: EditText
    get() = findViewById(R.id.et_hetong_code)

val Activity.tv_submit: TextView
    get() = findViewById(R.id.tv_submit)
