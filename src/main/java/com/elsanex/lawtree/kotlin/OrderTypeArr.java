/*
 * Gives each constant an integer code and a Chinese label, returned by getI and getString; the
 * codes are not consecutive, so they are not ordinal values.
 */
package com.elsanex.lawtree.kotlin;

public enum OrderTypeArr {
    SaleStop(1,"销售暂停"),
    CaigouStop(3,"采购暂停"),
    ShenchanStop(4,"生产暂停"),
    GongxuStop(6,"工序暂停"),
    WeiwaiStop(7,"委外暂停"),
    ChukuStop(8,"出库暂停"),
    RuKuStop(8,"入库暂停");

    private int code;
    private String name;

    public int getI() {
        return code;
    }

    public String getString() {
        return name;
    }
    OrderTypeArr(int code,String name){
        this.code=code;
        this.name=name;
    }
}
