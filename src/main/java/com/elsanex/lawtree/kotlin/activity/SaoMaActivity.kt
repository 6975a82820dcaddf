/*
 * Scans QR codes with the camera view and sends each decoded text to a detail or stock screen.
 * Texts that contain one of several fixed markers open a detail screen right away, using the part
 * after the first '/' as the id. Any other text is read as a '#'-separated record. Its type field
 * and the current user's id are sent to the server, which returns the actions this user may take.
 * Those actions appear in a two-level single-choice dialog, and the chosen labels decide which
 * screen opens and which extras it gets, all written into one shared Bundle field. Camera start
 * and stop follow onStart, onStop and onDestroy, and an image picked from the gallery can be
 * decoded on a background thread, with its text shown in a toast.
 */
package com.elsanex.lawtree.kotlin.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.ChukuTypeArr
import com.elsanex.lawtree.kotlin.RuKuTypeArr
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.activity.chuku.GongXuChukuActivity
import com.elsanex.lawtree.kotlin.activity.chuku.SaleChukuActivity
import com.elsanex.lawtree.kotlin.activity.chuku.TongYongChukuActivity
import com.elsanex.lawtree.kotlin.activity.ruku.GongXuRuKuActivity
import com.elsanex.lawtree.kotlin.activity.ruku.ShenChanRuKuActivity
import com.elsanex.lawtree.kotlin.model.api.SaoMaListModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.kit.ToastKit
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeactivity.LianXiRenDetailActivity
import com.elsanex.lawtree.lawtreeactivity.OutOfStorageDetailActivity
import com.elsanex.lawtree.lawtreeactivity.ScTaskManagerDetailActivity
import com.elsanex.lawtree.lawtreeactivity.outOfStorageMaterReadyActivity
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback
import com.elsanex.lawtree.lawtreeutils.Constants
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.lawtree.zh.InOfStorageActivity2
import com.elsanex.lawtree.zh.OutOfStorageActivity2
import com.elsanex.lawtree.zh.RepertoryActivity2

import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup
import com.zhy.http.okhttp.OkHttpUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_scanzxingcode.*

import okhttp3.ResponseBody

/**
 * The scanner's delegate (decode results and camera errors) and the click listener for the
 * flashlight icons are the same instance, so camera events and view events both arrive here.
 */
class SaoMaActivity : BaseActivity(), QRCodeView.Delegate, View.OnClickListener {
    @Override
    protected override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before initLoad. initLoad reaches zxingview and the flashlight
        // icons through synthetic accessors, and those look the views up in the inflated content.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanzxingcode)

        // Wiring happens once per creation. The camera itself is not started here but in onStart,
        // so it follows visibility rather than creation.
        initLoad()
    }

    override fun initLoad() {
        // One listener serves both flashlight icons, and onClick tells them apart by view id. Only
        // one of the two is visible at a time, so a tap always lands on the icon that matches the
        // current light state.
        ViewUtil.setViewsOnClickListenter(this, iv_flashlight_off, iv_flashlight_on)
        // Without this delegate, decoded texts would never reach onScanQRCodeSuccess and camera
        // failures would never reach onScanQRCodeOpenCameraError.
        zxingview.setDelegate(this)
    }

    @Override
    protected override fun onStart() {
        super.onStart()
        /**
         * 显示扫描框，并开始识别
         */
        zxingview.startCamera()
        // The camera is opened just above, then the scan frame is drawn, then recognition starts.
        // Running this on every onStart also resumes recognition after onScanQRCodeSuccess stopped
        // it, once the user comes back from the screen it opened.
        zxingview.showScanRect()
        zxingview.startSpot()
    }

    @Override
    protected override fun onStop() {
        // The camera is released before super.onStop, so it is not held while the activity is
        // hidden. Each visible period gets a matching start in onStart and stop here.
        zxingview.stopCamera()
        super.onStop()
    }

    @Override
    protected override fun onDestroy() {
        /**
         * 销毁二维码扫描控件
         */
        zxingview.onDestroy()
        // The scanner view's own teardown runs first and the activity's teardown after it, in
        // reverse of the order onCreate set things up.
        super.onDestroy()
    }

    /**
     * Request code that onActivityResult matches to recognise the photo picker's result. Any other
     * code, or a result that is not OK, only shows the scan frame again.
     */
    val REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666

    @Override
    public override fun onClick(v: View) {
        // Dispatch is by view id. Ids not listed here do nothing.
        when (v.getId()) {
            R.id.iv_flashlight_off -> {
                // Turning the light on hides the "off" icon and shows the "on" icon, so the next
                // tap lands on the icon that reverses it. The branch below mirrors this.
                zxingview.openFlashlight() // 打开闪光灯
                iv_flashlight_off.setVisibility(View.GONE)
                iv_flashlight_on.setVisibility(View.VISIBLE)

            }
            R.id.iv_flashlight_on -> {
                zxingview.closeFlashlight()  // 关闭闪光灯
                iv_flashlight_on.setVisibility(View.GONE)
                iv_flashlight_off.setVisibility(View.VISIBLE)
            }
            // Sends a fixed sample record into the same '#' path that unmatched scans take,
            // without the camera.
            R.id.test -> getPermInfo("HM30#113#01#1423")
        }

    }

    val gson = Gson()
    /**
     * A single Bundle kept for the whole life of the activity and reused by every launch in this
     * file. Branches add keys to it instead of starting from an empty one. It is emptied at the
     * start of each scan, so keys written for an earlier launch, such as verId, planId or
     * detailID, do not travel with later launches under the "task" extra.
     */
    val bundle = Bundle()
    /**
     * Log tag, used only when the camera fails to open.
     */
    val TAG = "restult"

    @Override
    override fun onScanQRCodeSuccess(result: String) {
        // A toast appears on every successful decode, before any routing.
        ToastKit.showMessageToast(this, "进来了")
        // Recognition stops so that the same code does not trigger this callback again while the
        // next screen opens. onStart starts it again when the activity returns.
        zxingview.stopSpot()
        bundle.clear()

        // Branches are tried from top to bottom with contains, so the first marker found anywhere
        // in the text wins. Each id is the text after the first '/': "com.lvshu.planDetail/88"
        // gives "88". With no '/', indexOf returns -1, the start index becomes 0 and the whole
        // text is passed.
        when {//包含生产任务
            // Production-plan route. Type "sm" and planId are written into the shared bundle,
            // which is then attached as a whole as the "task" extra.
            result.contains("com.lvshu.planDetail") -> with(bundle) {
                // Inside with(bundle), 'this' means the shared Bundle field, so the puts below
                // write into that field.
                val intent = Intent(this@SaoMaActivity, ScTaskManagerDetailActivity::class.java)

                this.putString("type", "sm")
                this.putString("planId", result.substring(result.indexOf("/") + 1))

                intent.putExtra("task", bundle)
                startActivity(intent)
            }
            //包含联系人
            result.contains("com.lvshu.addFriend") -> with(Intent(this@SaoMaActivity, LianXiRenDetailActivity::class.java)) {
                this.putExtra("type", "typeId")
                this.putExtra("account", result.substring(result.indexOf("/") + 1))
                startActivity(this)
            }
            // Opens the material-ready screen and forwards this activity's own "outRepCode" extra
            // (null if it was started without one) together with the scanned id as ruKuCode.
            result.contains("com.lvshu.inStockBill.ready") -> with(Intent(this@SaoMaActivity, outOfStorageMaterReadyActivity::class.java)) {
                var s = this@SaoMaActivity.getIntent().getStringExtra("outRepCode")
                this.putExtra("type", "2")
                this.putExtra("outRepCode", s)
                this.putExtra("ruKuCode", result.substring(result.indexOf("/") + 1))//传递入库单id
                startActivity(this)
            }
            // Stock-bill routes open the same detail screen for both directions. The "type" extra
            // ("1" or "2") tells it which kind of bill the id belongs to.
            result.contains("com.lvshu.inStockBill") -> with(Intent(this@SaoMaActivity, OutOfStorageDetailActivity::class.java)) {
                this.putExtra("type", "1")//1为入库详情
                this.putExtra("id", result.substring(result.indexOf("/") + 1))//传递入库单id
                startBill(this, "1")
            }
            result.contains("com.lvshu.outStockBill") -> with(Intent(this@SaoMaActivity, OutOfStorageDetailActivity::class.java)) {
                this.putExtra("type", "2")//2为出库详情
                this.putExtra("id", result.substring(result.indexOf("/") + 1))//传递出库单id
                startBill(this, "0")
            }
            else -> this@SaoMaActivity.getPermInfo(result)
        }
    }

    /** 详情页读"data"：按单id取出这一行（与列表扫码查询同一接口），再打开详情；查无此单则提示并继续扫码 */
    private fun startBill(intent: Intent, inOutType: String) {
        OkHttpUtils.get().url(Constants.baseUrl + "repertory/getInOutDetailById")
                .addParams("detailId", intent.getStringExtra("id"))
                .addParams("inOutType", inOutType)
                .addParams("compId", GetUserInfo.getData(this, "compId", "") as String)
                .build()
                .execute(object : UserCallback() {
                    override fun onResponse(response: String, id: Int) {
                        if (JSON.parseObject(response).getJSONArray("status").isNullOrEmpty()) {
                            DialogKit.getOneDialog(this@SaoMaActivity, "未找到该单据")
                            zxingview.startSpot()
                            return
                        }
                        startActivity(intent.putExtra("data", response.replace("\"status\":", "\"data\":{\"rows\":") + "}"))
                    }
                })
    }

    /**
     * Fallback for texts that match no marker. The fields needed downstream are pulled out by
     * position and handed to the permission request.
     */
    private fun getPermInfo(result: String) {
        // 以#分隔的字段：第0、2、3、4段分别为 type、planid、materId、verId
        val arrays = result.split("[#]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The split drops trailing empty pieces, so "0#x#12#34#000#" gives
        // ["0","x","12","34","000"]. That yields type "0", planid "12", materId "34" and verId
        // "000"; piece 1 is never read. Pieces 0, 2, 3 and 4 are indexed, so the record must split
        // into at least five pieces.
        if (arrays.size < 5) {
            ToastKit.showMessageToast(this, "无法识别该二维码")
            zxingview.startSpot()
            return
        }
        appIndexroleList(arrays[0], arrays[2], arrays[3], arrays[4])
    }

    /**
     * Fetches the actions this user may take for the record type, shows them, and launches a
     * screen for the choice. planid, materId and verId are not sent to the server; the dialog
     * listener captures them and uses them only as extras for the screen it opens.
     */
    private fun appIndexroleList(type: String, planid: String, materId: String, verId: String) {
        // The only request parameters are the record type and the current user's id under the key
        // "uuid".
        val map = HashMap<String, Any>()
        map.put("type", type)
        map.put("uuid", GetUserInfo.getUserId(this))
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can build and show the dialog directly.
        HttpKit3.getInstance().create(Api::class.java)
                .appIndexroleList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(responseBody: ResponseBody) {

                        // The response body is read once into a string. An OkHttp ResponseBody can
                        // be consumed only a single time.
                        val s = responseBody.string()
                        // A fresh Gson parses the JSON into SaoMaListModel. Its data list holds
                        // one entry per group the user is allowed to see.
                        val model = Gson().fromJson(s, SaoMaListModel::class.java)
                        val listData = model.data
                        // A null or empty list opens no selection dialog and leaves the scanner on
                        // screen (see the else branch). Otherwise every entry becomes one group of
                        // the dialog.
                        if (listData != null && listData.isNotEmpty()) {
                            val list = ArrayList<SingleCheckExpandableGroup>()
                            listData.forEach {
                                // Default group: the entry's name serves as both title and only
                                // child. The !! means an entry whose name is null throws here.
                                val arrayList = SingleCheckExpandableGroup(it.name, arrayListOf(it.name!!))
                                // The "生产报工" group always gets the fixed children 报工, 领料 and 退料,
                                // whatever options the server sent. Other groups use their option
                                // values when options is present and the one-child default
                                // otherwise. For example, {name "入库确认", options [采购入库, 生产入库]}
                                // becomes a group with those two children.
                                list.add(if (it.name == "生产报工") SingleCheckExpandableGroup(it.name, arrayListOf("报工", "领料", "退料")) else {
                                    if (it.options == null)
                                        arrayList
                                    else
                                        SingleCheckExpandableGroup(it.name, it.options!!.map { it.value!! } as MutableList<Any?>)
                                })
                            }
                            // The branches below treat num2 as the chosen group's title and num1
                            // as the chosen child's label. The captured type, planid, materId and
                            // verId add the record's own data.
                            DialogKit.getSMDialog(this@SaoMaActivity, list, object : DialogKit.OnDialogClickListener2 {
                                override fun onClick(num1: String, num2: String, view: View) {
                                    // The group title is shown as a toast before any routing.
                                    ToastKit.showMessageToast(this@SaoMaActivity, num2)
                                    // The record type from piece 0 selects the rule set. Types "0"
                                    // and "3" can launch screens; "1", "2" and any other value
                                    // launch nothing but still reach finish() below.
                                    when (type) {
                                        "0" -> {
                                            // For type "0", verId "000" takes the first branch,
                                            // which never writes verId. Any other value, say
                                            // "002", takes the else branch, which also stores
                                            // "verId" in the task bundle.
                                            when {


                                                verId == "000" -> when (num2) {
                                                    "入库确认" -> {
                                                        // rukuType starts at 0 and stays 0 if num1 matches
                                                        // none of the listed labels. Otherwise it holds the
                                                        // number that RuKuTypeArr gives for that in-stock
                                                        // kind and is passed on as businessType.
                                                        var rukuType = 0
                                                        when (num1) {
                                                            "采购入库" -> rukuType = RuKuTypeArr.CaigouRuku.i
                                                            "生产入库" -> rukuType = RuKuTypeArr.ShenchanRuku.i
                                                            "工序入库" -> rukuType = RuKuTypeArr.GongxuRuku.i
                                                            "废品入库" -> rukuType = RuKuTypeArr.FeipinRuKu.i
                                                            "不良品入库" -> {
                                                                ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                                // This return leaves onClick before the finish() at
                                                                // its end, so the scanner stays open. Branches that
                                                                // launch a screen fall through to finish().
                                                                return
                                                            }
                                                            "其他入库" -> rukuType = RuKuTypeArr.OtherRuKu.i
                                                            "委外入库" -> rukuType = RuKuTypeArr.WeiwaiRuku.i

                                                        }
                                                        // The in-stock confirmation screen gets materId,
                                                        // inOutType "1" and businessType inside the task
                                                        // bundle.
                                                        var intent = Intent(this@SaoMaActivity, InOfStorageActivity2::class.java)
                                                        with(bundle) {
                                                            this.putString("materId", materId)
                                                            // The in-stock confirmation writes inOutType "1" and
                                                            // the out-stock confirmation below writes "0". Apart
                                                            // from that and the activity class, the two branches
                                                            // pass the same keys.
                                                            this.putString("inOutType", "1")
                                                            this.putInt("businessType", rukuType)
                                                            intent.putExtra("task", bundle)
                                                        }
                                                        startActivity(intent)
                                                    }
                                                    "出库确认" -> {
                                                        // Same default-0 mapping as above, but the numbers
                                                        // come from ChukuTypeArr for the out-stock labels.
                                                        var rukuType = 0
                                                        when (num1) {
                                                            "其他出库" -> rukuType = ChukuTypeArr.OtherChuku.i
                                                            "销售出库" -> rukuType = ChukuTypeArr.XiaoshouChuku.i
                                                            "工序出库" -> rukuType = ChukuTypeArr.GongxuChuku.i
                                                            "废品出库" -> rukuType = ChukuTypeArr.FeipinChuku.i
                                                            "委外出库" -> rukuType = ChukuTypeArr.WeiwaiChuku.i
                                                            "生产出库" -> rukuType = ChukuTypeArr.ShenchanChuku.i
                                                            "销售出库（新增）" -> rukuType = ChukuTypeArr.XiaoshouChukuXinzen.i
                                                        }
                                                        // The out-stock confirmation uses
                                                        // OutOfStorageActivity2, which is otherwise built
                                                        // like the in-stock case.
                                                        var intent = Intent(this@SaoMaActivity, OutOfStorageActivity2::class.java)

                                                        with(bundle) {
                                                            this.putString("materId", materId)
                                                            this.putString("inOutType", "0")
                                                            this.putInt("businessType", rukuType)
                                                            intent.putExtra("task", bundle)
                                                        }
                                                        startActivity(intent)
                                                    }
                                                    "库存详情" -> {
                                                        // Stock detail opens RepertoryActivity2 with type
                                                        // "sm" and materId. Nothing here depends on num1.
                                                        with(Intent(this@SaoMaActivity, RepertoryActivity2::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            startActivity(this)
                                                        }
                                                    }
                                                    "新增入库" -> when (num1) {
                                                        "采购入库（新增）" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            // Every new-in-stock label opens
                                                            // ShenChanRuKuActivity. The branches differ only in
                                                            // the "title" extra, which is set to the chosen
                                                            // label.
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "采购入库（新增）")
                                                            startActivity(this)
                                                        }
                                                        "不良品入库" -> {
                                                            ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                            // Toast and return, so finish() is skipped and the
                                                            // scanner stays on screen for another choice or
                                                            // scan.
                                                            return
                                                        }
                                                        "生产入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "生产入库")
                                                            startActivity(this)
                                                        }
                                                        "其他入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "其他入库")
                                                            startActivity(this)
                                                        }
                                                        "委外入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "委外入库")
                                                            startActivity(this)
                                                        }
                                                        "废品入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "废品入库")
                                                            startActivity(this)
                                                        }

                                                    }
                                                    "新增出库" -> when (num1) {
                                                        "销售出库" -> with(Intent(this@SaoMaActivity, SaleChukuActivity::class.java)) {
                                                            // Among new-out-stock labels, only "销售出库" opens
                                                            // SaleChukuActivity. The others below open
                                                            // TongYongChukuActivity and differ only in their
                                                            // title extra.
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "销售出库")
                                                            startActivity(this)
                                                        }
                                                        "销售出库（新增）" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            // "销售出库（新增）" uses the generic out-stock screen, not
                                                            // SaleChukuActivity, and its title extra tells the
                                                            // two apart.
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "销售出库（新增）")
                                                            startActivity(this)
                                                        }
                                                        "不良品出库" -> {
                                                            ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                            // Same early return as the other toast branches: no
                                                            // launch and no finish().
                                                            return
                                                        }
                                                        "生产出库" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "生产出库")
                                                            startActivity(this)
                                                        }
                                                        "其他出库" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "其他出库")
                                                            startActivity(this)
                                                        }
                                                        "委外出库" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "委外出库")
                                                            startActivity(this)
                                                        }
                                                        "废品出库"   -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                                        // Last new-out-stock case for verId "000". An
                                                                        // unlisted num1 launches nothing here but still
                                                                        // reaches finish().
                                                                        with(bundle) {
                                                                            this.putString("type", "sm")
                                                                            this.putString("materId", materId)//传递物料id
                                                                        }
                                                                        this.putExtra("task", bundle)
                                                                        this.putExtra("title", "废品出库")

                                                                        startActivity(this)
                                                                    }


                                                    }
                                                }
                                                else -> when (num2) {
                                                    "入库确认" -> {
                                                        // From here on the else branch repeats the "000"
                                                        // rules label for label. The only difference is that
                                                        // every bundle also gets "verId".
                                                        var rukuType = 0
                                                        when (num1) {
                                                            "采购入库" -> rukuType = RuKuTypeArr.CaigouRuku.i
                                                            "生产入库" -> rukuType = RuKuTypeArr.ShenchanRuku.i
                                                            "工序入库" -> rukuType = RuKuTypeArr.GongxuRuku.i
                                                            "废品入库" -> rukuType = RuKuTypeArr.FeipinRuKu.i
                                                            "不良品入库" -> {
                                                                ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                                return
                                                            }
                                                            "其他入库" -> rukuType = RuKuTypeArr.OtherRuKu.i
                                                            "委外入库" -> rukuType = RuKuTypeArr.WeiwaiRuku.i

                                                        }
                                                        var intent = Intent(this@SaoMaActivity, InOfStorageActivity2::class.java)
                                                        with(bundle) {
                                                            this.putString("materId", materId)
                                                            this.putString("inOutType", "1")
                                                            // The non-"000" version is passed on so the in-stock
                                                            // screen gets the exact version scanned.
                                                            this.putString("verId", verId)
                                                            this.putInt("businessType", rukuType)
                                                            intent.putExtra("task", bundle)
                                                        }
                                                        startActivity(intent)
                                                    }
                                                    "出库确认" -> {
                                                        var rukuType = 0
                                                        when (num1) {
                                                            "其他出库" -> rukuType = ChukuTypeArr.OtherChuku.i
                                                            "销售出库" -> rukuType = ChukuTypeArr.XiaoshouChuku.i
                                                            "工序出库" -> rukuType = ChukuTypeArr.GongxuChuku.i
                                                            "废品出库" -> rukuType = ChukuTypeArr.FeipinChuku.i
                                                            "委外出库" -> rukuType = ChukuTypeArr.WeiwaiChuku.i
                                                            "生产出库" -> rukuType = ChukuTypeArr.ShenchanChuku.i
                                                            "销售出库（新增）" -> rukuType = ChukuTypeArr.XiaoshouChukuXinzen.i
                                                        }
                                                        var intent = Intent(this@SaoMaActivity, OutOfStorageActivity2::class.java)
                                                        with(bundle) {
                                                            this.putString("materId", materId)
                                                            this.putString("inOutType", "0")
                                                            // Same as the in-stock case: verId is added to the
                                                            // out-stock confirmation extras.
                                                            this.putString("verId", verId)
                                                            this.putInt("businessType", rukuType)
                                                            intent.putExtra("task", bundle)
                                                        }
                                                        startActivity(intent)
                                                    }
                                                    "库存详情" -> {
                                                        with(Intent(this@SaoMaActivity, RepertoryActivity2::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                // Stock detail for a versioned material also sends
                                                                // verId, so the screen has the version as well as
                                                                // the material.
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            startActivity(this)
                                                        }
                                                    }
                                                    "新增入库" -> when (num1) {
                                                        "采购入库（新增）" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                // Each new-in-stock launch in this branch carries
                                                                // verId next to materId in the task bundle.
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "采购入库（新增）")
                                                            startActivity(this)
                                                        }
                                                        "不良品入库" -> {
                                                            ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                            // Early return, as in the "000" branch.
                                                            return
                                                        }
                                                        "生产入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "生产入库")
                                                            startActivity(this)
                                                        }
                                                        "其他入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "其他入库")
                                                            startActivity(this)
                                                        }
                                                        "委外入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "委外入库")
                                                            startActivity(this)
                                                        }
                                                        "废品入库" -> with(Intent(this@SaoMaActivity, ShenChanRuKuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "废品入库")
                                                            startActivity(this)
                                                        }

                                                    }
                                                    "新增出库" -> when (num1) {

                                                        "销售出库" -> with(Intent(this@SaoMaActivity, SaleChukuActivity::class.java)) {
                                                            // The versioned sale out-stock launch, which also
                                                            // puts verId into the shared bundle.
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "销售出库")
                                                            startActivity(this)
                                                        }
                                                        "销售出库（新增）" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "销售出库（新增）")
                                                            startActivity(this)
                                                        }
                                                        "不良品出库" -> {
                                                            ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                            // Early return, so no screen opens and the activity
                                                            // stays open.
                                                            return
                                                        }
                                                        "生产出库" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "生产出库")
                                                            startActivity(this)
                                                        }
                                                        "其他出库" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "其他出库")
                                                            startActivity(this)
                                                        }
                                                        "委外出库" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "委外出库")
                                                            startActivity(this)
                                                        }
                                                        "废品出库" -> with(Intent(this@SaoMaActivity, TongYongChukuActivity::class.java)) {
                                                            with(bundle) {
                                                                this.putString("type", "sm")
                                                                this.putString("materId", materId)//传递物料id
                                                                this.putString("verId", verId)
                                                            }
                                                            this.putExtra("task", bundle)
                                                            this.putExtra("title", "废品出库")
                                                            startActivity(this)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        "1" -> {

                                        }
                                        "2" -> {

                                        }
                                        "3" -> when (num2) {
                                            "生产报工" -> when (num1) {
                                                "报工" -> {
                                                    // Type "3" works with the plan id from piece 2.
                                                    // Reporting work opens the same task-detail screen
                                                    // with the same keys as the planDetail scan route.
                                                    var intent = Intent(this@SaoMaActivity, ScTaskManagerDetailActivity::class.java)
                                                    with(bundle) {
                                                        this.putString("type", "sm")
                                                        this.putString("planId", planid)
                                                        intent.putExtra("task", bundle)
                                                    }
                                                    startActivity(intent)
                                                }
                                                "退料", "领料" -> {
                                                    // Both labels return before finish(), so the scanner
                                                    // stays on screen.
                                                    ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                    return
                                                }
                                            }
                                            "入库确认" -> {
                                                // For type "3", the in-stock confirmation sends
                                                // planid under "detailID" instead of materId,
                                                // together with type "sm".
                                                var rukuType = 0
                                                when (num1) {
                                                    "采购入库" -> rukuType = RuKuTypeArr.CaigouRuku.i
                                                    "生产入库" -> rukuType = RuKuTypeArr.ShenchanRuku.i
                                                    "工序入库" -> rukuType = RuKuTypeArr.GongxuRuku.i
                                                    "废品入库" -> rukuType = RuKuTypeArr.FeipinRuKu.i
                                                    "不良品入库" -> {
                                                        ToastKit.showMessageToast(this@SaoMaActivity, "正在开发中")
                                                        return
                                                    }
                                                    "其他入库" -> rukuType = RuKuTypeArr.OtherRuKu.i
                                                    "委外入库" -> rukuType = RuKuTypeArr.WeiwaiRuku.i

                                                }
                                                var intent = Intent(this@SaoMaActivity, InOfStorageActivity2::class.java)
                                                with(bundle) {
                                                    this.putString("type", "sm")
                                                    // In type "3" the scanned plan id goes in as
                                                    // "detailID", while type "0" identifies the item by
                                                    // "materId".
                                                    this.putString("detailID", planid)
                                                    this.putString("inOutType", "1")
                                                    this.putInt("businessType", rukuType)
                                                    intent.putExtra("task", bundle)
                                                }
                                                startActivity(intent)


                                            }
                                            "出库确认" -> {
                                                var rukuType = 0
                                                when (num1) {
                                                    "其他出库" -> rukuType = ChukuTypeArr.OtherChuku.i
                                                    "销售出库" -> rukuType = ChukuTypeArr.XiaoshouChuku.i
                                                    "工序出库" -> rukuType = ChukuTypeArr.GongxuChuku.i
                                                    "废品出库" -> rukuType = ChukuTypeArr.FeipinChuku.i
                                                    "委外出库" -> rukuType = ChukuTypeArr.WeiwaiChuku.i
                                                    "生产出库" -> rukuType = ChukuTypeArr.ShenchanChuku.i
                                                    "销售出库（新增）" -> rukuType = ChukuTypeArr.XiaoshouChukuXinzen.i
                                                }
                                                var intent = Intent(this@SaoMaActivity, OutOfStorageActivity2::class.java)
                                                with(bundle) {

                                                    this.putString("type", "sm")
                                                    // Same "detailID" key as the in-stock case, with
                                                    // inOutType "0" for the out-stock direction.
                                                    this.putString("detailID", planid)
                                                    this.putString("inOutType", "0")
                                                    this.putInt("businessType", rukuType)
                                                    intent.putExtra("task", bundle)
                                                }
                                                startActivity(intent)
                                            }
                                            "质检管理" -> {
                                                // Quality inspection gets the plan id under
                                                // "planId".
                                                var intent = Intent(this@SaoMaActivity, ZhijianActivity::class.java)
                                                with(bundle) {
                                                    this.putString("type", "sm")
                                                    this.putString("planId", planid)
                                                    intent.putExtra("task", bundle)
                                                }
                                                startActivity(intent)
                                            }
                                            "新增工序入库" -> {
                                                // Operation in-stock. The title extra is set on the
                                                // Intent itself, outside the task bundle, as it is
                                                // for the two launches that follow.
                                                var intent = Intent(this@SaoMaActivity, GongXuRuKuActivity::class.java)
                                                with(bundle) {
                                                    this.putString("type", "sm")
                                                    this.putString("planId", planid)
                                                    intent.putExtra("task", bundle)
                                                }
                                                intent.putExtra("title", "工序入库")
                                                startActivity(intent)
                                            }
                                            "新增工序出库" -> {
                                                // Operation out-stock, built the same way as
                                                // operation in-stock but with GongXuChukuActivity
                                                // and the title "工序出库".
                                                var intent = Intent(this@SaoMaActivity, GongXuChukuActivity::class.java)
                                                with(bundle) {
                                                    this.putString("type", "sm")
                                                    this.putString("planId", planid)
                                                    intent.putExtra("task", bundle)
                                                }
                                                intent.putExtra("title", "工序出库")
                                                startActivity(intent)
                                            }
                                            "新增销售出库" -> {
                                                // Sale out-stock from a plan record passes planId,
                                                // not materId.
                                                var intent = Intent(this@SaoMaActivity, SaleChukuActivity::class.java)
                                                with(bundle) {
                                                    this.putString("type", "sm")
                                                    this.putString("planId", planid)
                                                    intent.putExtra("task", bundle)
                                                }
                                                intent.putExtra("title", "销售出库")
                                                startActivity(intent)
                                            }
                                        }
                                    }
                                    // Runs after every path that did not return, including types
                                    // "1" and "2" and labels that matched nothing, so the scanner
                                    // closes once a choice is made.
                                    this@SaoMaActivity.finish()
                                }
                            }).show()
                        } else {
                            // With no permitted actions, a notice asking to configure
                            // permissions appears and recognition starts again.
                            DialogKit.getOneDialog(this@SaoMaActivity, "请先配置相应权限")
                            zxingview.startSpot()
                        }

                    }

                    override fun onError(e: Throwable) {
                        ToastKit.showMessageToast(this@SaoMaActivity, "网络请求失败")
                        zxingview.startSpot()
                    }
                    override fun onComplete() {}
                })
    }

    @Override
    override fun onScanQRCodeOpenCameraError() {
        // A camera failure is only logged. The user sees no message from this callback.
        Log.e(TAG, "打开相机出错")
    }

    @Override
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scan frame is shown again whenever any started activity returns, before the request
        // code is checked.
        zxingview.showScanRect()
        // Decoding happens only for an OK result carrying the gallery request code.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // Only the first selected photo is decoded.
            val picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0)

            // doInBackground decodes the image off the main thread, and onPostExecute runs on the
            // main thread, where it can show a Toast.
            object : AsyncTask<Void, Void, String>() {
                override fun doInBackground(vararg params: Void): String {
                    // A blocking decode of the image file at the picked path. Its result goes to
                    // onPostExecute.
                    return QRCodeDecoder.syncDecodeQRCode(picturePath)
                }

                override fun onPostExecute(result: String) {
                    // TextUtils.isEmpty treats null and "" the same, so both give the "no QR code
                    // found" message. A decoded text is only shown in a toast and does not go
                    // through the routing in onScanQRCodeSuccess.
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(this@SaoMaActivity, "未发现二维码", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@SaoMaActivity, result, Toast.LENGTH_SHORT).show()
                    }
                }
            }.execute()
        }
    }


}
