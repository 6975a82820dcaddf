/*
 * Holds a list of status records, each made of five text fields, and gives both the outer object
 * and each record value-based equality, hashing and text forms. The outer equals and hashCode look
 * only at the list, and List.equals compares its records in order through status.equals. So two
 * details are equal when their lists hold field-for-field equal records in the same order. Each
 * status is a non-static inner class, so every record keeps a reference to an enclosing
 * InorOutDetails and can only be created through one.
 */
package com.elsanex.lawtree.cp.bean;

import java.util.List;

public class InorOutDetails extends Base{

    /**
     * May be null; equals, hashCode and toString all accept a null list without failing.
     */
    private List<status> status;

    @Override
    public String toString() {
        return "InorOutDetails(status=" + getStatus() + ")";
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it to reject the base
     * type keeps equality symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof InorOutDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InorOutDetails)) {
            return false;
        }
        InorOutDetails other = (InorOutDetails) o;
        // The instanceof test above covers one direction; calling canEqual on the other object
        // lets a subclass on that side refuse as well.
        if (!other.canEqual(this)) {
            return false;
        }
        List<status> thisStatus = getStatus();
        List<status> otherStatus = other.getStatus();
        // Only the list is compared, so any state inherited from Base plays no part in equality.
        return thisStatus == null ? otherStatus == null : thisStatus.equals(otherStatus);
    }

    @Override
    public int hashCode() {
        List<status> thisStatus = getStatus();
        // A null list hashes to 59 and an empty list to 60, because List.hashCode of no elements
        // is 1.
        return 59 + (thisStatus == null ? 0 : thisStatus.hashCode());
    }

    public List<status> getStatus() {
        return status;
    }

    public void setStatus(List<status> status) {
        this.status = status;
    }

    public class status {
        String num;
        String createTime;
        String createBy;
        String businessOperator;
        String memo;

        /**
         * Same symmetric-equality hook as the outer class, applied to single records.
         */
        public boolean canEqual(Object o) {
            return o instanceof status;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof status)) {
                return false;
            }
            status other = (status) o;
            if (!other.canEqual(this)) {
                return false;
            }
            String thisNum = getNum();
            String otherNum = other.getNum();
            // Each field is compared null-aware in turn, and the first mismatch returns false
            // without checking the rest.
            if (thisNum == null ? otherNum != null : !thisNum.equals(otherNum)) {
                return false;
            }
            String thisCreateTime = getCreateTime();
            String otherCreateTime = other.getCreateTime();
            if (thisCreateTime == null ? otherCreateTime != null : !thisCreateTime.equals(otherCreateTime)) {
                return false;
            }
            String thisCreateBy = getCreateBy();
            String otherCreateBy = other.getCreateBy();
            if (thisCreateBy == null ? otherCreateBy != null : !thisCreateBy.equals(otherCreateBy)) {
                return false;
            }
            String thisOperator = getBusinessOperator();
            String otherOperator = other.getBusinessOperator();
            if (thisOperator == null ? otherOperator != null : !thisOperator.equals(otherOperator)) {
                return false;
            }
            String thisMemo = getMemo();
            String otherMemo = other.getMemo();
            return thisMemo == null ? otherMemo == null : thisMemo.equals(otherMemo);
        }

        @Override
        public int hashCode() {
            // Each field folds in as result * 59 + its hash, with 0 for null; with all five fields
            // null that gives 59^5 = 714924299. Larger values wrap in int arithmetic, which does
            // not matter for a hash.
            int result = 1;
            String thisNum = getNum();
            result = result * 59 + (thisNum == null ? 0 : thisNum.hashCode());
            String thisCreateTime = getCreateTime();
            result = result * 59 + (thisCreateTime == null ? 0 : thisCreateTime.hashCode());
            String thisCreateBy = getCreateBy();
            result = result * 59 + (thisCreateBy == null ? 0 : thisCreateBy.hashCode());
            String thisOperator = getBusinessOperator();
            result = result * 59 + (thisOperator == null ? 0 : thisOperator.hashCode());
            String thisMemo = getMemo();
            result = result * 59 + (thisMemo == null ? 0 : thisMemo.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "InorOutDetails.status(num=" + getNum() + ", createTime=" + getCreateTime() + ", createBy="
                    + getCreateBy() + ", businessOperator=" + getBusinessOperator() + ", memo=" + getMemo() + ")";
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getBusinessOperator() {
            return businessOperator;
        }

        public void setBusinessOperator(String businessOperator) {
            this.businessOperator = businessOperator;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
