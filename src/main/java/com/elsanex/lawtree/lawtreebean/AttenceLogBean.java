/*
 * A response with a string code and a data list of punch records. Each record holds a time string
 * and an Integer type, which stays null when absent, unlike an int.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;

/**
 * 打卡记录
 */
public class AttenceLogBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Gson leaves this null, not empty, when the reply omits it.
     */
    private List<Status> data;

    public List<Status> getData() {
        return data;
    }

    public void setData(List<Status> data) {
        this.data = data;
    }

    public class Status {
        private String recordtime;

        public String getRecordtime() {
            return recordtime;
        }

        public void setRecordtime(String recordtime) {
            this.recordtime = recordtime;
        }

        private Integer type;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
