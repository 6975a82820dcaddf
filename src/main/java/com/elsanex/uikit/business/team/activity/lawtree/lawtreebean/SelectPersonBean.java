/*
 * Holds a list of people who can be selected, each with an id, name, position and head image
 * address, read through getters only.
 */
package com.elsanex.uikit.business.team.activity.lawtree.lawtreebean;

import java.util.List;

/**
 * 可选择的公司人员
 */
public class SelectPersonBean {

    private List<Status> status;

    public List<Status> getStatus() {
        return status;
    }

    /**
     * Inner (non-static) class, so each Status belongs to an enclosing SelectPersonBean instance.
     */
    public class Status {
        private String userId;
        private String userName;
        private String position;
        private String headUrl;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPosition() {
            return position;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
