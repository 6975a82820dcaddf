/*
 * Holds the result of a schedule (to-do) list request: a code and a list of Status entries. Each
 * entry has an id, text, start and end time and location, all as Strings with plain getters and
 * setters.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;

/**
 * 日程（待办）
 */
public class PendingBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The list field and its accessors are spelled stuts, not status, so anything filling this
     * class by name has to use that key.
     */
    private List<Status> stuts;

    public List<Status> getStuts() {
        return stuts;
    }

    public void setStuts(List<Status> stuts) {
        this.stuts = stuts;
    }

    /**
     * Status is a non-static inner class, so code can only create one with new through an
     * enclosing PendingBean instance.
     */
    public class Status {
        private String pendId;

        public String getPendId() {
            return pendId;
        }

        public void setPendId(String pendId) {
            this.pendId = pendId;
        }

        private String pending;

        public String getPending() {
            return pending;
        }

        public void setPending(String pending) {
            this.pending = pending;
        }

        private String starttime;

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        private String endtime;

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
