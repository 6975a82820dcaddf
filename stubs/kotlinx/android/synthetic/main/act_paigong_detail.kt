/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_paigong_detail (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_paigong_detail

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.elsanex.lawtree.R

val Activity.ly_left: LinearLayout
    get() = findViewById(R.id.ly_left)

val Activity.tv_head: TextView
    get() = findViewById(R.id.tv_head)

val Activity.tv_tishi_1: TextView
    get() = findViewById(R.id.tv_tishi_1)

val Activity.lrecycleview: LRecyclerView
    get() = findViewById(R.id.lrecycleview)
