/*
 * Builds and shows small Android dialogs that report user choices back through callbacks. Each
 * method inflates a layout, usually with the application context, fills in its text views, and
 * wires click listeners that dismiss the dialog and then call the caller's listener (the list
 * dialog calls it first). Status dialogs show themselves and close on a one-shot Timer after 1500
 * ms. Input and confirm dialogs are returned unshown, so the caller must call show() on them. The
 * object holds no state between calls; every call builds a fresh dialog, adapter and timer.
 */
package com.elsanex.lawtree.kotlin.util.kit

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.adapter.MyBaseAdapter
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.singlecheck.SingleCheckGenreAdapter
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.view.CustomDialog
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

object DialogKit {
    /**
     * Shows a title-only status dialog from sl_dialog_one and returns nothing, so the caller
     * cannot close it early. It also closes on the back key or a touch outside, because it is
     * cancelable.
     */
    fun getOneDialog(activity: Activity, title: String) {
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_one, null)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView
        tv_title.text = title
        dialog.setContentView(layout)
        dialog.show()
        // The timer runs its task once, 1500 ms after scheduling; cancel() inside run() stops that
        // timer's thread after the one dismissal. Each call creates its own Timer.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                dialog.dismiss()
                timer.cancel()
            }
        }, 1500)

    }

    /**
     * Same as the title-only overload, but it sets iv_head to the given drawable. Its dismiss
     * listener calls myListener with a new BaseModel whenever the dialog closes, whether by the
     * timer, the back key or a touch outside.
     */
    fun getOneDialog(activity: Activity, title: String, myListener: MyListener, resource: Int) {
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { _ -> myListener.event(BaseModel()) }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_one, null)
        (layout.findViewById(R.id.iv_head) as ImageView).setImageResource(resource)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView
        tv_title.text = title
        dialog.setContentView(layout)
        dialog.show()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                dialog.dismiss()
                timer.cancel()
            }
        }, 1500)
    }

    /**
     * The two-button dialogs pass "" for cancel and the trimmed edit text for confirm.
     * getNewListDialog passes the clicked row index as a string, and getHSDialog always passes "".
     */
    interface OnDialogClickListener {
        /**
         * 对dialog进行监听的方法

         * @param number 数据
         */
        fun onClick(number: String, view: View)
    }

    /**
     * getSMDialog passes the child item text and its group title. getTibaoDialog passes the two
     * entered quantities on confirm, or two empty strings on cancel.
     */
    interface OnDialogClickListener2 {
        /**
         * 对dialog进行监听的方法

         * @param num1 数据
         */
        fun onClick(num1: String, num2: String, view: View)
    }

    interface OnDialogClickListener3 {
        /**
         * 对dialog进行监听的方法

         * @param s1 数据
         */
        fun onClick(s1: ArrayList<Any>, view: View)
    }

    interface OnDialogClickListener4 {
        /**
         * 对dialog进行监听的方法

         * @param number 数据
         */
        fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String)
    }

    interface OnDialogClickListener5 {
        /**
         * 对dialog进行监听的方法

         * @param number 数据
         */
        fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String,isLeft2:Boolean)
    }

    interface OnDialogClickListener8 {
        /**
         * 单选dialog选中一项时回调
         */
        fun onClick(radioGroup: RadioGroup, radioButton: RadioButton)
    }

    /**
     * 单选dialog：标题下放入 radioGroup，选中一项即关闭并回调；每个选项的 tag 是正在输入的 EditText
     */
    fun getRadioGroupDialog(activity: Activity, radioGroup: RadioGroup, title: String, listener: OnDialogClickListener8) {
        // The given radioGroup is moved into this dialog's layout, so it must not already have a
        // parent; addView throws if it does.
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setCancelable(true)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundResource(R.drawable.bg_dialog)
        // These padding values are raw pixels, so the visible spacing changes with screen density.
        layout.setPadding(48, 36, 48, 36)
        val tv_title = TextView(activity)
        tv_title.text = title
        layout.addView(tv_title)
        layout.addView(radioGroup)
        // Focus is read when the method is called, before the dialog takes focus. If the focused
        // view is not an EditText, the cast yields null and every option's tag becomes null.
        val editText = activity.currentFocus as? EditText
        for (i in 0 until radioGroup.childCount) {
            radioGroup.getChildAt(i).tag = editText
        }
        // The listener is attached after the group is built, so a button that was already checked
        // does not fire it. The dialog is dismissed before the callback runs.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            dialog.dismiss()
            listener.onClick(group, group.findViewById(checkedId))
        }
        dialog.setContentView(layout)
        dialog.show()
    }

    /**
     * Returns the dialog unshown. Because it is not cancelable, the back key and outside touches
     * do not close it; only a visible button does. isshow controls the edit field, and the two
     * flags control each button.
     */
    fun getTwoDialog(activity: Activity, title: String, content: String, onCancelClickListener: OnDialogClickListener, onAffirmClickListener: OnDialogClickListener, isCancelVisible: Boolean, isAffirmVisible: Boolean, isshow: Boolean, cancelTitle: String, affirmTitle: String): Dialog {
        val dialog = CustomDialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(false)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_two, null)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView
        // INVISIBLE keeps the empty title's space so the layout keeps its height. The edit field
        // and buttons use GONE, which removes their space.
        if (title.length == 0)
            tv_title.visibility = View.INVISIBLE

        tv_title.text = title

        val et_content = layout.findViewById(R.id.et_content) as EditText
        et_content.setText(content)

        if (isshow)
            et_content.visibility = View.VISIBLE
        else
            et_content.visibility = View.GONE

        val tv_cancel = layout.findViewById(R.id.tv_cancel) as TextView
        if (isCancelVisible) {
            tv_cancel.visibility = View.VISIBLE
        } else {
            tv_cancel.visibility = View.GONE
        }
        tv_cancel.text = cancelTitle
        // Cancel always reports an empty string, whatever the field holds.
        tv_cancel.setOnClickListener { view ->
            dialog.dismiss()
            onCancelClickListener.onClick("", view)

        }
        val tv_affirm = layout.findViewById(R.id.tv_affirm) as TextView
        if (isAffirmVisible) {
            tv_affirm.visibility = View.VISIBLE
        } else {
            tv_affirm.visibility = View.GONE
        }
        tv_affirm.setOnClickListener { view ->
            dialog.dismiss()
            // The trim drops leading and trailing characters with codes up to a space, e.g. "  12
            // \n" becomes "12". The text is reported even when the field is hidden; it is then the
            // initial content, trimmed.
            onAffirmClickListener.onClick(et_content.text.toString().trim { it <= ' ' }, view)
        }
        tv_affirm.text = affirmTitle
        dialog.setContentView(layout)
        return dialog
    }

    /**
     * Identical to the overload above, except that contenttishi is set as the edit field's hint.
     * The hint shows only while the field is empty.
     */
    fun getTwoDialog(activity: Activity, title: String, content: String, contenttishi: String, onCancelClickListener: OnDialogClickListener, onAffirmClickListener: OnDialogClickListener, isCancelVisible: Boolean, isAffirmVisible: Boolean, isshow: Boolean, cancelTitle: String, affirmTitle: String): Dialog {
        val dialog = CustomDialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(false)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_two, null)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView
        if (title.length == 0)
            tv_title.visibility = View.INVISIBLE
        tv_title.text = title


        val et_content = layout.findViewById(R.id.et_content) as EditText
        et_content.setText(content)
        et_content.hint = contenttishi

        if (isshow)
            et_content.visibility = View.VISIBLE
        else
            et_content.visibility = View.GONE

        val tv_cancel = layout.findViewById(R.id.tv_cancel) as TextView
        if (isCancelVisible) {
            tv_cancel.visibility = View.VISIBLE
        } else {
            tv_cancel.visibility = View.GONE
        }
        tv_cancel.text = cancelTitle
        tv_cancel.setOnClickListener { view ->
            dialog.dismiss()
            onCancelClickListener.onClick("", view)
        }
        val tv_affirm = layout.findViewById(R.id.tv_affirm) as TextView
        if (isAffirmVisible) {
            tv_affirm.visibility = View.VISIBLE
        } else {
            tv_affirm.visibility = View.GONE
        }
        tv_affirm.setOnClickListener { view ->
            dialog.dismiss()
            onAffirmClickListener.onClick(et_content.text.toString().trim { it <= ' ' }, view)
        }
        tv_affirm.text = affirmTitle
        dialog.setContentView(layout)
        return dialog
    }

    /**
     * 成功展示dialog
     */

    fun getSuccessDialog(activity: Activity, title: String) {
        // Same as the title-only getOneDialog, but iv_head always shows the gou drawable, and it
        // closes itself after 1500 ms.
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_one, null)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView
        val iv = layout.findViewById(R.id.iv_head) as ImageView
        iv.setImageResource(R.drawable.gou)
        tv_title.text = title
        dialog.setContentView(layout)
        dialog.show()

        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                dialog.dismiss()
                timer.cancel()
            }
        }, 1500)

    }

    /**
     * 弹出带四个选项的dialog
     */
    fun getHSDialog(activity: Activity, title: String, listener: OnDialogClickListener) {
        // Shows immediately. All four options call the same listener with "" and then close the
        // dialog, so the caller tells them apart only by the view passed, for example by its id.
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_hs, null)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView

        val tv_quzheng = layout.findViewById(R.id.tv_quzheng) as TextView
        val tv_jinyi = layout.findViewById(R.id.tv_jinyi) as TextView
        val tv_sishe = layout.findViewById(R.id.tv_sishe) as TextView
        val tv_back = layout.findViewById(R.id.tv_back) as TextView
        tv_title.text = title
        tv_quzheng.setOnClickListener { view ->
            dialog.dismiss()
            listener.onClick("", view)
        }
        tv_jinyi.setOnClickListener { view ->
            dialog.dismiss()
            listener.onClick("", view)
        }
        tv_sishe.setOnClickListener { view ->
            dialog.dismiss()
            listener.onClick("", view)
        }
        tv_back.setOnClickListener { view ->
            dialog.dismiss()
            listener.onClick("", view)
        }
        dialog.setContentView(layout)
        dialog.show()
    }

    /**
     * 专门显示信息的dialog
     */
    fun getMessageDialog(activity: Activity, title: String, onCancelClickListener: OnDialogClickListener, onAffirmClickListener: OnDialogClickListener): Dialog {
        // Returned unshown and not cancelable, so the user must press cancel or confirm. Only the
        // title is set from code, and both buttons report an empty string.
        val dialog = CustomDialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(false)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_message, null)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView
        if (title.length == 0)
            tv_title.visibility = View.INVISIBLE

        tv_title.text = title

        val tv_cancel = layout.findViewById(R.id.tv_cancel) as TextView
        tv_cancel.setOnClickListener { view ->
            dialog.dismiss()
            onCancelClickListener.onClick("", view)
        }
        val tv_affirm = layout.findViewById(R.id.tv_affirm) as TextView
        tv_affirm.setOnClickListener { view ->
            dialog.dismiss()
            onAffirmClickListener.onClick("", view)
        }
        dialog.setContentView(layout)
        return dialog
    }

    /**
     * 展示dialog
     */
    fun getOneDialog2(activity: Activity, title: String, content: String) {
        // Shows immediately with no timer. It closes only when the content text is tapped, or by
        // the back key or an outside touch, since it is cancelable.
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_one_2, null)
        val tv_title = layout.findViewById(R.id.tv_title) as TextView
        val tv_content = layout.findViewById(R.id.tv_content) as TextView
        tv_title.text = title
        tv_content.text = content
        tv_content.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(layout)
        dialog.show()
    }


    /**
     * 列表选择dialog
     */

    fun getNewListDialog(activity: Activity, list: ArrayList<String>, listener: OnDialogClickListener): Dialog {

        // Returned unshown. Tapping a row reports that row's position and closes the dialog. It
        // can also be cancelled without any callback.
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_new_list, null)
        val lv = layout.findViewById(R.id.lv) as ListView

        val myAdapter = object : MyBaseAdapter() {
            // This field shadows the method parameter and starts empty; getCount and getView read
            // it, so rows appear only after it is set below.
            var list: ArrayList<String> = ArrayList()

            override fun getCount(): Int {
                return list.size
            }

            override fun getView(positon: Int, convertView1: View?, parent: ViewGroup?): View {
                // Inflates a new row on every call instead of reusing convertView. Each row's
                // title gets a fixed colour from R.color.text_color_24292c.
                val convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_list_item, null)
                val tv = convertView.findViewById(R.id.tv_title) as TextView
                tv.setTextColor(activity.resources.getColor(R.color.text_color_24292c))
                tv.text = list[positon]
                return convertView
            }
        }

        myAdapter.list = list
        lv.adapter = myAdapter
        // The position is sent as a decimal string, e.g. "2" for the third row. The listener runs
        // before the dialog is dismissed.
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            listener.onClick(position.toString() + "", view)
            dialog.dismiss()
        }

        dialog.setContentView(layout)

        return dialog
    }

    /**
     * Returned unshown. Shows expandable single-choice groups in a RecyclerView; picking a child
     * reports it and closes the dialog.
     */
    fun getSMDialog(activity: Activity, list: ArrayList<SingleCheckExpandableGroup>, listener: OnDialogClickListener2): Dialog {
        val dialog = Dialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_sm, null)

        val recyclerView = layout.findViewById(R.id.recycler_view) as RecyclerView

        val layoutManager = LinearLayoutManager(activity)

        val adapter = SingleCheckGenreAdapter(list)

        // Sends the picked child's toString() and its group's title, then dismisses.
        adapter.setChildClickListener { v, checked, group, childIndex ->
            listener.onClick(group.items[childIndex].toString(), group.title, v)
            dialog.dismiss()
        }

        // Expands the first group before the adapter is attached, so the dialog opens with that
        // group already expanded.
        adapter.toggleGroup(0)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val tv_cancel = layout.findViewById(R.id.tv_cancel) as TextView
        // Cancel only dismisses; the listener is not called.
        tv_cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(layout)
        return dialog

    }

    /**
     * Returned unshown. By their labels, content1 is the order quantity, content2 the available
     * stock and content4 the quantity already converted; content3 prefills the used-stock field.
     * Confirm validates both fields before reporting them.
     */
    fun getTibaoDialog(activity: Activity, content1: String?, content2: String?, content3: String?, content4: String?, onCancelClickListener: OnDialogClickListener2, onAffirmClickListener: OnDialogClickListener2): Dialog {
        val dialog = CustomDialog(activity, R.style.login_dialog_2)
        dialog.setOnDismissListener { }
        dialog.setCancelable(true)
        val layout = LayoutInflater.from(NimApplication.instance()).inflate(R.layout.sl_dialog_tibao_shenchan, null)
        val tv_title = layout.findViewById(R.id.tv_top) as TextView
        val tv_kucun = layout.findViewById(R.id.tv_kucun) as TextView
        val et_shiyong_kucun = layout.findViewById(R.id.et_shiyong_kucun) as EditText
        val tv_zhuanchan = layout.findViewById(R.id.tv_zhuanchan) as TextView
        val et_kezhuan_count = layout.findViewById(R.id.et_kezhuan_count) as EditText
        val tv_cancel = layout.findViewById(R.id.tv_cancel) as TextView
        val tv_affirm = layout.findViewById(R.id.tv_affirm) as TextView

        val s1: String
        val s2: String
        val s3: String
        val s4: String
        // A null or empty value becomes "0"; any other value is passed through DoubleUtil.replace,
        // and !! throws if that returns null.
        if (content1 == null || content1.length == 0)
            s1 = "0"
        else
            s1 = DoubleUtil.replace(content1)!!
        if (content2 == null || content2.length == 0)
            s2 = "0"
        else
            s2 = DoubleUtil.replace(content2)!!
        if (content3 == null || content3.length == 0)
            s3 = "0"
        else
            s3 = DoubleUtil.replace(content3)!!
        if (content4 == null || content4.length == 0)
            s4 = "0"
        else
            s4 = DoubleUtil.replace(content4)!!


        tv_title.text = "订单数量:" + s1
        tv_kucun.text = "可用库存量:" + s2


        // When s3 is "0", the used-stock field is prefilled with the smaller of order and stock.
        // For example, order 100 and stock 60 give 60; equal values give s2. Otherwise s3 is shown
        // as it is.
        if (s3 == "0") {
            if (s1!!.toDouble() < s2!!.toDouble()) {
                et_shiyong_kucun.setText(s1)
            } else {
                et_shiyong_kucun.setText(s2)
            }
        } else {
            et_shiyong_kucun.setText(s3)
        }
        // The used-stock field is editable only when s3 is exactly "0". This flag also decides
        // whether the upper-bound check at confirm runs.
        et_shiyong_kucun.isEnabled = s3 == "0"
        tv_zhuanchan.text = "已转产量:" + s4
        // The convertible amount is order minus s3 minus already converted. For example, 100 - 0 -
        // 30 gives 70.0, which is then passed through DoubleUtil.replace. The result can be
        // negative when s3 plus s4 exceed the order.
        val s5 = DoubleUtil.replace((s1!!.toDouble() - s3!!.toDouble() - s4!!.toDouble()).toString())!!
        et_kezhuan_count.setText(s5)
        tv_cancel.setOnClickListener { view ->
            dialog.dismiss()
            onCancelClickListener.onClick("", "", view)
        }
        // The checks run in order, and the first failure shows a toast and leaves the dialog open.
        // The order is: used stock empty, used stock not positive, used stock above order or stock
        // (only when editable), convertible amount empty, then convertible plus converted above
        // order.
        tv_affirm.setOnClickListener { view ->
            if (et_shiyong_kucun.text.toString().length == 0) {
                ToastKit.showMessageToast(activity, "使用库存量不能为空")
                return@setOnClickListener
            }
            if (et_shiyong_kucun.text.toString().toDouble() <= 0) {
                ToastKit.showMessageToast(activity, "使用库存量不能<0")
                return@setOnClickListener
            }
            // With order 100 and stock 60, entering 70 fails because it exceeds the stock, even
            // though it is below the order.
            if (et_shiyong_kucun.isEnabled() && (et_shiyong_kucun.text.toString().toDouble() > s1!!.toDouble() || et_shiyong_kucun.text.toString().toDouble() > s2!!.toDouble())) {
                ToastKit.showMessageToast(activity, "使用库存量不能大于订单数量和可用库存量")
                return@setOnClickListener
            }
            if (et_kezhuan_count.text.toString().length == 0) {
                ToastKit.showMessageToast(activity, "本次转产量不能为空")
                return@setOnClickListener
            }
            // With order 100 and 30 already converted, entering 80 fails because 80 + 30 = 110 >
            // 100, while 70 passes.
            if (et_kezhuan_count.text.toString().toDouble() + s4!!.toDouble() > s1!!.toDouble()) {
                ToastKit.showMessageToast(activity, "本次转产量+已转产量不能大于订单数量")
                return@setOnClickListener
            }
            // The dialog closes only after every check passes. The raw field texts are reported
            // untrimmed, used stock first.
            dialog.dismiss()
            val s6 = et_shiyong_kucun.text.toString()
            val s7 = et_kezhuan_count.text.toString()
            onAffirmClickListener.onClick(s6, s7, view)
        }
        dialog.setContentView(layout)
        return dialog
    }
}
