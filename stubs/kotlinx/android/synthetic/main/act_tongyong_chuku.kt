/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_tongyong_chuku (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_tongyong_chuku

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.elsanex.lawtree.R

val Activity.ly_left: LinearLayout
    get() = findViewById(R.id.ly_left)

val Activity.tv_head: TextView
    get() = findViewById(R.id.tv_head)

val Activity.tv_right: TextView
    get() = findViewById(R.id.tv_right)

val Activity.lrecycleview: LRecyclerView
    get() = findViewById(R.id.lrecycleview)

val Activity.tv_tishi_1: TextView
    get() = findViewById(R.id.tv_tishi_1)
