/*
 * Models a payload nested three levels deep: the outer object holds one DataNext, DataNext holds a
 * list of rows, and each rows entry carries the fields of one line, from plan and material
 * identifiers to quantities, times and operator names. Equality and hashing pass down the chain:
 * the outer object compares its DataNext, which compares its rows list, and List.equals then
 * compares each rows element. Because rows overrides neither equals nor hashCode, that last step
 * is object identity, so payloads with field-for-field identical rows are still unequal unless
 * they share the same row objects. DataNext and rows are non-static inner classes, so building a
 * row requires an existing DataNext, which in turn requires an OutLibrary.
 */
package com.elsanex.lawtree.cp.bean;

import java.util.List;

/**
 * 描述：出库data
 */
public class OutLibrary extends Base{

    /**
     * May be null; equals treats two null values as equal and hashCode maps null to 59.
     */
    private DataNext data;

    /**
     * equals calls this on the other object, so a subclass can override it to refuse equality with
     * a plain OutLibrary and keep equals symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof OutLibrary;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OutLibrary)) {
            return false;
        }
        OutLibrary other = (OutLibrary) o;
        // The instanceof test covers one direction and this call the other, so a subclass on
        // either side gets a say.
        if (!other.canEqual(this)) {
            return false;
        }
        DataNext thisData = getData();
        DataNext otherData = other.getData();
        return thisData == null ? otherData == null : thisData.equals(otherData);
    }

    @Override
    public int hashCode() {
        DataNext thisData = getData();
        // The hashes chain: a null data gives 59, a data with null rows gives 59 + 59 = 118, and
        // an empty rows list gives 59 + (59 + 1) = 119.
        return 59 + (thisData == null ? 0 : thisData.hashCode());
    }

    public DataNext getData() {
        return data;
    }

    public void setData(DataNext data) {
        this.data = data;
    }

    /**
     * Inner class, so each instance holds a reference to its enclosing OutLibrary; unlike the
     * outer class it overrides toString.
     */
    public class DataNext{

        /**
         * Package-private and reached through the accessors below; null is accepted throughout
         * equals, hashCode and toString.
         */
        List<rows> rows;

        public boolean canEqual(Object o) {
            return o instanceof DataNext;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof DataNext)) {
                return false;
            }
            DataNext other = (DataNext) o;
            if (!other.canEqual(this)) {
                return false;
            }
            List<rows> thisRows = getRows();
            List<rows> otherRows = other.getRows();
            // List.equals walks both lists in order, so the same rows in a different order make
            // two DataNext values unequal.
            return thisRows == null ? otherRows == null : thisRows.equals(otherRows);
        }

        @Override
        public int hashCode() {
            List<rows> thisRows = getRows();
            return 59 + (thisRows == null ? 0 : thisRows.hashCode());
        }

        @Override
        public String toString() {
            // Prints each row through List.toString, and because rows has no toString of its own,
            // each element shows as its class name and identity hash.
            return "OutLibrary.DataNext(rows=" + getRows() + ")";
        }

        public List<rows> getRows() {
            return rows;
        }

        public void setRows(List<rows> rows) {
            this.rows = rows;
        }

        /**
         * Nested one level deeper, so creating an instance needs a DataNext instance. Its int
         * fields read 0 when never set, so an unset id and a real 0 look the same.
         */
        public class rows{
            /**
             * detailId, areaId, locationId and position are int, while planId, materId and the
             * other ids are String, so matching ids across this record needs a conversion.
             */
            int detailId;
            String planId;
            String planCode;
            /**
             * planNum and taskNum are text like planId and planCode, so a missing value is null
             * rather than zero.
             */
            String planNum;
            String taskNum;
            int areaId;
            int locationId;
            int position;
            String materielType;
            String purchOrderId;
            String materId;
            /**
             * moreNum, readyNumber, needNumber, number, actualNum and repertoryNum hold quantities
             * as text; arithmetic needs a parse, which fails on null or non-numeric values.
             */
            String moreNum;
            String readyNumber;
            String forMaterId;
            String sourceDetailId;
            String materielRemark;
            String orderRemark;
            String orderMemo;
            String closeRemark;
            String memo;
            String needNumber;
            String number;
            String actualNum;
            /**
             * Times are plain strings with no format enforced here, so comparing or sorting them
             * depends on the format they arrive in.
             */
            String comfirmTime;
            String businessTarget;
            /**
             * isComfirm, businessType, ordertype and orderState are bare int codes whose meaning
             * is not defined in this class.
             */
            int isComfirm;
            int businessType;
            String operateTime;
            String operator;
            String businessOperator;
            String businessCode;
            String materName;
            String matercodeNick;
            String norms;
            String model;
            String categoryVal;
            String repertoryNum;
            String addOrSubRepertoryCode;
            /**
             * These six fields are private and the rest package-private; private members of an
             * inner class stay reachable from the enclosing top-level class, so the difference
             * only matters to code outside it.
             */
            private int ordertype;
            private int orderState;
            private String orderStopName;
            private String weight;
            /**
             * The spelling Uinit carries into the accessor names, so callers must use
             * getWeightUinitId as written.
             */
            private String weightUinitId;
            private String verName;
            /**
             * dicName, verId and thickness go back to package-private visibility after the private
             * run above.
             */
            String dicName;
            String verId;
            String thickness;

            /**
             * The accessors below do no checking or conversion; each setter overwrites its field
             * with whatever it is given, null included.
             */
            public int getDetailId() {
                return detailId;
            }

            public void setDetailId(int detailId) {
                this.detailId = detailId;
            }

            public String getPlanId() {
                return planId;
            }

            public void setPlanId(String planId) {
                this.planId = planId;
            }

            public String getPlanCode() {
                return planCode;
            }

            public void setPlanCode(String planCode) {
                this.planCode = planCode;
            }

            public String getPlanNum() {
                return planNum;
            }

            public void setPlanNum(String planNum) {
                this.planNum = planNum;
            }

            public String getTaskNum() {
                return taskNum;
            }

            public void setTaskNum(String taskNum) {
                this.taskNum = taskNum;
            }

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public int getLocationId() {
                return locationId;
            }

            public void setLocationId(int locationId) {
                this.locationId = locationId;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getMaterielType() {
                return materielType;
            }

            public void setMaterielType(String materielType) {
                this.materielType = materielType;
            }

            public String getPurchOrderId() {
                return purchOrderId;
            }

            public void setPurchOrderId(String purchOrderId) {
                this.purchOrderId = purchOrderId;
            }

            public String getMaterId() {
                return materId;
            }

            public void setMaterId(String materId) {
                this.materId = materId;
            }

            public String getMoreNum() {
                return moreNum;
            }

            public void setMoreNum(String moreNum) {
                this.moreNum = moreNum;
            }

            public String getReadyNumber() {
                return readyNumber;
            }

            public void setReadyNumber(String readyNumber) {
                this.readyNumber = readyNumber;
            }

            public String getForMaterId() {
                return forMaterId;
            }

            public void setForMaterId(String forMaterId) {
                this.forMaterId = forMaterId;
            }

            public String getSourceDetailId() {
                return sourceDetailId;
            }

            public void setSourceDetailId(String sourceDetailId) {
                this.sourceDetailId = sourceDetailId;
            }

            public String getMaterielRemark() {
                return materielRemark;
            }

            public void setMaterielRemark(String materielRemark) {
                this.materielRemark = materielRemark;
            }

            public String getOrderRemark() {
                return orderRemark;
            }

            public void setOrderRemark(String orderRemark) {
                this.orderRemark = orderRemark;
            }

            public String getOrderMemo() {
                return orderMemo;
            }

            public void setOrderMemo(String orderMemo) {
                this.orderMemo = orderMemo;
            }

            public String getCloseRemark() {
                return closeRemark;
            }

            public void setCloseRemark(String closeRemark) {
                this.closeRemark = closeRemark;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getNeedNumber() {
                return needNumber;
            }

            public void setNeedNumber(String needNumber) {
                this.needNumber = needNumber;
            }

            /**
             * number, needNumber and actualNum are separate fields, and nothing here keeps them
             * consistent with each other.
             */
            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getActualNum() {
                return actualNum;
            }

            public void setActualNum(String actualNum) {
                this.actualNum = actualNum;
            }

            public String getComfirmTime() {
                return comfirmTime;
            }

            public void setComfirmTime(String comfirmTime) {
                this.comfirmTime = comfirmTime;
            }

            public String getBusinessTarget() {
                return businessTarget;
            }

            public void setBusinessTarget(String businessTarget) {
                this.businessTarget = businessTarget;
            }

            /**
             * Returns 0 both when the field was never set and when it was set to 0.
             */
            public int getIsComfirm() {
                return isComfirm;
            }

            public void setIsComfirm(int isComfirm) {
                this.isComfirm = isComfirm;
            }

            public int getBusinessType() {
                return businessType;
            }

            public void setBusinessType(int businessType) {
                this.businessType = businessType;
            }

            public String getOperateTime() {
                return operateTime;
            }

            public void setOperateTime(String operateTime) {
                this.operateTime = operateTime;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public String getBusinessOperator() {
                return businessOperator;
            }

            public void setBusinessOperator(String businessOperator) {
                this.businessOperator = businessOperator;
            }

            public String getBusinessCode() {
                return businessCode;
            }

            public void setBusinessCode(String businessCode) {
                this.businessCode = businessCode;
            }

            public String getMaterName() {
                return materName;
            }

            public void setMaterName(String materName) {
                this.materName = materName;
            }

            public String getMatercodeNick() {
                return matercodeNick;
            }

            public void setMatercodeNick(String matercodeNick) {
                this.matercodeNick = matercodeNick;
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

            public String getCategoryVal() {
                return categoryVal;
            }

            public void setCategoryVal(String categoryVal) {
                this.categoryVal = categoryVal;
            }

            public String getRepertoryNum() {
                return repertoryNum;
            }

            public void setRepertoryNum(String repertoryNum) {
                this.repertoryNum = repertoryNum;
            }

            public String getAddOrSubRepertoryCode() {
                return addOrSubRepertoryCode;
            }

            public void setAddOrSubRepertoryCode(String addOrSubRepertoryCode) {
                this.addOrSubRepertoryCode = addOrSubRepertoryCode;
            }

            public int getOrdertype() {
                return ordertype;
            }

            /**
             * The lowercase t in the accessor names follows the field spelling ordertype, unlike
             * orderState.
             */
            public void setOrdertype(int ordertype) {
                this.ordertype = ordertype;
            }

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

            /**
             * weight is text and weightUinitId names its unit in a separate field; the two are set
             * independently, so a weight can exist without a unit.
             */
            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getWeightUinitId() {
                return weightUinitId;
            }

            public void setWeightUinitId(String weightUinitId) {
                this.weightUinitId = weightUinitId;
            }

            public String getVerName() {
                return verName;
            }

            public void setVerName(String verName) {
                this.verName = verName;
            }

            public String getDicName() {
                return dicName;
            }

            public void setDicName(String dicName) {
                this.dicName = dicName;
            }

            public String getVerId() {
                return verId;
            }

            public void setVerId(String verId) {
                this.verId = verId;
            }

            /**
             * thickness is text like the other measurements, so any numeric use needs a parse
             * first.
             */
            public String getThickness() {
                return thickness;
            }

            public void setThickness(String thickness) {
                this.thickness = thickness;
            }
        }
    }
}
