/*
 * Holds one response for a production view: a result code plus three independent lists, namely
 * procedure entries with id and name, task rows in status with plan, order, material, procedure,
 * timing and user fields, and records in taskRecord with worker, quantities and submission time.
 * Everything is plain get/set storage with no logic, so the lists are linked only by values
 * callers match themselves, such as procedureId and procedureName. Every row type is a non-static
 * inner class, so each row keeps a reference to its enclosing ShenChanTaskBean. Quantities and
 * most ids are text and must be parsed by callers.
 */
package com.elsanex.lawtree.lawtreebean;

import java.io.Serializable;
import java.util.List;

/**
 * @case: 生产界面类
 */
public class ShenChanTaskBean implements Serializable{

    /**
     * Result code as text; the sample in RepertoryListBean shows "00000", so compare with equals,
     * since parsing it to the number 0 loses its five-digit form.
     */
    private String code;
    /**
     * Procedure entries; their int procedureId can be matched directly against TaskRecord ids, but
     * only after conversion against Status ids.
     */
    private List<ProcedureAry> procedureAry;
    /**
     * Named status but holds the task rows; null until set, and the getter returns the same list
     * the setter stored, without copying.
     */
    private List<Status> status;
    /**
     * Each record carries its own material, order and procedure fields rather than a reference to
     * a Status row.
     */
    private List<TaskRecord> taskRecord;

    public List<ProcedureAry> getProcedureAry() {
        return procedureAry;
    }

    public List<TaskRecord> getTaskRecord() {
        return taskRecord;
    }

    public void setTaskRecord(List<TaskRecord> taskRecord) {
        this.taskRecord = taskRecord;
    }

    public void setProcedureAry(List<ProcedureAry> procedureAry) {
        this.procedureAry = procedureAry;
    }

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

    /**
     * Non-static and Serializable: serializing one TaskRecord also writes its hidden reference to
     * the enclosing ShenChanTaskBean, and with it every list that bean holds.
     */
    public class TaskRecord implements Serializable {
        private String dicName;
        private String materName;
        private String performDate;
        private String orderCodeNick;
        private String model;
        private String price;
        private String norms;
        /**
         * Counts such as finishNum, taskNum and planNum are text, so sorting or comparing them as
         * strings goes wrong: "9".compareTo("10") is positive, putting 9 after 10; parse first.
         */
        private String finishNum;
        private String dOrderDate;
        private String materCodeNick;
        private String workerName;
        private String taskNum;
        private String picUrl;
        /**
         * Primitive int, so it reads 0 when never set, and an unset value cannot be told apart
         * from an explicit 0.
         */
        private int isAll;
        private String submitDate;
        private String procedureName;
        /**
         * int here and in ProcedureAry, but String in Status, so matching a Status row to a
         * procedure needs conversion: for id 1, String.valueOf(1) gives "1", which equals a Status
         * procedureId holding "1".
         */
        private int procedureId;
        private String planNum;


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

        public String getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public int getProcedureId() {
            return procedureId;
        }

        public void setProcedureId(int procedureId) {
            this.procedureId = procedureId;
        }

        public String getTaskNum() {
            return taskNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }

        public String getFinishNum() {
            return finishNum;
        }

        public void setFinishNum(String finishNum) {
            this.finishNum = finishNum;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMaterCodeNick() {
            return materCodeNick;
        }

        public void setMaterCodeNick(String materCodeNick) {
            this.materCodeNick = materCodeNick;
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

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getOrderCodeNick() {
            return orderCodeNick;
        }

        public void setOrderCodeNick(String orderCodeNick) {
            this.orderCodeNick = orderCodeNick;
        }

        /**
         * The lowercase d after get keeps the getter paired with field dOrderDate; under JavaBeans
         * naming getdOrderDate yields property dOrderDate while getDOrderDate would yield
         * DOrderDate, so renaming changes the property name reflection-based tools see.
         */
        public String getdOrderDate() {
            return dOrderDate;
        }

        public void setdOrderDate(String dOrderDate) {
            this.dOrderDate = dOrderDate;
        }

        public String getPerformDate() {
            return performDate;
        }

        public void setPerformDate(String performDate) {
            this.performDate = performDate;
        }

        public String getDicName() {
            return dicName;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }
    }


    /**
     * Only procedureName and procedureId of the sample's keys have fields here; remarks,
     * procedureType and memo have nowhere to land in this class.
     */
    public class ProcedureAry implements Serializable{
        /**
         * remarks : null
         * procedureName : 装配
         * procedureId : 1
         * procedureType : 3
         * memo : 2020-04-17 17:35:39 禁用装配,2020-04-17 17:35:48 管理员
         */

        private String procedureName;
        /**
         * Primitive int: an entry whose id was never set reads 0, so 0 cannot signal absence.
         */
        private int procedureId;

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public int getProcedureId() {
            return procedureId;
        }

        public void setProcedureId(int procedureId) {
            this.procedureId = procedureId;
        }
    }

    /**
     * One user attached to a Status row through userInfoList; being non-static it can only be
     * created against an enclosing bean, e.g. bean.new UserInfoVO().
     */
    public class UserInfoVO implements Serializable {

        private String jobNo;
        private String userName;
        private String uuid;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getJobNo() {
            return jobNo;
        }

        public void setJobNo(String jobNo) {
            this.jobNo = jobNo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }


    /**
     * Every id in this row, including procedureId, planId, taskId and productId, is text, unlike
     * the int procedureId of ProcedureAry and TaskRecord.
     */
    public class Status implements Serializable{

        /**
         * Primitive int defaulting to 0, as isAll does in TaskRecord.
         */
        private int isAll;
        private String dicName;
        private String materName;
        /**
         * Quantities here are text: the difference of "10" and "4" is 6 only after
         * Integer.parseInt on each, and decimal text such as "0.00" makes parseInt throw
         * NumberFormatException, so use new BigDecimal for those.
         */
        private String planNum;
        private String norms;
        private String taskNum;
        private String upProcedureNum;
        /**
         * Free text; no set of allowed values is enforced in this class.
         */
        private String state;
        private String completionTime;
        private String materCode;
        private String onstreamTime;
        private String weight;
        private String compName;
        private String weightUinitId;
        private String procedureName;
        private String model;
        private String productId;
        private String orderCode;
        private String verName;
        private String orderNum;
        private String modelId;
        private String procedureId;
        private String remarks;
        private String materielRemark;
        private String planCode;
        private String memo;
        private String finishNum;
        private String planId;
        private String procedureMemo;
        private String procedureBoard;

        private String tranchageNum;
        private String taskId;
        private String performDate;
        private String finishDate;
        private String picUrl;
        private String dOrderDate;
        /**
         * Both URL fields are plain text with no format check and stay null when not set.
         */
        private String blueprintUrl;

        /**
         * May be null when no users were set, so check before iterating; the getter hands back the
         * stored list itself.
         */
        private List<UserInfoVO> userInfoList;
        /**
         * These three flags have getters but no setters in this class, so they stay 0 unless
         * filled by direct field access such as a reflective mapper; per the field comments 0
         * means not overdue and no mark shown.
         */
        private int redStatus;  //1 超时完工 0 未超时
        private int yellowStatus;//1 任务即将超时，工序数未完成 0 未超时
        private int warnStatus;//1 需要显示X /!号   0 不显示 (超时完工上才会有)


        public String getVerName() {
            return verName;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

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

        public String getMaterielRemark() {
            return materielRemark;
        }

        public void setMaterielRemark(String materielRemark) {
            this.materielRemark = materielRemark;
        }


        public List<UserInfoVO> getUserInfoList() {
            return userInfoList;
        }

        public void setUserInfoList(List<UserInfoVO> userInfoList) {
            this.userInfoList = userInfoList;
        }

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }

        public String getProcedureBoard() {
            return procedureBoard;
        }

        public void setProcedureBoard(String procedureBoard) {
            this.procedureBoard = procedureBoard;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getTranchageNum() {
            return tranchageNum;
        }

        public void setTranchageNum(String tranchageNum) {
            this.tranchageNum = tranchageNum;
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

        /**
         * Returns text, unlike getProcedureId in TaskRecord and ProcedureAry, which returns int;
         * compare against String.valueOf(id) with equals.
         */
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
         * Same lowercase-d getter naming as in TaskRecord, for the same property-name reason.
         */
        public String getdOrderDate() {
            return dOrderDate;
        }

        public void setdOrderDate(String dOrderDate) {
            this.dOrderDate = dOrderDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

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

        public int getWarnStatus() {
            return warnStatus;
        }

        public int getRedStatus() {
            return redStatus;
        }

        public int getYellowStatus() {
            return yellowStatus;
        }
    }
}
