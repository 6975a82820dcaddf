package com.elsanex.lawtree.cp.bean;

import lombok.Data;

/**
 * 出库物料的头部信息：在出库、库区库位维护、标包维护之间以 JSON 传递
 */
@Data
public class OutTopBean {
    String id;
    String materId;
    String materName;
    String matercodeNick;
    String norms;
    String model;
    String verId;
    String num;//备料数量
    String nowNum;//本次出库量
    String needNum;//出库需求量
    String blnum;//库位备料数量
    String weight;//单位换算的权重
    String areaId;
    String areaName;
    String locationId;
    String locationName;
}
