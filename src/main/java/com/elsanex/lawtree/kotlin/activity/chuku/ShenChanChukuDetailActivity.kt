/*
 * Shows one production-outbound item passed in through the "model" extra, lets the user enter an
 * outbound quantity and, when conversion is switched on, a converted amount kept in step with it
 * through the item's weight factor. The user then generates a material-preparation list from the
 * server and confirms the outbound with it. initLoad fills the header, wires two text watchers
 * through initHuansuan and loads company users into the operator spinner. tv_zhixing validates the
 * input and calls repertoryprepareMaterielBill, which fills list and clears isChange. tv_affirm
 * submits through repertoryOutAndInsubRepertory only when isChange is false and the list total
 * equals the current quantity. The EventBus registration made in onCreate is released in
 * onDestroy, and an OutKqKwEventBusBean with refresh "2" reloads the list.
 */
package com.elsanex.lawtree.kotlin.activity.chuku

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Spinner

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.solnorel.HttpKit
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.cp.activity.KqKwActivity
import com.elsanex.lawtree.cp.adapter.Myadapter2
import com.elsanex.lawtree.cp.adapter.OutAreaAdapter
import com.elsanex.lawtree.cp.bean.CompanyUser
import com.elsanex.lawtree.cp.bean.KeyValue
import com.elsanex.lawtree.cp.bean.OutArea
import com.elsanex.lawtree.cp.bean.OutTopBean
import com.elsanex.lawtree.cp.busbean.OutKqKwEventBusBean
import com.elsanex.lawtree.cp.listener.SoftKeyBoardListener
import com.elsanex.lawtree.cp.util.CommUtil
import com.elsanex.lawtree.kotlin.ChukuTypeArr
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.model.api.DanweiModel
import com.elsanex.lawtree.kotlin.model.api.ShenChanRuKuListModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ArithUtil
import com.elsanex.lawtree.kotlin.util.util.CheckUtil
import com.elsanex.lawtree.kotlin.util.util.DoubleUtil
import com.elsanex.lawtree.kotlin.util.util.SwitchUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutil.httputils.UserCallback
import com.elsanex.lawtree.lawtreeutils.Constants
import com.elsanex.lawtree.lawtreeutils.GetUserInfo
import com.elsanex.uikit.common.util.string.StringUtil
import com.zhy.http.okhttp.OkHttpUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.act_shenchan_chuku_detail.*

import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShenChanChukuDetailActivity:BaseActivity(),View.OnClickListener{
    /**
     * Set to true by the OnDialogClickListener5 callback when a computed value still has a decimal
     * part. The keyboard-hide handler shows the rounding dialog only while it is true, and
     * keyboard-show resets it to false.
     */
    var isShow: Boolean = false
    private var string: String? = null
    /**
     * The EditText that receives the rounded value. It is et_huansuan when the quantity field
     * changed and et_shuliang when the conversion field changed.
     */
    private var view2: View? = null
    /**
     * Both watcher calls pass et_shuliang here and et_huansuan as viewRight, so these two always
     * hold the quantity field and the conversion field.
     */
    private var viewLeft: View? = null
    private var viewRight: View? = null
    /**
     * The item's weight, used as the multiplier from quantity to converted amount.
     */
    private var string2: String? = null
    /**
     * True when the pending value came from the quantity watcher, false when it came from the
     * conversion watcher. It picks which direction tv_back recomputes.
     */
    var isLeft:Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_shenchan_chuku_detail)
        EventBus.getDefault().register(this)
        initLoad()
        // The rounding dialog appears only after the keyboard hides, using the state stored by the
        // callback that initLoad passes to initHuansuan.
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                isShow = false
            }

            override fun keyBoardHide(height: Int) {
                if(isShow){
                    DialogKit.getHSDialog(this@ShenChanChukuDetailActivity, string?:"",object:DialogKit.OnDialogClickListener{
                        override fun onClick(number: String, view: View) {
                            when(view.id){
                                // Floor, e.g. "2.5" gives 2, shown as "2". Setting view2 fires
                                // its text watcher, which sees the other watcher's flag and only
                                // resets it to 0 instead of recomputing.
                                R.id.tv_quzheng->{
                                    (view2 as EditText).setText(Math.floor(string!!.toDouble()).toLong().toString())
                                }
                                // Ceiling, e.g. "2.1" gives 3.
                                R.id.tv_jinyi->{
                                    (view2 as EditText).setText(Math.ceil(string!!.toDouble()).toLong().toString())
                                }
                                // Math.round returns a Long, so "2.5" becomes "3" with no decimal
                                // part.
                                R.id.tv_sishe->{
                                    (view2 as EditText).setText(Math.round(string!!.toDouble()).toString())
                                }
                                // Recomputes one field from the other instead of rounding. When
                                // the change came from the conversion field, conversion is set to
                                // quantity × weight. Otherwise quantity is set to conversion ÷
                                // weight. Either result is formatted to six decimals before
                                // DoubleUtil.replace, and the target is cleared if the source is
                                // empty or not a number, or the weight is empty.
                                R.id.tv_back->{
                                    if(!isLeft){
                                        // For example, quantity 3 with weight 0.5 gives "1.500000"
                                        // before DoubleUtil.replace.
                                        if((viewLeft as EditText).text.toString().toDoubleOrNull() == null || string2.isNullOrEmpty()){
                                            (viewRight as EditText).setText("")
                                        }else{
                                            (viewRight as EditText).setText(DoubleUtil.replace(
                                                    DecimalFormat("0.000000").format(ArithUtil.mul(
                                                            (viewLeft as EditText).text.toString().toDouble(),
                                                            string2!!.toDouble()))))
                                        }
                                    }else{
                                        // For example, conversion 10 with weight 4 gives
                                        // "2.500000" before DoubleUtil.replace.
                                        if((viewRight as EditText).text.toString().toDoubleOrNull() == null || string2.isNullOrEmpty()){
                                            (viewLeft as EditText).setText("")
                                        }else{
                                            (viewLeft as EditText).setText(DoubleUtil.replace(
                                                    DecimalFormat("0.000000").format(ArithUtil.div(
                                                            (viewRight as EditText).text.toString().toDouble(),
                                                            string2!!.toDouble()))))
                                        }
                                    }
                                }
                            }
                        }

                    })
                }
            }
        })
    }
    /**
     * The "model" extra must be present because the cast is to a non-null type. Every later step
     * reads fields from it.
     */
    override fun initLoad() {
        super.initLoad()
        ViewUtil.setViewsOnClickListenter(this, ly_left,tv_zhixing,tv_kuqu_weihu,tv_affirm)
        tv_head.text = "生产出库"
        model = intent.getSerializableExtra("model") as ShenChanRuKuListModel.DataModel.TempModel
        tv_name.text = model?.materName
        tv_code.text = "物料编号："+model?.materCode
        tv_size.text = "规格尺寸："+model?.norms
        tv_model.text = "型号："+model?.model
        tv_bom.text = "BOM版本："+(model?.verName ?: "")
        tv_shuliang_danwei.text = model?.dicName ?: "暂无"
        tv_huansuan_danwei.text = model?.weightUinitName ?: "暂无"
        // INVISIBLE rather than GONE keeps the conversion row's space in the layout.
        if (SwitchUtil.isHuanSOpen(NimApplication.instance())){
            ly_huansuan.visibility = View.VISIBLE
        }else{
            ly_huansuan.visibility = View.INVISIBLE
        }
        if(model != null){
            // The callback only records state and sets isShow. The dialog itself is opened later
            // by the keyboard-hide listener.
            initHuansuan(model!!,object:DialogKit.OnDialogClickListener5{
                override fun onClick(number: String, view: View, viewleft: View,viewright: View,number2: String,isLeft:Boolean) {
                    this@ShenChanChukuDetailActivity.isLeft = isLeft
                    this@ShenChanChukuDetailActivity.isShow = true
                    string = number
                    view2 = view
                    viewLeft = viewleft
                    viewRight = viewright
                    string2 = number2
                }
            })
        }
        // Loads company users into spin_scry as one KeyValue per user plus a trailing "请选择" entry
        // with value "-1", which is selected by default. With 3 users the array has 4 slots and
        // index 3 is the placeholder. A parse failure is printed and reported, and leaves the
        // spinner without this adapter.
        OkHttpUtils
                .get()
                .url(Constants.baseUrl + "userapp/getCompanyUser")
                .addParams("compId", GetUserInfo.getData(this,"compId","") as String)
                .build()
                .execute(object:UserCallback(){
                    override fun onResponse(response: String, id: Int) {
                        try {
                            var companyUser = JSON.parseObject(response, CompanyUser::class.java)
                            val array = arrayOfNulls<KeyValue>(companyUser.data.size+1)
                            for (i in 0 until companyUser.data.size) {
                                array[i] = KeyValue(companyUser.data[i].userName,companyUser.data[i].uuid)
                            }
                            array[array.size-1] = KeyValue("请选择", "-1")
                            val adapter = Myadapter2(this@ShenChanChukuDetailActivity.applicationContext, R.layout.cp_simple_spinner_item, array)
                            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                            findViewById<Spinner>(R.id.spin_scry).adapter = adapter
                            (findViewById<Spinner>(R.id.spin_scry)).setSelection(array.size-1, true)

                        }catch (e:Exception){
                            e.printStackTrace()
                            DialogKit.getOneDialog(this@ShenChanChukuDetailActivity,"异常")
                        }
                    }
                })
        // Starts the recycler with the empty list. repertoryprepareMaterielBill and the refresh
        // handler replace the adapter later.
        setAdapter(list)
    }
    /**
     * The quantity text at the last successful preparation, sent to KqKwActivity as bean.num next
     * to the current nowNum.
     */
    var num:String = ""

    /**
     * Removes any watchers stored earlier in each field's tag before adding new ones, so repeated
     * calls do not stack watchers.
     */
    private fun initHuansuan(model:ShenChanRuKuListModel.DataModel.TempModel,param:DialogKit.OnDialogClickListener5?){
        et_shuliang.clearFocus()
        et_huansuan.clearFocus()
        if(et_shuliang.tag is TextWatcher){
            et_shuliang.removeTextChangedListener(et_shuliang.tag as TextWatcher)
        }
        if(et_huansuan.tag is TextWatcher){
            et_huansuan.removeTextChangedListener(et_huansuan.tag as TextWatcher)
        }
        // Shared by both watchers: 0 means idle, 1 means the quantity watcher is writing and 2
        // means the conversion watcher is writing. When a watcher sees the other side's flag, it
        // resets to 0 instead of recomputing, which stops the two setText calls from echoing
        // forever.
        var flag = 0
        var textWatcher = object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Any edit marks the data as changed, so tv_affirm demands a new preparation run.
                isChange = true
                if(SwitchUtil.isHuanSOpen(NimApplication.instance())){
                    if (SwitchUtil.isHuanSNotEdit(model.weight)){
                        if (flag == 0 || flag == 1){
                            flag = 1
                            var booleanDanWeil: Boolean = false
                            var gson = Gson()
                            // Reads the stored "weightUnit2" JSON. booleanDanWeil becomes true
                            // when the conversion unit's name matches one of its entries, and only
                            // then does a decimal result go to the rounding callback.
                            var danweiModel: DanweiModel? = gson.fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java)
                            if(danweiModel != null){
                                // The !! throws if the stored model has no status list.
                                for (status in danweiModel.status!!) {
                                    if(status.dicname == tv_huansuan_danwei.text.toString()){
                                        booleanDanWeil = true
                                        break
                                    }
                                }
                            }
                            if(CheckUtil.check(et_shuliang.text.toString()) && CheckUtil.check(s.toString())){
                                // Converted amount = quantity × weight, e.g. 3 × 0.5 = 1.5,
                                // formatted "1.500000" before DoubleUtil.replace.
                                val sub = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.mul(et_shuliang.text.toString().toDouble(),model.weight!!.toDouble())))
                                // With a matching unit and a decimal point still present, the
                                // value is deferred to the callback with isLeft true. Otherwise it
                                // is written straight into et_huansuan.
                                if (booleanDanWeil && sub?.contains(".") == true){
                                    param?.onClick(sub ?: "",et_huansuan,et_shuliang,et_huansuan,model.weight!!,true)
                                }else{
                                    // This setText fires the conversion watcher, which finds flag
                                    // 1 and just resets it to 0.
                                    et_huansuan.setText(sub)
                                }
                            }else{
                                flag = 0
                            }

                        }else if(flag == 2){
                            flag = 0
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        // The conversion field is enabled and watched only when conversion is on and
        // isHuanSNotEdit accepts the weight. Otherwise it is disabled, or left as the layout
        // defines it when conversion is off.
        if(SwitchUtil.isHuanSOpen(NimApplication.instance())) {
            if (SwitchUtil.isHuanSNotEdit(model.weight)) {
                et_huansuan.isEnabled = true
                var textWatcher2 = object:TextWatcher{
                    override fun afterTextChanged(s: Editable?) {
                        isChange = true
                        if(SwitchUtil.isHuanSOpen(NimApplication.instance())){
                            if (flag == 0 || flag == 2){
                                flag = 2
                                var booleanDanWeil: Boolean = false
                                var gson = Gson()
                                var danweiModel: DanweiModel? = gson.fromJson(GetUserInfo.getData(NimApplication.instance(), "weightUnit2", "") as String, DanweiModel::class.java)
                                if(danweiModel != null){
                                    for (status in danweiModel.status!!) {
                                        // This direction checks the quantity unit's name, the
                                        // mirror of the quantity watcher's check.
                                        if(status.dicname == tv_shuliang_danwei.text.toString()){
                                            booleanDanWeil = true
                                            break
                                        }
                                    }
                                }
                                if(et_huansuan.text.toString().toDoubleOrNull() != null){
                                    // Quantity = conversion ÷ weight, e.g. 10 ÷ 4 = 2.5, formatted
                                    // "2.500000" before DoubleUtil.replace.
                                    var sub = DoubleUtil.replace(DecimalFormat("0.000000").format(ArithUtil.div(et_huansuan.text.toString().toDouble(),
                                            model.weight!!.toDouble())))

                                    if(booleanDanWeil && sub?.contains(".") == true){
                                        // isLeft is false here, so tv_back in the dialog
                                        // recomputes conversion from quantity.
                                        param?.onClick(sub ?: "",et_shuliang,et_shuliang,et_huansuan,model.weight!!,false)
                                    }else{
                                        et_shuliang.setText(sub)
                                    }
                                }else{
                                    flag = 0
                                }
                            }else if(flag == 1){
                                flag = 0
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                }
                et_huansuan.addTextChangedListener(textWatcher2)
                // Keeping the watcher in the tag is what lets the next initHuansuan call remove
                // it.
                et_huansuan.tag = textWatcher2
            }else{
                et_huansuan.isEnabled = false
            }
        }
        et_shuliang.addTextChangedListener(textWatcher)
        et_shuliang.tag = textWatcher
    }
    /**
     * Hides the soft keyboard for whichever view has focus, if any.
     */
    fun hintKeyBoard() {
        //拿到InputMethodManager
        val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //如果window上view获取焦点 && view不为空
        if (imm.isActive && this.currentFocus != null) {
            //拿到view的token 不为空
            if (this.currentFocus!!.windowToken != null) {
                //表示从软键盘中这个控件输入
                imm.hideSoftInputFromWindow(this.currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }
    /**
     * Used once from initLoad. Later list updates build a new OutAreaAdapter and set it directly.
     */
    private fun setAdapter(list: List<OutArea.list>) {
        orderRecyclerView.layoutManager = LinearLayoutManager(this)
        outAreaAdapter = OutAreaAdapter(list)
        orderRecyclerView.adapter = outAreaAdapter
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ly_left->{
                finish()
            }
            // Checks run in order and stop at the first failure: the quantity is above 0, the
            // quantity has no decimal point, the converted amount is non-empty and above 0 when
            // conversion applies, and the quantity does not exceed the stock rep_num. Only then
            // does preparation run.
            R.id.tv_zhixing->{
                hintKeyBoard()
                if(CommUtil.getDouble(et_shuliang.text.toString()) <= 0.0){
                    DialogKit.getOneDialog(this,"实际出库量不能为0")
                    return
                }else{
                    // Rejects decimal quantities, so a quantity like "2.5" stops here.
                    if (DoubleUtil.replace(et_shuliang.text.toString())!!.contains(".")){
                        DialogKit.getOneDialog(this,"实际出库量不能为小数")
                        return
                    }
                }
                var transnum = CommUtil.getDouble(et_huansuan.text.toString())
                if(SwitchUtil.isHuanSOpen(NimApplication.instance()) && SwitchUtil.isHuanSNotEdit(model!!.weight)){
                    if(StringUtil.isEmpty(et_huansuan.text.toString())){
                        DialogKit.getOneDialog(this,"请输入换算量")
                        return
                    }else if(transnum <= 0.0){
                        DialogKit.getOneDialog(this,"换算量必须>0")
                        return
                    }
                }
                // A positive BigDecimal difference means too much is requested, e.g. quantity 12
                // with stock 10 gives 2 > 0 and is rejected.
                if(CommUtil.subtract(et_shuliang.text.toString(), model!!.rep_num.toString()) > BigDecimal(0)){
                    DialogKit.getOneDialog(this,"本次出库量不能大于库存数量")
                    return
                }
                repertoryprepareMaterielBill()
            }
            R.id.tv_kuqu_weihu->{
                // Sends the item and quantities to KqKwActivity as one JSON string in the "data"
                // extra.
                val activity = Intent(applicationContext, KqKwActivity::class.java)
                var bean = OutTopBean()
                bean.num = num
                bean.nowNum = CommUtil.subZeroAndDot(et_shuliang.text.toString())
                bean.materId = model?.materId
                bean.materName = model?.materName
                bean.matercodeNick = model?.materCodeNick
                bean.norms = model?.norms
                bean.model = model?.model
                bean.verId = model?.verIds
                bean.needNum = CommUtil.subZeroAndDot((model?.number).toString())
                activity.putExtra("data", JSON.toJSONString(bean))
                startActivity(activity)
            }
            R.id.tv_affirm->{
                // Any edit since the last successful preparation blocks confirmation until
                // tv_zhixing runs again.
                if(isChange){
                    DialogKit.getOneDialog(this,"实际入库量或标包数量有变动，请执行入库")
                    return
                }
                var num: Double = 0.0
                // Sums the prepared numbers. The exact double comparison needs the sum to equal
                // the current quantity, e.g. 4 + 6 = 10.0 matches "10" but not "11".
                for(status in outAreaAdapter!!.list){
                    num += status.number.toDouble()
                }
                if(num == 0.0){
                    DialogKit.getOneDialog(this,"没有生成备料信息，请先执行备料")
                    return
                }else{
                    if(actualStockOutNumTFStr.toDouble() != num){
                        DialogKit.getOneDialog(this,"出库数量有变动，请重新执行备料")
                        return
                    }
                }
                var jsonObject  = JSONObject()
                jsonObject["materId"] = model!!.materId
                jsonObject["verId"] = model!!.verIds
                jsonObject["number"] = et_shuliang.text.toString()
                jsonObject["memo"] = et_beizhu.text.toString()
                // The trailing placeholder entry, or a user list that never loaded, sends "-1" as
                // businessOperator.
                jsonObject["businessOperator"] = (spin_scry.selectedItem as? KeyValue)?.value ?: "-1"
                jsonObject["businessTargetId"] = ""
                jsonObject["businessTarget"] = ""
                jsonObject["unitPrice"] = ""
                // transNum is the entered converted amount only under the same gates as the
                // watcher setup, otherwise "0".
                if(SwitchUtil.isHuanSOpen(NimApplication.instance()) && SwitchUtil.isHuanSNotEdit(model!!.weight)){
                    jsonObject["transNum"] = et_huansuan.text.toString()
                }else{
                    jsonObject["transNum"] = "0"
                }
                var jsonArray = ArrayList<JSONObject>()
                jsonArray.add(jsonObject)
                var jsonStr = JSONObject.toJSONString(jsonArray)
                repertoryOutAndInsubRepertory(jsonStr)
            }
        }
    }
    //出库执行
    private fun repertoryOutAndInsubRepertory(materArray:String){
        var map = hashMapOf<String, Any>()
        map["businessType"] = ChukuTypeArr.ShenchanChuku.i
        map["materArray"] = materArray
        map["compName"] = ""
        map["outCompId"] = ""
        // Falls back to "0" when no standardPackageState is stored.
        map["standardPackageState"] = "${GetUserInfo.getData(this@ShenChanChukuDetailActivity,"standardPackageState","0")!!}"
        map["compId"] = GetUserInfo.getData(this@ShenChanChukuDetailActivity,"compId","").toString()
        map["operator"] = GetUserInfo.getData(this@ShenChanChukuDetailActivity,"userId","").toString()
        map["uuid"] = GetUserInfo.getUserId(this@ShenChanChukuDetailActivity)
        HttpKit3
                .getInstance()
                .create(Api::class.java)
                .repertoryOutAndInsubRepertory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: DefaultObserver<ResponseBody>(this@ShenChanChukuDetailActivity,"正在提交") {
                    override fun onNext(t: ResponseBody?) {
                        // The response body can be read only once, so it is kept in a local
                        // variable before parsing.
                        var string = (t as ResponseBody).string()
                        var baseModel = Gson().fromJson(string,BaseApiModel::class.java)
                        // Codes 1 and 3 both count as success. Closing the success dialog posts
                        // the refresh string and finishes the screen. Any other code shows the
                        // server message.
                        if (baseModel.code == 1 || baseModel.code == 3){
                            DialogKit.getOneDialog(this@ShenChanChukuDetailActivity,"提交成功",object:MyListener{
                                override fun event(type: BaseModel) {
                                    EventBus.getDefault().post("刷新+TongYongChukuActivity")
                                    this@ShenChanChukuDetailActivity.finish()
                                }
                            },R.drawable.gou)
                        }else{
                            DialogKit.getOneDialog(this@ShenChanChukuDetailActivity,baseModel.message)
                        }
                    }
                })
    }
    //备料
    fun repertoryprepareMaterielBill(){
        // Builds a one-element detail array with stock, required, actual and edited quantities.
        // The edited quantity is read live from et_shuliang.
        var jsonObject  = JSONObject()
        jsonObject["materId"] = model?.materId
        jsonObject["repertoryNum"] = model?.rep_num
        jsonObject["number"] = model?.number
        jsonObject["actualNum"] = model?.actualNum
        jsonObject["editNum"] = actualStockOutNumTFStr
        jsonObject["verId"] = model?.verIds
        if(SwitchUtil.isHuanSOpen(NimApplication.instance()) && SwitchUtil.isHuanSNotEdit(model!!.weight)){
            jsonObject["transNum"] = et_huansuan.text.toString()
        }else{
            jsonObject["transNum"] = "0"
        }
        var jsonArray = ArrayList<JSONObject>()
        jsonArray.add(jsonObject)
        HttpKit
                .post()
                .url(Constants.baseUrl+"repertory/prepareMaterielBill")
                .addParams("detailJsonArr",JSON.toJSONString(jsonArray))
                .addParams("compId", GetUserInfo.getData(this,"compId","") as String)
                .addParams("uuid",GetUserInfo.getUserId(applicationContext))
                .build()
                .execute(object:UserCallback(){
                    override fun onBefore(request: Request?, id: Int) {
                        // ac and title are assigned before super.onBefore so they are already set
                        // when it runs.
                        ac = this@ShenChanChukuDetailActivity
                        title = "正在执行"
                        super.onBefore(request, id)
                    }

                    override fun onResponse(response: String, id: Int) {
                        // Any response text containing "失败" shows the stock message and returns
                        // early, leaving isChange and the list as they were.
                        if(response.contains("失败")){
                            DialogKit.getOneDialog(this@ShenChanChukuDetailActivity,"库存数量不能为0")
                            return
                        }
                        var outArea = JSON.parseObject(response,OutArea::class.java)
                        // On code 1 the list is replaced in place, a new adapter is set, the
                        // location button is shown and num records the quantity this preparation
                        // used.
                        if(outArea.code == 1){
                            isChange = false
                            list.clear()
                            list.addAll(outArea.status)
                            outAreaAdapter = OutAreaAdapter(list)
                            orderRecyclerView.adapter = outAreaAdapter
                            tv_kuqu_weihu.visibility = View.VISIBLE
                            num = CommUtil.subZeroAndDot(actualStockOutNumTFStr)
                        }else{
                            DialogKit.getOneDialog(this@ShenChanChukuDetailActivity,"异常")
                        }
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        super.onError(call, e, id)
                    }

                })
    }

    /**
     * Read from et_shuliang on every access, so it always reflects the current text, not a cached
     * value.
     */
    val actualStockOutNumTFStr: String
        get() = et_shuliang.text.toString()//实际出库量文本

    var model: ShenChanRuKuListModel.DataModel.TempModel? = null
    /**
     * Holds the prepared rows shared by both adapters. It is cleared and refilled on each
     * successful load.
     */
    var list : MutableList<OutArea.list> = ArrayList()
    var outAreaAdapter: OutAreaAdapter? = null
    var isChange:Boolean = false;
    /**
     * Only refresh "2" reloads the list, by materId. It does not touch isChange or num.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataPersonalInfo(data: OutKqKwEventBusBean) {
        if("2" == data.refresh){
            OkHttpUtils
                    .get()
                    .url(Constants.baseUrl + "repertory/prepareMaterielBillRefresh")
                    .addParams("compId", GetUserInfo.getData(this,"compId","") as String)
                    .addParams("uuid",GetUserInfo.getUserId(applicationContext))
                    .addParams("materId", model!!.materId)
                    .build()
                    .execute(object:UserCallback(){
                        override fun onResponse(response: String, id: Int) {
                            if(response.contains("失败")){
                                DialogKit.getOneDialog(this@ShenChanChukuDetailActivity,"库存数量不能为0")
                                return
                            }
                            var outArea = JSON.parseObject(response,OutArea::class.java)
                            if(outArea.code == 1){
                                list.clear()
                                list.addAll(outArea.status)
                                outAreaAdapter = OutAreaAdapter(list)
                                orderRecyclerView.adapter = outAreaAdapter
                            }else{
                                DialogKit.getOneDialog(this@ShenChanChukuDetailActivity,"异常")
                            }
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
