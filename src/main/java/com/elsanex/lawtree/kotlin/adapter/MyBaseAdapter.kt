/*
 * A ListView base adapter whose defaults report no rows and return a blank View. findViewOften
 * caches child-view lookups per row view in a SparseArray stored as that view's tag, so later
 * lookups on a recycled convertView skip findViewById.
 */
package com.elsanex.lawtree.kotlin.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.elsanex.lawtree.NimApplication

abstract class MyBaseAdapter:BaseAdapter()
{
    override fun getView(position:Int,convertView:View?,parent:ViewGroup?):View
    {
        return View(NimApplication.instance())
    }

    override fun getCount():Int = 0

    override fun getItem(position:Int):Any = 0

    override fun getItemId(position:Int):Long = 0

    /**
     * Looks up a child view, caching the result in a SparseArray stored as the view's tag.
     */
    fun <T : View> View.findViewOften(viewId:Int):T
    {
        // An existing SparseArray tag is reused; any other tag object is replaced by a new array.
        var mSparseArray:SparseArray<View> = this.tag as? SparseArray<View> ?: SparseArray()
        this.tag = mSparseArray
        var childView:View? = mSparseArray.get(viewId)
        if (childView == null)
        {
            childView = this.findViewById(viewId)
            // A null result is cached too, but get returns null for it, so the lookup simply runs
            // again next time.
            mSparseArray.put(viewId,childView)
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller with
        // ClassCastException.
        return childView as T
    }
}
