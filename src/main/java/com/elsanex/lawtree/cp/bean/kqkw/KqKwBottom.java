/*
 * Wraps a list of nested records whose fields are all strings, with Lombok generating accessors
 * and value equality.
 */
package com.elsanex.lawtree.cp.bean.kqkw;

import java.util.List;

import lombok.Data;

@Data
public class KqKwBottom {
    List<bottom> selectedAreaList;

    /**
     * The nested class is non-static, so creating one with new needs an enclosing KqKwBottom
     * instance.
     */
    @Data
    public class bottom{
        String repertoryNumber;
        String repertoryTransNum;
        String number;
        String transNum;
        String fillPackNum;
        String fillPackTransNum;
        String verId;
        String weight;
        String locationId;
        String areaId;
        String locationName;
        String areaName;
        String id;
    }
}
