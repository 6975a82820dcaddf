/*
 * Wraps a list of nested string-only records on top of whatever Base carries.
 */
package com.elsanex.lawtree.cp.bean.bbwh;

import com.elsanex.lawtree.cp.bean.Base;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is false, equals and hashCode compare only this class's list, not Base's
 * fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class BbWhTop extends Base {
    List<top> allPackCalList;

    @Data
    public class top{
        String snNo;
        String packNum;
        String id;
        String transNum;
        String weight;
    }
}
