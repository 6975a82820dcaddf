/*
 * Holds a list of storage operation rows (in, out or returned stock) under a single code string,
 * as a JavaBean with plain get/set pairs and no logic. Each Status row carries the operation, its
 * material, the business document and the operator, all as strings, so numbers, flags and times
 * arrive as text and any parsing falls to callers. Status is a non-static inner class, so rows are
 * created through an outer object, as in bean.new Status(). Nothing here validates, copies or
 * converts values, and every field not set stays null.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;

/**
 *@Title: 	出入库
 */

public class OutOfStorageBean {

    /**
     * Plain text code, with no parsing or checks in this class.
     */
    private String code;
    /**
     * getStatus returns this same list reference, so edits made through it change the bean; it is
     * null until setStatus is called.
     */
    private List<Status> status;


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
     * One storage operation row in which every field is a String, including ids, quantities, flags
     * and times; for example number "600" must be parsed before any arithmetic.
     */
    public class Status{

            /**
             * readyNum : null
             * sn : null
             * packNum : null
             * areaid : null
             * locationid : null
             * id : null
             * productionId : null
             * compId : 8
             * materName : ABCPVC全线油说明书001
             * number : 600
             * addOrSubRepertoryCategory : 3
             * businessTarget : 示例客户
             * detailId : 30241
             * operateUuid : 1f7d7e5d83b740cebc31fe2d4f6a9047
             * businessCode : 1991289730161741
             * materId : 2349
             * uinitName : null
             * isInitialization : false
             * model : 51
             * addOrSubRepertoryCode : B17091216491
             * materCode : A563-01
             * actualNum : null
             * orderId : 75
             * memo : 这是备注，鼠标移动到上面我就可以看到了
             * operateUserName : 测试用户
             * norms : null
             * comfirmed : 1
             * orderCode : null
             * matercodeNick : A563-01
             * entryType : 5
             * operateCategory : 23
             * businessType : 3
             * operateTime : 2017-09-18 11:28
             */

            private String readyNum;
        /**
         * sn_no is not in the sample list above, and setting it leaves sn unchanged, since the two
         * are separate fields.
         */
        private String sn_no;
        private String sn;
        private String packNum;
        private String areaid;
        private String locationid;
        private String id;
        private String productionId;
        private String compId;
        private String materName;
        /**
         * Quantity as text; parse it with new BigDecimal(number) rather than comparing strings,
         * since as text "600" sorts before "70".
         */
        private String number;
        /**
         * Being a String, the category must be compared as text, for example
         * "3".equals(getAddOrSubRepertoryCategory()), not against an int.
         */
        private String addOrSubRepertoryCategory;	//1--入库，2--出库，3--退库
        private String businessTarget;  //客户名称
        private String detailId;
        private String operateUuid;
        private String businessCode;	//业务单据编号
        private String materId;
        private String uinitName;
        /**
         * A boolean held as text; Boolean.parseBoolean turns "false" into false and also turns
         * null or any text other than "true" (ignoring case) into false.
         */
        private String isInitialization;
        private String model;
        private String addOrSubRepertoryCode;	//仓库操作单号
        private String materCode;
        private String actualNum;
        private String orderId;
        private String memo;
        private String operateUserName;
        private String norms;
        /**
         * Spelled comfirmed in the field and its accessors, so property-name lookups must use that
         * spelling.
         */
        private String comfirmed;
        private String orderCode;
        private String matercodeNick;
        private String entryType;
        private String operateCategory;
        private String businessType;
        /**
         * Time kept as text with no date type, so any comparison or ordering of operations needs
         * parsing first.
         */
        private String operateTime;
        /**
         * areaName and locationName sit alongside the areaid and locationid ids, and the bean does
         * nothing to keep names and ids in step.
         */
        private String  areaName;
        private String  locationName;
        //原材料出库需要次字段
        private String forMaterId;
        /**
         * Held as a single String, so any list or structure it carries must be decoded by the
         * caller.
         */
        private String materielBaseInfos;

            public String getReadyNum() {
                return readyNum;
            }

        public String getForMaterId() {
            return forMaterId;
        }

        public void setForMaterId(String forMaterId) {
            this.forMaterId = forMaterId;
        }

        public void setReadyNum(String readyNum) {
                this.readyNum = readyNum;
            }

        /**
         * The getter name keeps the underscore, so the bean property is sn_no, distinct from sn.
         */
        public String getSn_no() {
            return sn_no;
        }

        public void setSn_no(String sn_no) {
            this.sn_no = sn_no;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getMaterCode() {
            return materCode;
        }

        public void setMaterCode(String materCode) {
            this.materCode = materCode;
        }

        public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getPackNum() {
                return packNum;
            }

            public void setPackNum(String packNum) {
                this.packNum = packNum;
            }

            public String getAreaid() {
                return areaid;
            }

            public void setAreaid(String areaid) {
                this.areaid = areaid;
            }

            public String getLocationid() {
                return locationid;
            }

            public void setLocationid(String locationid) {
                this.locationid = locationid;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProductionId() {
                return productionId;
            }

            public void setProductionId(String productionId) {
                this.productionId = productionId;
            }

            /**
             * compId arrives as text; Integer.parseInt, if used to turn it into a number, throws
             * NumberFormatException on null or non-numeric text.
             */
            public String getCompId() {
                return compId;
            }

            public void setCompId(String compId) {
                this.compId = compId;
            }

            public String getMaterName() {
                return materName;
            }

            public void setMaterName(String materName) {
                this.materName = materName;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getAddOrSubRepertoryCategory() {
                return addOrSubRepertoryCategory;
            }

            public void setAddOrSubRepertoryCategory(String addOrSubRepertoryCategory) {
                this.addOrSubRepertoryCategory = addOrSubRepertoryCategory;
            }

            public String getBusinessTarget() {
                return businessTarget;
            }

            public void setBusinessTarget(String businessTarget) {
                this.businessTarget = businessTarget;
            }

            public String getDetailId() {
                return detailId;
            }

            public void setDetailId(String detailId) {
                this.detailId = detailId;
            }

            public String getOperateUuid() {
                return operateUuid;
            }

            public void setOperateUuid(String operateUuid) {
                this.operateUuid = operateUuid;
            }

            public String getBusinessCode() {
                return businessCode;
            }

            public void setBusinessCode(String businessCode) {
                this.businessCode = businessCode;
            }

            /**
             * materId is a String here, while the datas row in the detail bean stores materId as
             * an int, so moving values between the two needs conversion.
             */
            public String getMaterId() {
                return materId;
            }

            public void setMaterId(String materId) {
                this.materId = materId;
            }

            public String getUinitName() {
                return uinitName;
            }

            public void setUinitName(String uinitName) {
                this.uinitName = uinitName;
            }

            public String getIsInitialization() {
                return isInitialization;
            }

            public void setIsInitialization(String isInitialization) {
                this.isInitialization = isInitialization;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getAddOrSubRepertoryCode() {
                return addOrSubRepertoryCode;
            }

            public void setAddOrSubRepertoryCode(String addOrSubRepertoryCode) {
                this.addOrSubRepertoryCode = addOrSubRepertoryCode;
            }



            public String getActualNum() {
                return actualNum;
            }

            public void setActualNum(String actualNum) {
                this.actualNum = actualNum;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getOperateUserName() {
                return operateUserName;
            }

            public void setOperateUserName(String operateUserName) {
                this.operateUserName = operateUserName;
            }

            public String getNorms() {
                return norms;
            }

            public void setNorms(String norms) {
                this.norms = norms;
            }

            public String getComfirmed() {
                return comfirmed;
            }

            public void setComfirmed(String comfirmed) {
                this.comfirmed = comfirmed;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getMatercodeNick() {
                return matercodeNick;
            }

            public void setMatercodeNick(String matercodeNick) {
                this.matercodeNick = matercodeNick;
            }

            public String getEntryType() {
                return entryType;
            }

            public void setEntryType(String entryType) {
                this.entryType = entryType;
            }

            public String getOperateCategory() {
                return operateCategory;
            }

            public void setOperateCategory(String operateCategory) {
                this.operateCategory = operateCategory;
            }

            public String getBusinessType() {
                return businessType;
            }

            public void setBusinessType(String businessType) {
                this.businessType = businessType;
            }

            public String getOperateTime() {
                return operateTime;
            }

            public void setOperateTime(String operateTime) {
                this.operateTime = operateTime;
            }

            /**
             * Returns the stored text unchanged; it is null until setMaterielBaseInfos is called.
             */
            public String getMaterielBaseInfos() {
                return materielBaseInfos;
            }

            public void setMaterielBaseInfos(String materielBaseInfos) {
                this.materielBaseInfos = materielBaseInfos;
            }
    }

}
