/*
 * Holds one task-dispatch response: a result code, a list of Status rows describing dispatched
 * work and a list of OrderSort entries, all reached through getters and setters with no logic
 * between them. Unlike PlanScheduleBean, the outer class implements Serializable, while Status and
 * OrderSort are inner classes rather than static ones. Each row therefore keeps a hidden reference
 * to the ProcessScheduleBean that created it and must be built as bean.new Status(). Serializing a
 * row also serializes that enclosing bean and everything it holds. Most row values, counts and
 * dates included, are strings stored exactly as given.
 */
package com.elsanex.lawtree.lawtreebean;

import java.io.Serializable;
import java.util.List;

/**
 * 制造管理任务派工实体类
 */
public class ProcessScheduleBean  implements Serializable {

    /**
     * Result code as text; it is not interpreted here and stays null until set.
     */
    private String code;
    /**
     * Dispatch rows, with the list reference kept as passed, so it may be null or empty, and later
     * edits to it remain visible through the getter.
     */
    private List<Status> status;
    private List<OrderSort> orderSortMap;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Status> getStatus() {
        return status;
    }

    public void setStatus(List<Status> status) {
        this.status = status;
    }

    public List<OrderSort> getOrderSortMap() {
        return orderSortMap;
    }

    public void setOrderSortMap(List<OrderSort> orderSortMap) {
        this.orderSortMap = orderSortMap;
    }


    /**
     * As an inner class, its constructor takes the enclosing ProcessScheduleBean as a hidden
     * argument, so no row exists without an outer bean, and reflective creation must supply one.
     * It repeats most fields of PlanScheduleBean.Status and adds dispatch data such as workers,
     * quantities, waste, shift and times.
     */
    public class Status implements Serializable {
        /**
         * Both counts are free text, and no relation between them is computed; parse them before
         * comparing or adding.
         */
        private String huansuancount;
        private String paigongcount;



        public String getHuansuancount() {
            return huansuancount;
        }

        public void setHuansuancount(String huansuancount) {
            this.huansuancount = huansuancount;
        }

        public String getPaigongcount() {
            return paigongcount;
        }

        public void setPaigongcount(String paigongcount) {
            this.paigongcount = paigongcount;
        }

        /**
         * The field is named isShenChanWeiHu, but the accessor pair
         * isShenChanWeiHu/setShenChanWeiHu gives the bean property name shenChanWeiHu. Mappers
         * that work by field and mappers that work by accessor therefore see different names; an
         * unset row reads false.
         */
        private boolean isShenChanWeiHu;  //生产维护
        public boolean isShenChanWeiHu() {
            return isShenChanWeiHu;
        }
        public void setShenChanWeiHu(boolean shenChanWeiHu) {
            isShenChanWeiHu = shenChanWeiHu;
        }


        public String getDisId() {
            return disId;
        }

        public void setDisId(String disId) {
            this.disId = disId;
        }

        private  String disId;   //派工单ID



        public String getTwoUserName() {
            return twoUserName;
        }

        public void setTwoUserName(String twoUserName) {
            this.twoUserName = twoUserName;
        }

        /**
         * Each worker value is set on its own; nothing pairs oneUserName with oneJobNum or checks
         * either against twoUserName.
         */
        private  String  twoUserName;

        public String getOneJobNum() {
            return oneJobNum;
        }

        public void setOneJobNum(String oneJobNum) {
            this.oneJobNum = oneJobNum;
        }

        private String oneJobNum;

        public String getOneUserName() {
            return oneUserName;
        }

        public void setOneUserName(String oneUserName) {
            this.oneUserName = oneUserName;
        }

        private String oneUserName;

        public String getQualityNum() {
            return qualityNum;
        }

        public void setQualityNum(String qualityNum) {
            this.qualityNum = qualityNum;
        }

        /**
         * qualityNum, workWaste, materielWaste, pgsum and outsourceNum are strings with no sums or
         * checks between them. To add qualityNum "45" and workWaste "5", a caller must parse both
         * first, because string concatenation would give "455".
         */
        private String qualityNum;  //合格数量

        public String getWorkWaste() {
            return workWaste;
        }

        public void setWorkWaste(String workWaste) {
            this.workWaste = workWaste;
        }

        private String workWaste;  //工序浪费

        public String getMaterielWaste() {
            return materielWaste;
        }

        public void setMaterielWaste(String materielWaste) {
            this.materielWaste = materielWaste;
        }

        private String materielWaste;  //物料浪费

        public Long getPgTime() {
            return pgTime;
        }

        public void setPgTime(Long pgTime) {
            this.pgTime = pgTime;
        }

        /**
         * Boxed Long, so it is null when absent, and unboxing it to long without a null check
         * throws NullPointerException.
         */
        private  Long pgTime;



        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * A per-row text status that shares only its name with the outer bean's status list; the
         * two are unrelated here.
         */
        private String status;  //生产状态

        public String getDayType() {
            return dayType;
        }

        public void setDayType(String dayType) {
            this.dayType = dayType;
        }

        /**
         * Stored as free text; no set of allowed values is enforced, and an unset row holds null.
         */
        private String dayType;   //上午，下午，晚上


        public String getCloseRemark() {
            return closeRemark;
        }

        public void setCloseRemark(String closeRemark) {
            this.closeRemark = closeRemark;
        }

        private String closeRemark;  //关闭备注


        public String getPgsum() {
            return pgsum;
        }

        public void setPgsum(String pgsum) {
            this.pgsum = pgsum;
        }

        private String pgsum;     //派工数量


        public String getOutsourceNum() {
            return outsourceNum;
        }

        public void setOutsourceNum(String outsourceNum) {
            this.outsourceNum = outsourceNum;
        }

        private String outsourceNum;   //外协发放数量




        public int getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(int ordertype) {
            this.ordertype = ordertype;
        }

        /**
         * This primitive has no comment here, and an unset row reads 0; in PlanScheduleBean.Status
         * the comment gives 0 as the first order type.
         */
        private int ordertype;

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        /**
         * An unset row reads 0. orderStopName beside it is neither set nor cleared when this value
         * changes.
         */
        private int orderState;

        public String getOrderStopName() {
            return orderStopName;
        }

        public void setOrderStopName(String orderStopName) {
            this.orderStopName = orderStopName;
        }

        private String orderStopName;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        private String categoryName;   //产品分类


        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }
        /**
         * Both dates are plain strings, and deliveryDate is independent of deliveryTime further
         * down; the class never reconciles them.
         */
        private String createDate;   //历史记录    创建时间
        private String deliveryDate;

     

        public String getVerName() {
            return verName;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

        private String verName; //版本号

        public String getWeightUinitId() {
            return weightUinitId;
        }

        public void setWeightUinitId(String weightUinitId) {
            this.weightUinitId = weightUinitId;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        private String weightUinitId;   //单位重量
        private String weight;  //单件重量

        public String getMaterCodeNick() {
            return materCodeNick;
        }

        public void setMaterCodeNick(String materCodeNick) {
            this.materCodeNick = materCodeNick;
        }

        private String materCodeNick;  //昵称

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getOnstreamTime() {
            return onstreamTime;
        }

        public void setOnstreamTime(String onstreamTime) {
            this.onstreamTime = onstreamTime;
        }

        public String getCompletionTime() {
            return completionTime;
        }

        public void setCompletionTime(String completionTime) {
            this.completionTime = completionTime;
        }

        private String deliveryTime;
        /**
         * Nothing here requires completionTime to be later than onstreamTime, or to be set at all.
         */
        private String onstreamTime;    //上机时间
        private String completionTime;  //完成时间

        public String getPlanCode() {
            return planCode;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getBlueprintUrl() {
            return blueprintUrl;
        }

        public void setBlueprintUrl(String blueprintUrl) {
            this.blueprintUrl = blueprintUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getIsAll() {
            return isAll;
        }

        public void setIsAll(int isAll) {
            this.isAll = isAll;
        }

        public String getProcedureMemo() {
            return procedureMemo;
        }

        public void setProcedureMemo(String procedureMemo) {
            this.procedureMemo = procedureMemo;
        }

        public String getUpProcedureNum() {
            return upProcedureNum;
        }

        public void setUpProcedureNum(String upProcedureNum) {
            this.upProcedureNum = upProcedureNum;
        }

        private String planCode;    //计划编号
        private String planId;      //计划Id
        private String blueprintUrl;    //蓝图
        private String picUrl;          //成品图纸
        /**
         * An int flag whose unset value is 0; any integer is accepted.
         */
        private int isAll;              //是否全局
        private String procedureMemo;   //参考工序
        private String upProcedureNum;  //上一道工序完成数量

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        private String compName;  //客户名称

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getProcedureId() {
            return procedureId;
        }

        public void setProcedureId(String procedureId) {
            this.procedureId = procedureId;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getFinishNum() {
            return finishNum;
        }

        public void setFinishNum(String finishNum) {
            this.finishNum = finishNum;
        }

        private String productId;  //货品id
        private String modelId;  //材质id
        private String procedureId;  //工序id
        private String memo;  //特殊要求
        private String finishNum;  //完成数

        public String getMaterCode() {
            return materCode;
        }

        public void setMaterCode(String materCode) {
            this.materCode = materCode;
        }

        public String getMaterName() {
            return materName;
        }

        public void setMaterName(String materName) {
            this.materName = materName;
        }

        public String getNorms() {
            return norms;
        }

        public void setNorms(String norms) {
            this.norms = norms;
        }

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        private String materCode;  //货品编码
        private String materName;  //货品型号/名称
        private String norms;  //规格
        private String procedureName;  //工序名称
        private String model;  // 材质
        private String orderCode;  //计划编号

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public String getPerformDate() {
            return performDate;
        }

        public void setPerformDate(String performDate) {
            this.performDate = performDate;
        }

        /**
         * As in PlanScheduleBean.Status, the lowercase d stays in the accessor names, so
         * introspection sees the property dOrderDate.
         */
        public String getdOrderDate() {
            return dOrderDate;
        }

        public void setdOrderDate(String dOrderDate) {
            this.dOrderDate = dOrderDate;
        }

        private String finishDate;  //完成日期
        private String performDate;  //业务日期
        private String dOrderDate;  //计划完成日期
        /**
         * A text flag separate from both the int orderState and the String status above; none of
         * them is derived from another.
         */
        private String state; //订单状态标识


        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        private String dicName; //状态名称

        public String getDicName() {
            return dicName;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }

        public String getTaskNum() {
            return taskNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        private String taskNum; //任务编号

        /**
         * These colour fields have getters but no setters, so a row built here reads 0 for each of
         * them unless something writes the fields directly.
         */
        private int warnStatus;   //颜色状态（黄色，红色）
        private int redStatus;
        private int yellowStatus;

        public int getWarnStatus() { return warnStatus; }
        public int getRedStatus() { return redStatus; }
        public int getYellowStatus() { return yellowStatus; }

        private String remarks; //备注
        private String taskId;  //任务id  是否全局跳转时要用到

    }

    /**
     * An inner class like Status, so it also needs an enclosing bean to be created and brings that
     * bean along when serialized. It holds one sort value and its type as unchecked strings.
     */
    public class OrderSort implements Serializable {

        private String sortVal;

        public String getSortVal() {
            return sortVal;
        }

        public void setSortVal(String sortVal) {
            this.sortVal = sortVal;
        }

        public String getSortType() {
            return sortType;
        }

        public void setSortType(String sortType) {
            this.sortType = sortType;
        }

        private String sortType;
    }

}
