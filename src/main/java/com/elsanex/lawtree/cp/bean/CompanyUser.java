/*
 * Response shape for a company user list: Base's code plus a list of users.
 */
package com.elsanex.lawtree.cp.bean;

import java.util.List;

/**
 * 公司员工列表（userapp/getCompanyUser）：经手人下拉框显示 userName，取值 uuid
 */
public class CompanyUser extends Base {
    /**
     * Stays null until set.
     */
    List<User> data;

    public List<User> getData() {
        return data;
    }

    public void setData(List<User> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a User can be created without a CompanyUser instance.
     */
    public static class User {
        String userName;
        String uuid;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
