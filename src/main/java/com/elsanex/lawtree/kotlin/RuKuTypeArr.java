/*
 * Attaches an integer code and a Chinese label to each constant, returned by getI and getString.
 */
package com.elsanex.lawtree.kotlin;

public enum RuKuTypeArr {

    ShenchanRuku(1,"生产入库"),
    WeiwaiRuku(2,"委外入库"),
    /**
     * Code 3 is skipped, so OtherRuKu has code 4 at ordinal 2.
     */
    OtherRuKu(4,"其他入库"),
    FeipinRuKu(5,"废品入库"),
    GongxuRuku(7,"工序入库"),
    CaigouRuku(8,"采购入库"),
    PankuRuku(9,"盘库入库");


    private int code;
    private String name;

    public int getI() {
        return code;
    }

    public String getString() {
        return name;
    }

    RuKuTypeArr(int code, String name){
        this.code=code;
        this.name=name;
    }
}
