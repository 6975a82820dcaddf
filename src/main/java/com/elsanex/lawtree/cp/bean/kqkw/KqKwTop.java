/*
 * Wraps a list of nested string-only records on Base, with equality ignoring Base's fields because
 * callSuper is false.
 */
package com.elsanex.lawtree.cp.bean.kqkw;

import com.elsanex.lawtree.cp.bean.Base;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class KqKwTop extends Base {
    List<top> allAreaList;

    /**
     * The nested class is non-static, so each instance is tied to an enclosing KqKwTop.
     */
    @Data
    public class top{
        String number;
        String transNum;
        String locationId;
        String areaId;
        String locationName;
        String areaName;
        String id;
        String verId;
    }

}
