/*
 * Holds one attendance exception as an id, a time string and an int type. Status is an inner,
 * non-static class, so creating one with new needs an enclosing AttenceErrorBean.
 */
package com.elsanex.lawtree.lawtreebean;

/**
 * 考勤异常
 */
public class AttenceErrorBean {

    public class Status {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
