/*
 * Holds one group member's head image URL, position and user name as strings with getters and
 * setters. Status is inner, so creating it with new needs an enclosing MyQiyeQunLiaoBean, and the
 * outer class has no fields.
 */
package com.elsanex.lawtree.lawtreebean;

/**
 * 企业群成员
 */
public class MyQiyeQunLiaoBean {

    public class Status {
        private String headUrl;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        private String position;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        private String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
