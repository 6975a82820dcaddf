/*
 * Mutable data holder whose fields are public and also reachable through plain getters and
 * setters, with no validation, conversion or derived values in between. The two identifiers are
 * ints that default to 0 when unset, while every other value, including the stock count and
 * weight, is kept as an unparsed String.
 */
package com.elsanex.lawtree.cp.bean;

public class Area {
    /**
     * Because the fields are public, callers can write them directly, so nothing can be assumed to
     * pass through the setters.
     */
    public int areaId;
    public int locationId;
    /**
     * String fields start as null and stay null until set, so readers must handle null as well as
     * non-numeric text.
     */
    public String actualStockInNumTF;
    public String huansuan;
    public String boom;
    public String weight;
    public String weightUinitName;
    public String dicName;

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

    public String getActualStockInNumTF() {
        return actualStockInNumTF;
    }

    public void setActualStockInNumTF(String actualStockInNumTF) {
        this.actualStockInNumTF = actualStockInNumTF;
    }

    public String getHuansuan() {
        return huansuan;
    }

    public void setHuansuan(String huansuan) {
        this.huansuan = huansuan;
    }

    public String getBoom() {
        return boom;
    }

    public void setBoom(String boom) {
        this.boom = boom;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUinitName() {
        return weightUinitName;
    }

    public void setWeightUinitName(String weightUinitName) {
        this.weightUinitName = weightUinitName;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }
}
