/*
 * Stand-in for what the Kotlin Android Extensions plugin generates for layout fragment_scplan_nocomplent_2 (the plugin cannot
 * run with Maven here): each view of the layout that the code uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.fragment_scplan_nocomplent_2

import android.support.v4.app.Fragment
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.elsanex.lawtree.R

val Fragment.lrecycleview: LRecyclerView
    get() = view!!.findViewById(R.id.lrecycleview)
