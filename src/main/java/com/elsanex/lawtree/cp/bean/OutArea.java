/*
 * Wraps a list of storage-location records, each a set of text fields with plain accessors, and
 * gives the wrapper equality and hashing based on that list alone. The list inner class overrides
 * neither equals nor hashCode. So two wrappers are equal only when both lists are null or they
 * hold the very same record objects in the same order; records with identical field values still
 * differ. Each record is a non-static inner class tied to an enclosing OutArea instance.
 */
package com.elsanex.lawtree.cp.bean;

import java.util.List;

/**
 * 描述：获取可用库位
 */
public class OutArea extends Base{

    /**
     * Public as well as exposed through the accessors, so callers can replace it without going
     * through setStatus; it may be null.
     */
    public List<list> status;

    public boolean canEqual(Object o) {
        return o instanceof OutArea;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OutArea)) {
            return false;
        }
        OutArea other = (OutArea) o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<list> thisStatus = getStatus();
        List<list> otherStatus = other.getStatus();
        // List.equals compares elements with their own equals, and for list that is object
        // identity.
        return thisStatus == null ? otherStatus == null : thisStatus.equals(otherStatus);
    }

    @Override
    public int hashCode() {
        List<list> thisStatus = getStatus();
        // A null list hashes to 59; otherwise the value rests on each record's identity hash code,
        // so records with equal fields do not hash alike.
        return 59 + (thisStatus == null ? 0 : thisStatus.hashCode());
    }

    public List<list> getStatus() {
        return status;
    }

    public void setStatus(List<list> status) {
        this.status = status;
    }

    /**
     * Has no equals, hashCode or toString of its own, so it uses those of Object.
     */
    public class list {
        String number;
        String areaId;
        String areaName;
        String locationId;
        String locationName;
        String unitName;
        String weightUinitName;
        /**
         * The only public field of the record, readable and writable both directly and through
         * getBoom and setBoom; the rest are package-private.
         */
        public String boom;
        /**
         * The quantities here are held as text, so any arithmetic on them needs a parse first, and
         * that parse fails on null or non-numeric text.
         */
        String repertoryNumber;
        String transNum;
        String fillPackNum;
        String fillPackTransNum;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getLocationId() {
            return locationId;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getWeightUinitName() {
            return weightUinitName;
        }

        public void setWeightUinitName(String weightUinitName) {
            this.weightUinitName = weightUinitName;
        }

        public String getBoom() {
            return boom;
        }

        public void setBoom(String boom) {
            this.boom = boom;
        }

        public String getRepertoryNumber() {
            return repertoryNumber;
        }

        public void setRepertoryNumber(String repertoryNumber) {
            this.repertoryNumber = repertoryNumber;
        }

        public String getTransNum() {
            return transNum;
        }

        public void setTransNum(String transNum) {
            this.transNum = transNum;
        }

        public String getFillPackNum() {
            return fillPackNum;
        }

        public void setFillPackNum(String fillPackNum) {
            this.fillPackNum = fillPackNum;
        }

        public String getFillPackTransNum() {
            return fillPackTransNum;
        }

        public void setFillPackTransNum(String fillPackTransNum) {
            this.fillPackTransNum = fillPackTransNum;
        }
    }
}
