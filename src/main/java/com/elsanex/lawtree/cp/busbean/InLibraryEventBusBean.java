/*
 * Holds state, isComfirm, finish, memo and position; Lombok @Data generates the accessors.
 */
package com.elsanex.lawtree.cp.busbean;

import lombok.Data;

@Data
public class InLibraryEventBusBean {
    int state;
    String isComfirm;
    int finish;
    String memo;
    int position;
}
