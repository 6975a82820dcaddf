/*
 * Carries a stock detail response: a code and a list of Status rows. Each row gives an SN code,
 * storage area name, location name and quantity as Strings, with hand-written getters and setters.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;

/**
 * @case: 库存明细（一个物料在各库区库位的库存）
 */
public class RepertoryDetailBean {

    private String code;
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
     * The fields keep the underscored names sn_no and total_num, and their accessors follow them
     * as getSn_no and getTotal_num.
     */
    public static class Status {
        private String sn_no; //sn码
        private String areaName; //库区名称
        private String locationName; //库位名称
        /**
         * The quantity is kept as text, so any arithmetic on it needs parsing first.
         */
        private String total_num; //数量

        public String getSn_no() {
            return sn_no;
        }

        public void setSn_no(String sn_no) {
            this.sn_no = sn_no;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }
    }
}
