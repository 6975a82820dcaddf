/*
 * Holds one day of monthly attendance: a workday, start and end time strings, and an int type.
 * Status is an inner class, so constructing it with new needs an enclosing MonthDayBean, and the
 * outer class has no fields.
 */
package com.elsanex.lawtree.lawtreebean;

/**
 * 当月考勤（每天的上下班打卡时间）
 */
public class MonthDayBean {

    public class Status {
        private String workday;

        public String getWorkday() {
            return workday;
        }

        public void setWorkday(String workday) {
            this.workday = workday;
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

        /**
         * Reads as 0 when the reply omits it.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
