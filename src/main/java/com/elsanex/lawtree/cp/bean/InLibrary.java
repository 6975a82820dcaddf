/*
 * Holds a three-level plain data structure: a Base subclass whose data field holds a list of row
 * objects. Lombok generates getters, setters, equals, hashCode and toString at each level.
 */
package com.elsanex.lawtree.cp.bean;

import java.util.List;

import lombok.Data;

/**
 * By Lombok's default, generated equals and hashCode compare only the data field here, not state
 * inherited from Base.
 */
@Data
public class InLibrary extends Base{
    private DataNext data;

    @Data
    public class DataNext {
        List<rows> rows;

        /**
         * rows is a non-static inner class, so each instance is tied to an enclosing DataNext
         * instance, which is in turn tied to an InLibrary.
         */
        @Data
        public class rows {
            String addOrSubRepertoryCode;
            String businessCode;
            String materName;
            String matercodeNick;
            String norms;
            String model;
            /**
             * Unset int fields default to 0, while unset String fields default to null.
             */
            int businessType;
            String categoryVal;
            /**
             * These quantities are held as Strings, so arithmetic on them requires parsing first.
             */
            String needNumber;
            String number;
            String actualNum;
            String comfirmTime;
            String businessTarget;
            int isComfirm;
            String operateTime;
            String operator;
            String businessOperator;
            String planCode;
            String materielRemark;
            String orderRemark;
            String orderMemo;
            String closeRemark;
            String memo;
            int detailId;
            String planId;
            int areaId;
            int locationId;
            int position;
            String dicName;
            /**
             * Private and package-private fields alike get Lombok accessors.
             */
            private String verName;
            private String weightUinitId;
            private String weight;
            private String weightUinitName;
            private String verId;
            String materielType;
            String purchOrderId;
            String materId;
            String moreNum;
            String planNum;
            String taskNum;
            String id;
            private int ordertype;
            private String orderStopName;
            private int orderState;
        }
    }
}
