/*
 * Holds detailID, inOutType, materId, verId and businessType; Lombok @Data generates the
 * accessors.
 */
package com.elsanex.lawtree.cp.busbean;

import lombok.Data;

@Data
public class QRBusBean {
    String detailID;
    String inOutType;
    String materId;
    String verId;
    int businessType;
}
