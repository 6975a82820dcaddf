package com.elsanex.lawtree.kotlin.myinterface

import com.elsanex.lawtree.kotlin.model.api.HomeBannerModel
import com.elsanex.lawtree.kotlin.model.api.LeiBieModel
import com.elsanex.lawtree.kotlin.model.api.LoginModel
import com.elsanex.lawtree.kotlin.model.api.SaveWuliaoModel
import com.elsanex.lawtree.kotlin.model.api.YujingModel

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 请求处理
 */

interface Api {

    //用户登录
    @FormUrlEncoded
    @POST("userapp/loginUser")
    fun userapploginUser(
            @Field("mobile") mobile: String,
            @Field("password") password: String): Observable<LoginModel>

    //采购保存
    @FormUrlEncoded
    @POST("purchaseOrder/savePurchaseOrder")
    fun purchaseOrdersavePurchaseOrder(
            @Field("sessionManager") sessionManager: String,
            @Field("purchaseOrderFormStr") purchaseOrderFormStr: String): Observable<ResponseBody>


    //采购查询
    @GET("purchaseOrder/selectPurchaseNeedList")
    fun purchaseOrderselectPurchaseNeedList(
            @QueryMap map: HashMap<String, Any?>): Observable<ResponseBody>

    //采购提交
    @FormUrlEncoded
    @POST("purchaseOrder/submitPurchaseNeed")
    fun purchaseOrdersubmitPurchaseNeed(
            @FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    //采购关闭
    @FormUrlEncoded
    @POST("purchaseOrder/closePurchaseNeed")
    fun purchaseOrderclosePurchaseNeed(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    //预警
    @FormUrlEncoded
    @POST("orderWarnApi/getOrderWarnByType")
    fun orderWarnApigetOrderWarnByType(
            @FieldMap map: HashMap<String, Any>): Observable<YujingModel>


    //销售订单停止
    @FormUrlEncoded
    @POST("orderStopApi/orderStop")
    fun orderStopApiorderStop(
            @FieldMap map: HashMap<String, Any?>): Observable<ResponseBody>


    //生产计划查询
    @GET("productionPlan/selectProductionPlanList")
    fun productionPlanselectProductionPlanList(
            @QueryMap map: HashMap<String, Any>): Observable<ResponseBody>

    //生产任务数量获取
    @GET("productionTaskREST/getNum")
    fun productionTaskRESTgetNum(
            @Query("taskId") taskId: String): Observable<ResponseBody>


    //生产任务数量删除
    @GET("productionTaskREST/delNum")
    fun productionTaskRESTdelNum(
            @Query("disId") disId: String): Observable<ResponseBody>

    //生产任务数量设置
    @GET("productionTaskREST/setNum")
    fun productionTaskRESTsetNum(
            @Query("disId") disId: String,
            @Query("num") num: Int): Observable<ResponseBody>

    //按任务查询人员
    @GET("productionTaskREST/userBytaskId")
    fun productionTaskRESTuserBytaskId(
            @QueryMap map: HashMap<String, Any>): Observable<ResponseBody>

    //生产任务保存或更新
    @FormUrlEncoded
    @POST("productionTaskREST/saveorUpdate")
    fun productionTaskRESTsaveorUpdate(
            @FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    //生产任务关闭
    @FormUrlEncoded
    @POST("productionTaskREST/closeProductionTask")
    fun productionTaskRESTcloseProductionTask(
            @FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    //生产任务人员获取
    @FormUrlEncoded
    @POST("productionTaskREST/getUsers")
    fun productionTaskRESTgetUsers(
            @Field("taskId") taskId: String): Observable<ResponseBody>

    //质检任务列表
    @GET("taskQuality/listTaskQuality")
    fun taskQualitylistTaskQuality(
            @QueryMap map: HashMap<String, Any>): Observable<ResponseBody>

    //质检任务获取
    @FormUrlEncoded
    @POST("taskQuality/qualityTask")
    fun taskQualityqualityTask(
            @FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    //按订单类型获取订单数量统计
    @FormUrlEncoded
    @POST("orderSumApi/getOrderNumSumByOrderType")
    fun orderSumApigetOrderNumSumByOrderType(
            @FieldMap map:HashMap<String, Any?>): Observable<ResponseBody>

    //获取生产统计
    @FormUrlEncoded
    @POST("orderSumApi/getOrderSumByOrderTypeAndSumType")
    fun orderSumApigetOrderSumByOrderTypeAndSumType(
            @FieldMap map:HashMap<String, Any?>): Observable<ResponseBody>

    //消息提醒获取
    @GET("message/getMsgList")
    fun messagegetMsgList(
            @QueryMap map: HashMap<String, Any>): Observable<ResponseBody>

    //消息读取修改
    @FormUrlEncoded
    @POST("message/updateMessageStatus")
    fun messageupdateMessageStatus(
            @Field("sendId") sendId: String,
            @Field("readStatus") readStatus: String): Observable<ResponseBody>

    //消息种类
    @GET("message/getMessageType")
    fun messagegetMessageType(
            @Query("uuid") uuid: String): Observable<ResponseBody>

    //替换信息获取
    @FormUrlEncoded
    @POST("repertoryOutAndIn/getProcedureMater")
    fun repertoryOutAndIngetProcedureMater(
            @Field("compId") compId: String,
            @Field("materDatas") materDatas: String,
            @Field("uuid") uuid: String): Observable<ResponseBody>

    //领料获取任务
    @GET("repertoryOutAndIn/getProcedureMaterTrans")
    fun repertoryOutAndIngetProcedureMaterTrans(
            @QueryMap map: HashMap<String, Any>): Observable<ResponseBody>


    //计划物料查询
    @GET("repertoryOutAndIn/selectPlanMateriel")
    fun repertoryOutAndInselectPlanMateriel(
            @QueryMap map:HashMap<String, Any>): Observable<ResponseBody>

    //库存查询
    @GET("repertoryOutAndIn/selectRepertory")
    fun repertoryOutAndInselectRepertory(
            @QueryMap map:HashMap<String, Any>): Observable<ResponseBody>

    //未处理列表
    @GET("repertoryOutAndIn/undealList")
    fun repertoryOutAndInundealList(
            @QueryMap map:HashMap<String, Any>): Observable<ResponseBody>


    //入库（无包装）
    @FormUrlEncoded
    @POST("repertoryOutAndIn/addRepertoryNoPack")
    fun repertoryOutAndInaddRepertoryNoPack(
            @FieldMap map:HashMap<String, Any>): Observable<ResponseBody>

    //出库
    @FormUrlEncoded
    @POST("repertoryOutAndIn/subRepertory")
    fun repertoryOutAndInsubRepertory(
            @FieldMap map:HashMap<String, Any>): Observable<ResponseBody>


    //库区库位
    @GET("repertoryOutAndIn/getInfosByArea")
    fun repertoryOutAndIngetInfosByArea(
            @QueryMap map:HashMap<String, Any>): Observable<ResponseBody>

    //入库
    @FormUrlEncoded
    @POST("repertoryOutAndIn/addRepertory")
    fun repertoryOutAndInaddRepertory(
            @FieldMap map:HashMap<String, Any>): Observable<ResponseBody>

    //新建出入库
    @FormUrlEncoded
    @POST("repertoryOutAndIn/AddOrSubRepertoryByCreateNew")
    fun repertoryOutAndInAddOrSubRepertoryByCreateNew(
            @FieldMap map:HashMap<String, Any>): Observable<ResponseBody>


    //销售保存
    @FormUrlEncoded
    @POST("appsalesorder/saveSalesOrder")
    fun appsalesordersaveSalesOrder(
            @Field("sessionManager") sessionManager: String,
            @Field("salesOrderFormStr") salesOrderFormStr: String): Observable<ResponseBody>

    //物料数据获取
    @GET("appsalesorder/getMaterialData")
    fun appsalesordergetMaterialData(
            @QueryMap map: HashMap<String, Any>): Observable<ResponseBody>

    //物料保存
    @FormUrlEncoded
    @POST("materialApp/saveMaterial")
    fun materialAppsaveMaterial(
            @FieldMap map: HashMap<String, Any>): Observable<SaveWuliaoModel>

    //首页轮播图图片接口
    @GET("appImg/listImage")
    fun appImglistImage(): Observable<HomeBannerModel>


    //获取单位
    @GET("materialApp/getWeightUnit")
    fun materialAppgetWeightUnit(
            @Query("compId") compId: String): Observable<ResponseBody>

    //获取物料种类
    @GET("materialApp/getSelectList")
    fun materialAppgetSelectList(
            @Query("compId") compId: String,
            @Query("compType") compType: String
    ): Observable<LeiBieModel>

    //角色列表
    @GET("appIndex/roleList")
    fun appIndexroleList(
            @QueryMap map: HashMap<String, Any>
    ): Observable<ResponseBody>

    //外部公司查询
    @GET("companyOutForApp/selCompanyOut")
    fun companyOutForAppselCompanyOut(
            @QueryMap map: HashMap<String, Any>
    ): Observable<ResponseBody>
}
