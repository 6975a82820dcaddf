/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_shenchan_yuan (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_shenchan_yuan

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.elsanex.lawtree.R

val Activity.ly_left: LinearLayout
    get() = findViewById(R.id.ly_left)

val Activity.tv_head: TextView
    get() = findViewById(R.id.tv_head)

val Activity.tv_add_shenchan: TextView
    get() = findViewById(R.id.tv_add_shenchan)

val Activity.tv_confirm: TextView
    get() = findViewById(R.id.tv_confirm)

val Activity.tv_cancel: TextView
    get() = findViewById(R.id.tv_cancel)

val Activity.lrecycleview: LRecyclerView
    get() = findViewById(R.id.lrecycleview)

val Activity.tv_order_procedureName_2: TextView
    get() = findViewById(R.id.tv_order_procedureName_2)

val Activity.tv_order_materName_2: TextView
    get() = findViewById(R.id.tv_order_materName_2)

val Activity.tv_good_code_2: TextView
    get() = findViewById(R.id.tv_good_code_2)

val Activity.tv_size_2: TextView
    get() = findViewById(R.id.tv_size_2)

val Activity.tv_type_2: TextView
    get() = findViewById(R.id.tv_type_2)

val Activity.tv_task_num_2: TextView
    get() = findViewById(R.id.tv_task_num_2)

val Activity.tv_weiwwai_count_2: TextView
    get() = findViewById(R.id.tv_weiwwai_count_2)

val Activity.tv_paigong_count_2: TextView
    get() = findViewById(R.id.tv_paigong_count_2)

val Activity.tv_paigong_count: TextView
    get() = findViewById(R.id.tv_paigong_count)

val Activity.tv_huansuan: TextView
    get() = findViewById(R.id.tv_huansuan)
