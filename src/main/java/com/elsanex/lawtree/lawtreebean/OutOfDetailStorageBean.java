/*
 * Holds one in/out storage detail record as nested JavaBeans: the outer object carries a code
 * string, a list of Status rows, a list of datas rows and a single MapData header. Every type has
 * only private fields with plain get/set pairs and no logic, so values pass through unchanged and
 * no accessor validates, copies or converts anything. Status, datas and MapData are non-static
 * inner classes, so each instance must be created through an existing outer object, for example
 * detail.new MapData(). No call order is required; unset object fields stay null and unset int
 * fields stay 0.
 */
package com.elsanex.lawtree.lawtreebean;

import java.math.BigDecimal;
import java.util.List;

/**
 *@Title: 出入库详情
 */

public class OutOfDetailStorageBean {
    /**
     * Stored as text; nothing here parses or checks it, so any meaning given to particular values
     * lives in the callers.
     */
    private String code;
    /**
     * Holds a reference to the caller's list; getStatus hands back that same list, so adding to it
     * changes this object as well.
     */
    private List<Status> status;
    /**
     * A single header object, unlike status and data which are lists; it stays null until setMap
     * is called.
     */
    private MapData map;
   /**
    * Rows of datas, typed with BigDecimal quantities and int ids, unlike the all-string Status
    * rows.
    */
   private List<datas> data;

    public List<datas> getData() {
        return data;
    }

    /**
     * Stores the list as given, so a null argument clears the rows and a later change to the
     * caller's list shows through getData.
     */
    public void setData(List<datas> data) {
        this.data = data;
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

    public MapData getMap() {
        return map;
    }

    public void setMap(MapData map) {
        this.map = map;
    }

    /**
     * A flat row of 24 string fields; numeric-looking values such as unitPrice, storeMin and
     * storeMax are kept as text, so callers must parse them and handle null before doing
     * arithmetic.
     */
    public class Status{
            /**
             * readyNum : null
             * ckLeftNum : null
             * matercodenick : null
             * unitPrice : null
             * matername : null
             * resolve : null
             * uinitid : null
             * storeMin : null
             * sort : null
             * source : null
             * matercode : null
             * number : null
             * uinitName : null
             * norms : null
             * model : null
             * materid : null
             * property : null
             * ifopen : null
             * categoryname : null
             * storeMax : null
             * category : null
             * materstatus : null
             * comfirmed : null
             * status : null
             */

            private String readyNum;
            /**
             * Like readyNum beside it, this is text that may be null; the sample above shows every
             * field of this row as null.
             */
            private String ckLeftNum;
            private String matercodenick;
            private String unitPrice;
            private String matername;
            private String resolve;
            private String uinitid;
            private String storeMin;
            private String sort;
            private String source;
            private String matercode;
            private String number;
            private String uinitName;
            private String norms;
            private String model;
            private String materid;
            private String property;
            private String ifopen;
            private String categoryname;
            private String storeMax;
            private String category;
            private String materstatus;
            private String comfirmed;
            /**
             * This row-level status is a String and is separate from the outer list field that has
             * the same name.
             */
            private String status;

            public String getReadyNum() {
                return readyNum;
            }

            public void setReadyNum(String readyNum) {
                this.readyNum = readyNum;
            }

            public String getCkLeftNum() {
                return ckLeftNum;
            }

            public void setCkLeftNum(String ckLeftNum) {
                this.ckLeftNum = ckLeftNum;
            }

            public String getMatercodenick() {
                return matercodenick;
            }

            public void setMatercodenick(String matercodenick) {
                this.matercodenick = matercodenick;
            }

            /**
             * Returns the price as the received text; for example "12.50" needs new
             * BigDecimal("12.50") before it can be multiplied by a quantity.
             */
            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }

            public String getMatername() {
                return matername;
            }

            public void setMatername(String matername) {
                this.matername = matername;
            }

            public String getResolve() {
                return resolve;
            }

            public void setResolve(String resolve) {
                this.resolve = resolve;
            }

            public String getUinitid() {
                return uinitid;
            }

            public void setUinitid(String uinitid) {
                this.uinitid = uinitid;
            }

            /**
             * storeMin and storeMax are separate strings, and comparing a stock level against them
             * means parsing both, since as text "9" sorts after "10".
             */
            public String getStoreMin() {
                return storeMin;
            }

            public void setStoreMin(String storeMin) {
                this.storeMin = storeMin;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getMatercode() {
                return matercode;
            }

            public void setMatercode(String matercode) {
                this.matercode = matercode;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getUinitName() {
                return uinitName;
            }

            public void setUinitName(String uinitName) {
                this.uinitName = uinitName;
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

            public String getMaterid() {
                return materid;
            }

            public void setMaterid(String materid) {
                this.materid = materid;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getIfopen() {
                return ifopen;
            }

            public void setIfopen(String ifopen) {
                this.ifopen = ifopen;
            }

            public String getCategoryname() {
                return categoryname;
            }

            public void setCategoryname(String categoryname) {
                this.categoryname = categoryname;
            }

            public String getStoreMax() {
                return storeMax;
            }

            public void setStoreMax(String storeMax) {
                this.storeMax = storeMax;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getMaterstatus() {
                return materstatus;
            }

            public void setMaterstatus(String materstatus) {
                this.materstatus = materstatus;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * The spelling comfirmed is part of the accessor name, so any code or mapper keyed on
             * the property name must use it as written.
             */
            public String getComfirmed() {
                return comfirmed;
            }

            public void setComfirmed(String comfirmed) {
                this.comfirmed = comfirmed;
            }
        }
    /**
     * Material row whose quantities leftNum, restNum and readyNum are BigDecimal and whose ids
     * materId, readId and addId are primitive ints.
     */
    public class datas{
        /**
         * materCodeNick : PKOTO-01
         * uniteName : 1
         * leftNum : 123
         * materName : 啪啪啪
         * norms : 10*10
         * materId : 17
         * restNum : 0
         * readId : 0
         * readyNum : 0
         * addId : null
         * model : 1
         */

        private String materCodeNick;
        private String uniteName;
        /**
         * BigDecimal keeps exact decimal quantities; compare with compareTo, because equals also
         * checks scale and treats 1.0 and 1.00 as different.
         */
        private BigDecimal leftNum;
        private String materName;
        private String norms;
        /**
         * Primitive int, so it reads 0 until set and can never be null.
         */
        private int materId;
        private BigDecimal restNum;
        private int readId;
        private BigDecimal readyNum;
        /**
         * Like materId and readId this is a primitive int: an absent value shows as 0, so 0 cannot
         * be told apart from not set.
         */
        private int addId;
        private String model;

        public String getMaterCodeNick() {
            return materCodeNick;
        }

        public void setMaterCodeNick(String materCodeNick) {
            this.materCodeNick = materCodeNick;
        }

        public String getUniteName() {
            return uniteName;
        }

        public void setUniteName(String uniteName) {
            this.uniteName = uniteName;
        }

        /**
         * Returns null when never set, so callers must check before calling methods such as add or
         * compareTo on the result.
         */
        public BigDecimal getLeftNum() {
            return leftNum;
        }

        public void setLeftNum(BigDecimal leftNum) {
            this.leftNum = leftNum;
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

        public int getMaterId() {
            return materId;
        }

        public void setMaterId(int materId) {
            this.materId = materId;
        }

        public BigDecimal getRestNum() {
            return restNum;
        }

        public void setRestNum(BigDecimal restNum) {
            this.restNum = restNum;
        }

        public int getReadId() {
            return readId;
        }

        public void setReadId(int readId) {
            this.readId = readId;
        }

        public BigDecimal getReadyNum() {
            return readyNum;
        }

        public void setReadyNum(BigDecimal readyNum) {
            this.readyNum = readyNum;
        }

        public int getAddId() {
            return addId;
        }

        public void setAddId(int addId) {
            this.addId = addId;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
    /**
     * Header for the whole record: category and code of the storage operation, time and memo as
     * text, plus confirmed and isReady as int flags.
     */
    public class MapData{
        private String addOrSubRepertoryCategory;
        private String addOrSubRepertoryCode;
        private String operateTime;
        private String memo;
        /**
         * An int flag that defaults to 0 when unset; the class itself gives no meaning to
         * particular values.
         */
        private int confirmed;

        public int getConfirmed() {
            return confirmed;
        }

        public void setConfirmed(int confirmed) {
            this.confirmed = confirmed;
        }

        /**
         * Reads isReady, which is declared further down; where a field is declared inside a class
         * does not affect access to it.
         */
        public int getIsReady() {
            return isReady;
        }

        public void setIsReady(int isReady) {
            this.isReady = isReady;
        }

        private int isReady;

        public String getAddOrSubRepertoryCategory() {
            return addOrSubRepertoryCategory;
        }

        public void setAddOrSubRepertoryCategory(String addOrSubRepertoryCategory) {
            this.addOrSubRepertoryCategory = addOrSubRepertoryCategory;
        }

        public String getAddOrSubRepertoryCode() {
            return addOrSubRepertoryCode;
        }

        public void setAddOrSubRepertoryCode(String addOrSubRepertoryCode) {
            this.addOrSubRepertoryCode = addOrSubRepertoryCode;
        }

        /**
         * operateTime is plain text, so ordering records by time needs parsing first unless every
         * value shares one fixed-width format.
         */
        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
