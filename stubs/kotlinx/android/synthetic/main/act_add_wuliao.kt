/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout act_add_wuliao (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.act_add_wuliao

import android.app.Activity
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.elsanex.lawtree.R

val Activity.lrecycleview: LRecyclerView
    get() = findViewById(R.id.lrecycleview)

val Activity.lrecycleview2: LRecyclerView
    get() = findViewById(R.id.lrecycleview2)
