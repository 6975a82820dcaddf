/*
 * Lombok @Data supplies the getters MsgOrderDetailAdapter reads. The nested classes are static, so
 * each level can be created on its own.
 */
package com.elsanex.lawtree.lawtreebean;

import java.util.List;

import lombok.Data;

/**
 * 消息中的销售订单：status 为订单（salesid 为其物料行 id），各带物料行 orderMaterielList
 */
@Data
public class MsgOrderDetailBean {
    private List<MsgList> status;

    @Data
    public static class MsgList {
        private String salesid;
        private List<OrderMaterielList> orderMaterielList;

        @Data
        public static class OrderMaterielList {
            private String materName;
            private String num;
        }
    }
}
