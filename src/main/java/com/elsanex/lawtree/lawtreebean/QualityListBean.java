/*
 * Groups the per-employee count row LeaveList, whose user name and count are both Strings.
 */
package com.elsanex.lawtree.lawtreebean;

import lombok.Data;

/**
 * 品质处理单：每个员工的待处理数量
 */
public class QualityListBean {

    @Data
    public static class LeaveList {
        private String userName;
        private String count;
    }
}
