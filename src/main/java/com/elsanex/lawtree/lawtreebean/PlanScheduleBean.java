/*
 * Holds one plan-schedule response: a result code, a list of Status rows and a list of OrderSort
 * entries, all set and read through plain getters and setters. Nothing in the class computes,
 * checks or links these values. Each setter stores the reference it is given, and each getter
 * returns that same reference, so a list changed after it was set is seen through the bean. The
 * outer class does not implement Serializable, but its two nested classes are static and do. A row
 * or a sort entry can therefore be serialized alone, while Java serialization of the whole bean
 * throws NotSerializableException.
 */
package com.elsanex.lawtree.lawtreebean;

import java.io.Serializable;
import java.util.List;

/**
 * 制造管理计划排程实体类
 */
public class PlanScheduleBean {

    /**
     * Result code of the response, kept as text; the class gives no meaning to any value, and it
     * stays null until setCode runs.
     */
    private String code;
    /**
     * Schedule rows. The field is null until setStatus is called, and an empty list is stored as
     * given, so callers must tell those two cases apart.
     */
    private List<Status> status;
    /**
     * Despite the Map in its name, this is a List of OrderSort pairs, and it keeps the order the
     * caller supplied.
     */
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

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list also show
     * through getStatus.
     */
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
     * One schedule row. As a static nested class it holds no reference to a PlanScheduleBean, so
     * new PlanScheduleBean.Status() works without an outer instance. Almost every value, including
     * counts and dates, is a String, and nothing here checks its format or range.
     */
    public static class Status implements Serializable {

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        /**
         * Returns the primitive field, so a row whose type was never set reads 0. That equals the
         * first code in the field comment, so an unset row and a row of type 0 cannot be told
         * apart.
         */
        public int getOrdertype() {
            return ordertype;
        }

        private String categoryName;   //产品分类

        public String getToProductionDate() {
            return toProductionDate;
        }

        public void setToProductionDate(String toProductionDate) {
            this.toProductionDate = toProductionDate;
        }

        /**
         * Free-text date with no parsing; its format is whatever the producer wrote.
         */
        private String toProductionDate;


        public void setOrdertype(int ordertype) {
            this.ordertype = ordertype;
        }

        /**
         * An unset row reads 0, which the field comment gives as the normal state, so a row with
         * no state data looks like an open order.
         */
        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getOrderStopName() {
            return orderStopName;
        }

        public void setOrderStopName(String orderStopName) {
            this.orderStopName = orderStopName;
        }

        private int ordertype;   //订单类型 0IS  1 一般订单

        private int orderState;  //订单状态 0  正常  1关闭或暂停

        /**
         * By the field comments this matters only when orderState is 1, but nothing here clears it
         * when the state goes back to 0.
         */
        private String orderStopName; //订单暂停或关闭的原因

        private String verName; //版本号

        public String getVerName() {
            return verName;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

        /**
         * The unit is kept as a string next to weight, and no conversion is done here, so pairing
         * the two is left to the reader.
         */
        private String weightUinitId;   //单位重量
        private String weight;  //单件重量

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

        /**
         * These counts are held as text next to planNum and finishNum. To compare planNum "100"
         * with actualFinNum "40", a caller must parse both first, and must handle a null or
         * non-numeric value itself.
         */
        private String actualFinNum;

        private String planNum; //计划数

        public String getActualFinNum() {
            return actualFinNum;
        }

        public void setActualFinNum(String actualFinNum) {
            this.actualFinNum = actualFinNum;
        }

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }


        /**
         * Separate from productId further down; the class keeps both and never relates them.
         */
        private String productionId;//产品编号
        private String  unitName;//数量单位



        public String getProductionId() {
            return productionId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setProductionId(String productionId) {
            this.productionId = productionId;
        }

        private String materCodeNick;  //昵称
        public String getMaterCodeNick() {
            return materCodeNick;
        }

        public void setMaterCodeNick(String materCodeNick) {
            this.materCodeNick = materCodeNick;
        }

        /**
         * The delivery date and the two cycle dates are independent strings. Nothing makes
         * beginTime come before endTime, or either come before deliveryTime.
         */
        private String deliveryTime;//交货日期
        private String beginTime;   //生产周期起始日期
        private String endTime;     //生产周期结束日期

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        private String planCode;    //计划编号
        private String planId;      //计划Id
        private String blueprintUrl;    //蓝图
        private String picUrl;          //成品图纸
        /**
         * This flag is an int, not a boolean, so any integer can be stored, and an unset row reads
         * 0.
         */
        private int isAll;              //是否全局
        private String procedureMemo;   //参考工序
        /**
         * Count text from the preceding procedure, kept apart from this row's finishNum; no
         * difference between them is computed.
         */
        private String upProcedureNum;  //上一道工序完成数量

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

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        private String compName;    //客户名称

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
        private String materName;  //货品名称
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
         * The accessor names keep the lowercase d, so java.beans introspection derives the
         * property name dOrderDate from this pair.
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
         * A text status kept apart from the int orderState, and dicName beside it is set on its
         * own; none of the three is derived from another.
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
         * The three colour fields have getters but no setters, so this class gives no way to
         * assign them. A row built here reads 0 for each of them unless something writes the
         * fields directly.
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
     * One sort criterion held as two strings, a value and a type. The class neither checks them
     * nor defines their allowed values, and like Status it is static and can be serialized on its
     * own.
     */
    public static class OrderSort implements Serializable {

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
