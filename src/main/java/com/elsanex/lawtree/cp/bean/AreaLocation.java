/*
 * Three nested mutable value types: an outer holder with one list of area entries, each of which
 * holds a list of location entries. Equality and hashing are structural: the outer equals compares
 * its lists with List.equals, which calls the area entries' equals in order, and those in turn
 * compare their location lists the same way. Each level pairs equals with canEqual so that a
 * subclass can refuse equality in both directions. The nested types are inner (non-static)
 * classes, so creating an area entry needs an existing outer instance, and creating a location
 * entry needs an existing area entry.
 */
package com.elsanex.lawtree.cp.bean;

import java.util.List;

public class AreaLocation extends Base {


    /**
     * Package-private and null until set; null and an empty list are treated as different by
     * equals.
     */
    List<AreaLocationList> areaAndLocationList;

    /**
     * equals asks the other object's canEqual, so a subclass that narrows this check makes
     * comparison with a plain instance false whichever side equals is called on.
     */
    public boolean canEqual(Object o) {
        return o instanceof AreaLocation;
    }

    /**
     * Only the list takes part; any state held in the superclass is not compared, and super.equals
     * is not called.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AreaLocation)) {
            return false;
        }
        AreaLocation other = (AreaLocation) o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<AreaLocationList> thisList = getAreaAndLocationList();
        List<AreaLocationList> otherList = other.getAreaAndLocationList();
        if (thisList == null ? otherList != null : !thisList.equals(otherList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<AreaLocationList> list = getAreaAndLocationList();
        // A null list hashes to 59; otherwise the list's element-wise hash is added, so changing
        // the list while the object is a key in a hash-based collection loses it.
        return 59 + (list == null ? 0 : list.hashCode());
    }

    @Override
    public String toString() {
        return "AreaLocation(areaAndLocationList=" + getAreaAndLocationList() + ")";
    }

    public List<AreaLocationList> getAreaAndLocationList() {
        return areaAndLocationList;
    }

    public void setAreaAndLocationList(List<AreaLocationList> areaAndLocationList) {
        this.areaAndLocationList = areaAndLocationList;
    }

    /**
     * Inner class, so it is instantiated as outer.new AreaLocationList(); the enclosing instance
     * is not part of equals or hashCode.
     */
    public class AreaLocationList{

         int id;
         String areaCode;
         String areaName;
         List<LocalInfo> localInfoList;

        public boolean canEqual(Object o) {
            return o instanceof AreaLocationList;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof AreaLocationList)) {
                return false;
            }
            AreaLocationList other = (AreaLocationList) o;
            if (!other.canEqual(this)) {
                return false;
            }
            // The int id is compared first as the cheapest check; the strings and the list follow,
            // each treating two nulls as equal.
            if (getId() != other.getId()) {
                return false;
            }
            String thisCode = getAreaCode();
            String otherCode = other.getAreaCode();
            if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
                return false;
            }
            String thisName = getAreaName();
            String otherName = other.getAreaName();
            if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
                return false;
            }
            List<LocalInfo> thisInfos = getLocalInfoList();
            List<LocalInfo> otherInfos = other.getLocalInfoList();
            if (thisInfos == null ? otherInfos != null : !thisInfos.equals(otherInfos)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Same fields as equals, folded with multiplier 59: for id 1 and all other fields
            // null, 60, then 3540, 208860 and finally 12322740; larger values wrap silently on int
            // overflow.
            int result = getId() + 59;
            String code = getAreaCode();
            result = result * 59 + (code == null ? 0 : code.hashCode());
            String name = getAreaName();
            result = result * 59 + (name == null ? 0 : name.hashCode());
            List<LocalInfo> infos = getLocalInfoList();
            return result * 59 + (infos != null ? infos.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AreaLocation.AreaLocationList(id=" + getId() + ", areaCode=" + getAreaCode() + ", areaName="
                    + getAreaName() + ", localInfoList=" + getLocalInfoList() + ")";
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<LocalInfo> getLocalInfoList() {
            return localInfoList;
        }

        public void setLocalInfoList(List<LocalInfo> localInfoList) {
            this.localInfoList = localInfoList;
        }

        /**
         * Inner class of the area entry, so it needs an area entry instance to be created; two
         * location entries with equal fields are equal even if they belong to different area
         * entries.
         */
        public class LocalInfo{

            int id;
            String locationCode;
            String locationName;

            public boolean canEqual(Object o) {
                return o instanceof LocalInfo;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (!(o instanceof LocalInfo)) {
                    return false;
                }
                LocalInfo other = (LocalInfo) o;
                if (!other.canEqual(this)) {
                    return false;
                }
                // Checks id, then code, then name, with the same null handling as the enclosing
                // levels.
                if (getId() != other.getId()) {
                    return false;
                }
                String thisCode = getLocationCode();
                String otherCode = other.getLocationCode();
                if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
                    return false;
                }
                String thisName = getLocationName();
                String otherName = other.getLocationName();
                if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // For id 1 and both strings null: 60, then 3540, then 208860; kept consistent with
                // equals by using exactly the same three fields.
                int result = getId() + 59;
                String code = getLocationCode();
                result = result * 59 + (code == null ? 0 : code.hashCode());
                String name = getLocationName();
                return result * 59 + (name != null ? name.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "AreaLocation.AreaLocationList.LocalInfo(id=" + getId() + ", locationCode=" + getLocationCode()
                        + ", locationName=" + getLocationName() + ")";
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLocationCode() {
                return locationCode;
            }

            public void setLocationCode(String locationCode) {
                this.locationCode = locationCode;
            }

            public String getLocationName() {
                return locationName;
            }

            public void setLocationName(String locationName) {
                this.locationName = locationName;
            }
        }

    }
}
