/*
 * A RecyclerView adapter that owns a mutable item list, and each mutator changes that list and
 * then sends the RecyclerView a matching change event. Every row inflates the same fixed layout
 * into a plain holder. onBindViewHolder does nothing, so rows show no item data unless a subclass
 * overrides it.
 */
package com.elsanex.lawtree.kotlin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.elsanex.lawtree.R

open class ListBaseAdapter<T>:RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    protected var mDataList:java.util.ArrayList<T> = ArrayList()
    var mContext: Context?=null
        /**
         * The JVM name is changed so this setter does not clash with the explicit
         * setMContext(Context?) declared below.
         */
        @JvmName("assignMContext") protected set

    fun setMContext(context: Context?)
    {
        mContext = context
    }


    class ViewHodler(item: View):RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val view:View = View.inflate(parent.context,R.layout.activity_account_and_security,null)
        return ViewHodler(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,position: Int)
    {

    }

    /**
     * The getter is renamed for the JVM so it does not collide with the explicit getDataList()
     * function.
     */
    @get:JvmName("dataList")
    val dataList:java.util.ArrayList<T> get() = mDataList

    fun getDataList():java.util.ArrayList<T> = mDataList

    override fun getItemCount():Int
    {
        return mDataList.size
    }

    fun setDataList(list:Collection<T>)
    {
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addAll(list:Collection<T>)
    {
        // The old size is where the new items start, so with 3 items, adding 2 reports an insert
        // at positions 3 to 4.
        val lastIndex:Int = this.mDataList.size
        // addAll returns false for an empty collection, so no insert event is sent.
        if (this.mDataList.addAll(list))
        {
            notifyItemRangeInserted(lastIndex,list.size)
        }
    }

    fun remove(p:Int)
    {
        // This only checks that the list is not empty, so p must still be a valid index or
        // removeAt throws IndexOutOfBoundsException.
        if (this.mDataList.size>0)
        {
            this.mDataList.removeAt(p)
            notifyItemRemoved(p)
        }
    }

    fun removeAll(c:Collection<*>)
    {
        if (this.mDataList.size > 0)
        {
            this.mDataList.removeAll(c)
            notifyDataSetChanged()
        }
    }

    fun clear()
    {
        this.mDataList.clear()
        notifyDataSetChanged()
    }

    /**
     * The list is cleared without a notify call, so a later notify is needed to keep the
     * RecyclerView in step.
     */
    fun clear2()
    {
        this.mDataList.clear()
    }
}
