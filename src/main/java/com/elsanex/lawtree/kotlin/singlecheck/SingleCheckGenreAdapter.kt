/*
 * Flattens groups into rows. Each group takes one header row and, while its index is in expanded,
 * one row per item. positionOf maps a row back to its group and child. Every bind recomputes this
 * mapping, and each toggle or check calls notifyDataSetChanged so all rows rebind.
 */
package com.elsanex.lawtree.kotlin.singlecheck

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup

/**
 * 可展开的单选列表：组标题点击展开/收起，子项点击选中并回调
 */
class SingleCheckGenreAdapter(private val groups: List<SingleCheckExpandableGroup>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Indexes of the groups that are currently open; all groups start collapsed.
     */
    private val expanded = HashSet<Int>()
    private var childClickListener: ((View, Boolean, SingleCheckExpandableGroup, Int) -> Unit)? = null

    fun setChildClickListener(listener: (View, Boolean, SingleCheckExpandableGroup, Int) -> Unit) {
        childClickListener = listener
    }

    fun toggleGroup(groupIndex: Int) {
        // remove returns false when the group was closed, so the same call both opens and closes.
        if (!expanded.remove(groupIndex)) expanded.add(groupIndex)
        notifyDataSetChanged()
    }

    /** 行号对应的 (组, 子项)，子项为 -1 表示组标题 */
    private fun positionOf(row: Int): Pair<Int, Int> {
        // Example: group A has 2 items and is open, B is closed, then C. Row 4 goes 4→3 at A,
        // skips A's 2 items to reach 1, goes 1→0 at B, and ends at C's header, giving (2, -1).
        var r = row
        for (g in groups.indices) {
            if (r == 0) return Pair(g, -1)
            r--
            if (g in expanded) {
                val size = groups[g].items.size
                if (r < size) return Pair(g, r)
                r -= size
            }
        }
        // Reached only for a row at or past getItemCount.
        throw IndexOutOfBoundsException("row $row")
    }

    /**
     * For the example above this gives 3 headers plus 2 items, which is 5.
     */
    override fun getItemCount(): Int = groups.indices.sumBy { 1 + if (it in expanded) groups[it].items.size else 0 }

    override fun getItemViewType(position: Int): Int = if (positionOf(position).second < 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Headers use a TextView layout and children use a CheckedTextView layout; the casts in
        // onBindViewHolder depend on this.
        val layout = if (viewType == 0) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_single_choice
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (g, child) = positionOf(position)
        val group = groups[g]
        if (child < 0) {
            (holder.itemView as TextView).text = group.title
            holder.itemView.setOnClickListener { toggleGroup(g) }
        } else {
            val view = holder.itemView as CheckedTextView
            view.text = group.items[child].toString()
            // Each group keeps one checked index, so at most one child per group shows as checked.
            view.isChecked = group.checkedIndex == child
            view.setOnClickListener { v ->
                group.checkedIndex = child
                notifyDataSetChanged()
                // The flag passed to the listener is always true.
                childClickListener?.invoke(v, true, group, child)
            }
        }
    }
}
