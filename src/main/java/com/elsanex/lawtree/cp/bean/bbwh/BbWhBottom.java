/*
 * Wraps a list of nested records whose fields are all strings; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.elsanex.lawtree.cp.bean.bbwh;

import java.util.List;

import lombok.Data;

@Data
public class BbWhBottom {
    List<bottom> selectPackCalList;

    @Data
    public class bottom{
        String snNo;
        String packNum;
        String number;
        String packTransNum;
        String transNum;
        private String weight;
        String packId;
    }
}
