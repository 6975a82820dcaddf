/*
 * Describes one scanned package for putting into stock: SN code, area and location ids, quantity,
 * a detail id and a material id. All are Strings with plain getters and setters.
 */
package com.elsanex.lawtree.lawtreebean;

/**
 * @case: 扫码入库的包（sn码、库区、库位、数量）
 */
public class packageBean {

    /**
     * Every field is a String, ids and quantity included, and stays null until its setter is
     * called.
     */
    private String snNo;
    private String areaId;
    private String locationId;
    /**
     * The quantity is text, so parse it before comparing or summing.
     */
    private String totalNum;
    private String detailId;
    private String materId;

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getMaterId() {
        return materId;
    }

    public void setMaterId(String materId) {
        this.materId = materId;
    }
}
