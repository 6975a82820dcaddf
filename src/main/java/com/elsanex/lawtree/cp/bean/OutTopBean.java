/*
 * Holds the stock-out header data for one material. Lombok @Data generates accessors, equals,
 * hashCode and toString for the fields.
 */
package com.elsanex.lawtree.cp.bean;

import lombok.Data;

/**
 * 出库物料的头部信息：在出库、库区库位维护、标包维护之间以 JSON 传递
 */
@Data
public class OutTopBean {
    String id;
    public String materId;
    public String materName;
    public String matercodeNick;
    public String norms;
    public String model;
    public String verId;
    /**
     * Quantities are kept as strings, so callers must parse them before doing arithmetic.
     */
    public String num;//备料数量
    public String nowNum;//本次出库量
    public String needNum;//出库需求量
    String blnum;//库位备料数量
    String weight;//单位换算的权重
    String areaId;
    String areaName;
    String locationId;
    String locationName;
}
