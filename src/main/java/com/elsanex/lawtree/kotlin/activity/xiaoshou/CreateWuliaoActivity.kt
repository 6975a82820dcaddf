/*
 * Lets the user define a new material. On start it fetches the company's units, categories and
 * customers into three option lists. Each tappable field opens a picker that writes the chosen
 * item's title into a TextView's text and its code into that view's tag. Picking a source clears
 * the property field, because the property choices offered depend on the source tag. On submit,
 * required fields are checked by their displayed text, tags and input texts are copied into a
 * SaveWuliaoModel, and only non-empty values are sent; a response code of 1 returns RESULT_OK with
 * the response status.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.io.rx.interceptor.HttpKit3
import com.elsanex.lawtree.NimApplication
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.IDModel
import com.elsanex.lawtree.kotlin.model.local.SaveWuliaoModel
import com.elsanex.lawtree.kotlin.myinterface.Api
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import com.elsanex.lawtree.kotlin.util.util.ThrowableUtil
import com.elsanex.lawtree.kotlin.util.util.ViewUtil
import com.elsanex.lawtree.lawtreeutils.GetUserInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

/**
 * Handles its own clicks. The three lists below start empty and are filled only by the select-list
 * response, so the category, unit and customer pickers have nothing to offer until that response
 * has arrived.
 */
class CreateWuliaoActivity : BaseActivity(), View.OnClickListener{
    /**
     * Category options, with title from dicname and code from dicid; read by the tv_leibie picker.
     */
    private val sortList=ArrayList<IDModel>()
    /**
     * Unit options, with title from dicname and code from dicid; read by the tv_jiliang picker.
     */
    private val danweiList=ArrayList<IDModel>()
    /**
     * Customer options, with title from compName and code from id; read by the tv_wanglai picker.
     */
    private val wanglaiList=ArrayList<IDModel>()
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_create_wuliao)
        initLoad()
    }

    /**
     * Registers the click targets, sets the header title, then starts the option-list request. It
     * is called from onCreate after setContentView, because every findViewById here needs the
     * layout in place.
     */
    override fun initLoad() {
        super.initLoad()
        ViewUtil.setViewsOnClickListenter(this,this.findViewById<LinearLayout>(R.id.ly_left),
                this.findViewById<TextView>(R.id.tv_laiyuan), this.findViewById<TextView>(R.id.tv_leibie),
                this.findViewById<TextView>(R.id.tv_shuxing), this.findViewById<TextView>(R.id.tv_jiliang),
                this.findViewById<TextView>(R.id.tv_wanglai), this.findViewById<TextView>(R.id.tv_submit))
        this.findViewById<TextView>(R.id.tv_head).setText("创建物料")
        materialAppgetSelectList()
    }
    /**
     * Requests the select lists for the company id stored in user info, with a fixed second
     * argument "1". The call runs on an IO thread and results arrive on the main thread, so the
     * lists are only changed on the same thread that reads them in onClick.
     */
    private fun materialAppgetSelectList(){
        HttpKit3.getInstance().create(Api::class.java).materialAppgetSelectList(GetUserInfo.getData(NimApplication.instance(), "compId", "").toString(),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LeiBieModel> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Appends to the existing lists without clearing them. The response must carry
                    // all three lists and every name and id, since each !! throws on null.
                    override fun onNext(t: LeiBieModel) {
                        for(bb in t.unitList!!){
                            danweiList.add(IDModel(bb.dicname!!,bb.dicid!!))
                        }
                        for(cc in t.categoryList!!){
                            sortList.add(IDModel(cc.dicname!!,cc.dicid!!))
                        }
                        for(ss in t.customerList!!){
                            wanglaiList.add(IDModel(ss.compName!!,ss.id!!))
                        }

                    }

                    // Any failure is handed to ThrowableUtil with this activity, and the three
                    // lists stay as they were.
                    override fun onError(e: Throwable) {
                        ThrowableUtil.Throwable(this@CreateWuliaoActivity,e)
                    }

                })

    }
    /**
     * Builds the request body from the model, adding a key only when its value is non-null and
     * non-empty. For example, materName "A" with unitPrice "" yields a map holding materName but
     * no unitPrice key, so blank optional inputs are left out instead of being sent as empty
     * strings.
     */
    private fun materialAppsaveMaterial(model: SaveWuliaoModel){
        val hashMap=HashMap<String,Any>()
        if(model.materCode!=null&&model.materCode!!.length>0)
            hashMap.put("materCode",model.materCode!!)
        if(model.materName!=null&&model.materName!!.length>0)
            hashMap.put("materName",model.materName!!)
        if(model.norms!=null&&model.norms!!.length>0)
            hashMap.put("norms",model.norms!!)
        if(model.modal!=null&&model.modal!!.length>0)
            hashMap.put("modal",model.modal!!)
        if(model.customerId!=null&&model.customerId!!.length>0)
            hashMap.put("customerId",model.customerId!!)
        if(model.customerName!=null&&model.customerName!!.length>0)
            hashMap.put("customerName",model.customerName!!)
        if(model.unitId!=null&&model.unitId!!.length>0)
            hashMap.put("unitId",model.unitId!!)
        if(model.unitPrice!=null&&model.unitPrice!!.length>0)
            hashMap.put("unitPrice",model.unitPrice!!)
        if(model.materielRemark!=null&&model.materielRemark!!.length>0)
            hashMap.put("materielRemark",model.materielRemark!!)
        if(model.compId!=null&&model.compId!!.length>0)
            hashMap.put("compId",model.compId!!)
        if(model.createUserId!=null&&model.createUserId!!.length>0)
            hashMap.put("createUserId",model.createUserId!!)
        if(model.materResource!=null&&model.materResource!!.length>0)
            hashMap.put("materResource",model.materResource!!)
        if(model.categoryType!=null&&model.categoryType!!.length>0)
            hashMap.put("categoryType",model.categoryType!!)
        if(model.propertyType!=null&&model.propertyType!!.length>0)
            hashMap.put("propertyType",model.propertyType!!)
        if(model.materStatus!=null&&model.materStatus!!.length>0)
            hashMap.put("materStatus",model.materStatus!!)
        // DefaultObserver is given this activity and the progress text; only onNext is overridden
        // here.
        HttpKit3.getInstance().create(Api::class.java).materialAppsaveMaterial(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :DefaultObserver<com.elsanex.lawtree.kotlin.model.api.SaveWuliaoModel>(this@CreateWuliaoActivity,"正在创建"){
                    override fun onNext(t: com.elsanex.lawtree.kotlin.model.api.SaveWuliaoModel) {
                        // Only code 1 is handled as success; for any other code this handler does
                        // nothing and the screen stays open.
                        if(t.code==1){
                            DialogKit.getOneDialog(this@CreateWuliaoActivity,"创建成功",object :MyListener{
                                override fun event(type: BaseModel) {
                                    // Returns the response status under the key "data" to
                                    // whichever screen started this one for a result, then closes
                                    // this screen.
                                    setResult(Activity.RESULT_OK, Intent().putExtra("data", t.status as Serializable))
                                    finish()
                                }
                            },R.drawable.gou)
                        }
                    }
                })

    }
    /**
     * Shows a single-column picker over list. The selected index options1 indexes straight back
     * into the same list. The title goes to the view's text, which submit validates, and the code
     * goes to its tag, which submit sends.
     */
    private fun show(tv:TextView,list:ArrayList<IDModel>){
        val  pvOptions: OptionsPickerView<IDModel>  = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int,v:View?) {
                tv.setText(list.get(options1).title)
                tv.setTag(list.get(options1).code)
            }
        })
                .build()
        pvOptions.setPicker(list)
        pvOptions.show()
    }
    /**
     * Same as the two-argument version, but it also fires listener after writing the text and tag.
     * It passes a blank BaseModel, which the shown listeners ignore.
     */
    private fun show(tv:TextView,list:ArrayList<IDModel>,listener: MyListener){
        val  pvOptions: OptionsPickerView<IDModel>  = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int,v:View?) {
                tv.setText(list.get(options1).title)
                tv.setTag(list.get(options1).code)
                listener.event(BaseModel())
            }
        })
                .build()
        pvOptions.setPicker(list)
        pvOptions.show()
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ly_left ->{
                finish()
            }
            // Source choices carry codes 1, 2 and 3. After a pick, the property text and tag are
            // emptied, because the allowed properties depend on the source.
            R.id.tv_laiyuan ->{
                show(this.findViewById<TextView>(R.id.tv_laiyuan),
                        ArrayList<IDModel>(listOf<IDModel>(IDModel("生产","1"),IDModel("采购","2"),IDModel("其他","3"))),object :MyListener{
                    override fun event(type: BaseModel) {
                        this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_shuxing).setText("")
                        this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_shuxing).setTag("")
                    }
                })
            }
            // Category picker with an empty listener, so it behaves like the two-argument show.
            R.id.tv_leibie ->{
                show(this.findViewById<TextView>(R.id.tv_leibie),sortList,object :MyListener{
                    override fun event(type: BaseModel) {

                    }
                })
            }
            R.id.tv_shuxing ->{
                // A tag other than "1", "2" or "3", such as when no source has been chosen yet,
                // falls through to the prompt asking for a source first.
                var tag=this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_laiyuan).tag
                if(tag=="1"){
                    show(this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_shuxing),
                            ArrayList<IDModel>(listOf<IDModel>(IDModel("成品","11"),IDModel("组件/半成品","22"))))
                }else if(tag=="2"){
                    // Purchase offers property codes 1 to 5 and production offers 11 and 22. The
                    // "other" list combines both and adds 6, so each code keeps the same label in
                    // every list.
                    show(this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_shuxing),
                            ArrayList<IDModel>(listOf<IDModel>(IDModel("原材料","1"),IDModel("耗材","2"),IDModel("配件","3"),IDModel("废品","4"),IDModel("工序半成品","5"))))
                }else if(tag=="3"){
                    show(this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_shuxing),
                            ArrayList<IDModel>(listOf<IDModel>(IDModel("原材料","1"),IDModel("耗材","2"),
                                    IDModel("配件","3"),IDModel("废品","4"),IDModel("工序半成品","5"),IDModel("样品","6"),IDModel("成品","11"),
                                    IDModel("组件/半成品","22"))))
                }else{
                    DialogKit.getOneDialog(this@CreateWuliaoActivity,"请先选择来源")
                }



            }
            // Unit picker over the loaded list; its tag becomes the unit id sent as unitId.
            R.id.tv_jiliang ->{
                show(this.findViewById<TextView>(R.id.tv_jiliang),danweiList)
            }
            R.id.tv_wanglai ->{
                // Customer picker; its tag becomes the customer id and its text becomes the
                // customer name.
                show(this.findViewById<TextView>(R.id.tv_wanglai),wanglaiList)
            }
            R.id.tv_submit ->{
                // Validation stops at the first empty required field and shows that field's
                // message. It checks displayed text only, which is enough because show always
                // writes text and tag together. Code, spec, model, price, remark and customer are
                // optional.
                if(this.findViewById<EditText>(R.id.et_wuliao_name).getText() == null ||this.findViewById<EditText>(R.id.et_wuliao_name).getText()!!.length== 0){
                    DialogKit.getOneDialog(this@CreateWuliaoActivity,"请选择物料名称")
                    return
                }
                if(this.findViewById<TextView>(R.id.tv_laiyuan).getText() == null ||this.findViewById<TextView>(R.id.tv_laiyuan).getText()!!.length== 0){
                    DialogKit.getOneDialog(this@CreateWuliaoActivity,"请选择来源")
                    return
                }
                if(this.findViewById<TextView>(R.id.tv_leibie).getText() == null ||this.findViewById<TextView>(R.id.tv_leibie).getText()!!.length== 0){
                    DialogKit.getOneDialog(this@CreateWuliaoActivity,"请选择类别")
                    return
                }
                if(this.findViewById<TextView>(R.id.tv_shuxing).getText() == null ||this.findViewById<TextView>(R.id.tv_shuxing).getText()!!.length== 0){
                    DialogKit.getOneDialog(this@CreateWuliaoActivity,"请选择属性")
                    return
                }
                if(this.findViewById<TextView>(R.id.tv_jiliang).getText() == null ||this.findViewById<TextView>(R.id.tv_jiliang).getText()!!.length== 0){
                    DialogKit.getOneDialog(this@CreateWuliaoActivity,"请选择计量单位")
                    return
                }
                // Maps the source tag to a status. Source "1" gives "2", source "2" gives "1", and
                // source "3" gives "4" with property tag "5", else "2"; for example, picking 其他
                // (tag "3") with property 原材料 leaves materStatus as "2".
                var materStatus="1"//物料状态
                if(this.findViewById<TextView>(R.id.tv_laiyuan).tag.toString()=="1"){//生产
                    materStatus="2"//新增物料：1采购 2自制
                }else if (this.findViewById<TextView>(R.id.tv_laiyuan).tag.toString()=="2"){
                    materStatus="1";//新增物料：1采购 2自制
                }else if (this.findViewById<TextView>(R.id.tv_laiyuan).tag.toString()=="3") {
                    if (this.findViewById<TextView>(R.id.tv_shuxing).tag.toString()=="5"){
                        materStatus="4"
                    }else{
                        materStatus="2"//新增物料：1采购 2自制
                    }
                }
                val  model=SaveWuliaoModel()
                model.materCode=this@CreateWuliaoActivity.findViewById<EditText>(R.id.et_wuliao_code).text.toString()//物料代码
                model.materName=this@CreateWuliaoActivity.findViewById<EditText>(R.id.et_wuliao_name).text.toString()//物料名称
                model.norms=this@CreateWuliaoActivity.findViewById<EditText>(R.id.et_order_code).text.toString()//规格
                model.modal=this@CreateWuliaoActivity.findViewById<EditText>(R.id.et_hetong_code).text.toString()//型号
                // Customer is optional, so a null tag becomes an empty string, and the request
                // builder then omits customerId.
                model.customerId=if(this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_wanglai).tag==null)"" else this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_wanglai).tag.toString()//客户ID
                model.customerName=this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_wanglai).text.toString()//客户名称
                // This tag and the source, category and property tags below are set here, because
                // validation required their text and show writes text and tag together.
                model.unitId=this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_jiliang).tag.toString()//计量单位ID
                model.unitPrice=this@CreateWuliaoActivity.findViewById<EditText>(R.id.et_danjia_code).text.toString()//单价
                model.materielRemark=this@CreateWuliaoActivity.findViewById<EditText>(R.id.et_beizhu).text.toString()//备注
                // compId is read from user info with an empty default; an empty value means the
                // compId key is not sent.
                model.compId= GetUserInfo.getData(this@CreateWuliaoActivity, "compId", "") as String//公司编号
                model.createUserId= GetUserInfo.getUserId(this@CreateWuliaoActivity)//创建人的编号
                model.materResource=this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_laiyuan).tag.toString()//物料来源 1生产 2采购 3其他
                model.categoryType=this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_leibie).tag.toString()//物料类别
                model.propertyType=this@CreateWuliaoActivity.findViewById<TextView>(R.id.tv_shuxing).tag.toString()//物料属性
                model.materStatus=materStatus//物料状态
                // Validation and model building run on the main thread; the save request itself is
                // moved to an IO thread inside materialAppsaveMaterial.
                materialAppsaveMaterial(model)
            }
        }
    }

}
