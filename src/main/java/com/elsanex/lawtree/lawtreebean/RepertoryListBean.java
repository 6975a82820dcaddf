/*
 * Holds one stock-list response: a result code plus a list of per-material rows, each with ids,
 * names, specs and stock quantities. The classes only store and return values, with no parsing,
 * arithmetic or validation, so every quantity such as "43333" or "0.00" stays text that callers
 * must parse themselves. Field names match the keys of the sample payload in the doc comments, so
 * renaming a field breaks any name-based mapping that fills these objects.
 */
package com.elsanex.lawtree.lawtreebean;

import java.io.Serializable;
import java.util.List;

/**
 * @case: 仓库清单
 */
public class RepertoryListBean {

    /**
     * code : 00000
     * status : [{"ableNum":"43333","materId":15499439,"onWayNum":"0.00","uinitId":"000120","occupyNum":"0.00","onProductNum":"0.00","number":"0.00","warn":"0","materName":"测试py物料","unitName":null,"categoryName":"备件","materCodeNick":"202004161709001001","norms":"SFN-FCN01N-J1-D-D","model":"-","category":0},{"ableNum":"0.00","materId":7382738,"onWayNum":"0.00","uinitId":"000120","occupyNum":"0.00","onProductNum":"0.00","number":"0.00","warn":"0","materName":"90#溶剂油（200L镀锌桶）","unitName":null,"categoryName":"生产材料","materCodeNick":"202004161402300083","norms":"139","model":"-","category":-1}]
     */

    private String code;
    /**
     * Despite its name this holds the material rows, not a state value; it is null until setStatus
     * is called, and getStatus returns the very list object the setter stored, so changes through
     * either reference are seen by both.
     */
    private List<LeaveList> status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<LeaveList> getStatus() {
        return status;
    }

    public void setStatus(List<LeaveList> status) {
        this.status = status;
    }

    /**
     * Non-static inner class: each row keeps a hidden reference to the RepertoryListBean that
     * created it, so code outside must build rows with outer.new LeaveList() rather than new
     * LeaveList().
     */
    public class LeaveList implements Serializable {
        /**
         * ableNum : 43333
         * materId : 15499439
         * onWayNum : 0.00
         * uinitId : 000120
         * occupyNum : 0.00
         * onProductNum : 0.00
         * number : 0.00
         * warn : 0
         * materName : 测试py物料
         * unitName : null
         * categoryName : 备件
         * materCodeNick : 202004161709001001
         * norms : SFN-FCN01N-J1-D-D
         * model : -
         * category : 0
         */

        private String ableNum;
        /**
         * Boxed Integer, unlike the text fields around it: it is null when no id was set, and
         * unboxing it into an int in that case throws NullPointerException.
         */
        private Integer materId;
        /**
         * Like the other count fields here, a decimal carried as text; compare amounts after
         * parsing, e.g. new BigDecimal("0.00").compareTo(BigDecimal.ZERO) is 0, whereas
         * "0.00".equals("0") is false.
         */
        private String onWayNum;
        /**
         * Kept as text so leading zeros in values like "000120" survive; parsing it as a number
         * would turn it into 120.
         */
        private String uinitId;
        private String occupyNum;
        private String onProductNum;
        private String number;
        private String warn;
        private String materName;
        /**
         * May be null even when uinitId is filled, as in both sample rows, so display code needs a
         * fallback.
         */
        private String unitName;
        private String categoryName;
        /**
         * Kept as text; the sample's 18-digit values exceed the int range, so Integer.parseInt on
         * them throws NumberFormatException.
         */
        private String materCodeNick;
        private String norms;
        private String model;
        /**
         * Held as String although the sample payload gives bare numbers 0 and -1, so code
         * branching on it must compare text, e.g. "-1".equals(getCategory()).
         */
        private String category;
        private String dispatchOccupyNum;//委外在途

        private String canOutNum;//今日出库
        private String storeMin;//采购数量
        private String storeMax;//高领料数量
        private String lastStoreMax;//上次高领数量
        private String verName;//版本号
        private String property;//物料属性
        private String weight;//重量
        /**
         * Paired with weight: the amount and its unit id are separate texts, so showing a weight
         * needs both.
         */
        private String weightUinitId;//重量单位
        private String compName;//生产厂家

        public String getCanOutNum() {
            return canOutNum;
        }

        public void setCanOutNum(String canOutNum) {
            this.canOutNum = canOutNum;
        }

        public String getDispatchOccupyNum() {
            return dispatchOccupyNum;
        }

        public void setDispatchOccupyNum(String dispatchOccupyNum) {
            this.dispatchOccupyNum = dispatchOccupyNum;
        }

        public String getStoreMin() {
            return storeMin;
        }

        public void setStoreMin(String storeMin) {
            this.storeMin = storeMin;
        }

        public String getStoreMax() {
            return storeMax;
        }

        public void setStoreMax(String storeMax) {
            this.storeMax = storeMax;
        }

        public String getLastStoreMax() {
            return lastStoreMax;
        }

        public void setLastStoreMax(String lastStoreMax) {
            this.lastStoreMax = lastStoreMax;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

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

        public String getAbleNum() {
            return ableNum;
        }

        public void setAbleNum(String ableNum) {
            this.ableNum = ableNum;
        }

        public Integer getMaterId() {
            return materId;
        }

        public void setMaterId(Integer materId) {
            this.materId = materId;
        }

        public String getOnWayNum() {
            return onWayNum;
        }

        public void setOnWayNum(String onWayNum) {
            this.onWayNum = onWayNum;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getOccupyNum() {
            return occupyNum;
        }

        public void setOccupyNum(String occupyNum) {
            this.occupyNum = occupyNum;
        }

        public String getUinitId() {
            return uinitId;
        }

        public void setUinitId(String uinitId) {
            this.uinitId = uinitId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getOnProductNum() {
            return onProductNum;
        }

        public void setOnProductNum(String onProductNum) {
            this.onProductNum = onProductNum;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getWarn() {
            return warn;
        }

        public void setWarn(String warn) {
            this.warn = warn;
        }

        public String getMaterName() {
            return materName;
        }

        public void setMaterName(String materName) {
            this.materName = materName;
        }

        public String getMaterCodeNick() {
            return materCodeNick;
        }

        public void setMaterCodeNick(String materCodeNick) {
            this.materCodeNick = materCodeNick;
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

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
