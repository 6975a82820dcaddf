/*
 * Carries the procedure detail for one plan: a result code and a list of Status rows. Each row has
 * a procedure name and id, a property, a state, a finished count and a task number. The bean and
 * its rows only store and return what they are given, with no checks or derived values.
 */
package com.elsanex.lawtree.lawtreebean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for a plan's procedure detail. Status is a static nested class, so a row can be
 * serialized without the bean that holds it.
 */
public class PlanScheduleDetailBean {
    private String code;
    /**
     * Stores the caller's list reference as passed; it stays null until setResultList runs.
     */
    private List<Status> resultList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Status> getResultList() {
        return resultList;
    }

    public void setResultList(List<Status> resultList) {
        this.resultList = resultList;
    }


    public static class Status implements Serializable {

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        private String procedureName;

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        private String property;

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        /**
         * This state is a boxed Integer, unlike the int states in the other schedule beans, so it
         * can be null. Unboxing an unset state to int throws NullPointerException.
         */
        private Integer state;

        public String getFinishNum() {
            return finishNum;
        }

        public void setFinishNum(String finishNum) {
            this.finishNum = finishNum;
        }

        public String getProcedureId() {
            return procedureId;
        }

        public void setProcedureId(String procedureId) {
            this.procedureId = procedureId;
        }

        public String getTaskNum() {
            return taskNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }

        /**
         * The count and ids are kept as text, so a finishNum such as "12" must be parsed before
         * any arithmetic.
         */
        private String finishNum;
        private String procedureId;
        private String taskNum;
    }
}
