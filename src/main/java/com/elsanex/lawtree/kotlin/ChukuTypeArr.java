/*
 * Pairs each constant with a fixed integer code and a Chinese label, exposed by getI and
 * getString.
 */
package com.elsanex.lawtree.kotlin;

public enum ChukuTypeArr {

    XiaoshouChuku(1,"销售出库"),
    ShenchanChuku(2,"生产出库"),
    WeiwaiChuku(3,"委外出库"),
    OtherChuku(4,"其他出库"),
    FeipinChuku(5,"废品出库"),
    /**
     * Code 6 is skipped, so from here on the code no longer equals ordinal() plus one.
     */
    GongxuChuku(7,"工序出库"),
    XiaoshouChukuXinzen(8,"销售出库（新增）"),
    PankuChuku(9,"盘库出库");


    private int code;
    private String name;

    public int getI() {
        return code;
    }

    public String getString() {
        return name;
    }

    ChukuTypeArr(int code, String name){
        this.code=code;
        this.name=name;
    }
}
