/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_zhuanhua_order (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_zhuanhua_order

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elsanex.lawtree.R
import com.github.jdsjlzx.recyclerview.LRecyclerView

val Activity.ly_left: LinearLayout
    get() = findViewById(R.id.ly_left)

val Activity.tv_head: TextView
    get() = findViewById(R.id.tv_head)

val Activity.tv_right: TextView
    get() = findViewById(R.id.tv_right)

val Activity.tv_task_num: TextView
    get() = findViewById(R.id.tv_task_num)

val Activity.tv_jiaofu_riqi: TextView
    get() = findViewById(R.id.tv_jiaofu_riqi)

val Activity.tv_gongyingshang: TextView
    get() = findViewById(R.id.tv_gongyingshang)

val Activity.tv_yinyong: TextView
    get() = findViewById(R.id.tv_yinyong)

val Activity.et_tiaokuan: EditText
    get() = findViewById(R.id.et_tiaokuan)

val Activity.lrecycleview: LRecyclerView
    get() = findViewById(R.id.lrecycleview)
