/*
 * Repeats SumTypeArr's constant names and codes, each with a Chinese label read by getI and
 * getString.
 */
package com.elsanex.lawtree.kotlin;

public enum YunxingArr {

    /**
     * Only this constant's label differs from SumTypeArr; codes run 1 to 11, so each equals
     * ordinal() plus one.
     */
    Xinzeng(1,"销单管理"),
    Wancheng(2,"今日完成"),
    Ruku(3,"今日入库"),
    Chuku(4,"今日出库"),
    KeRuOrder(5,"可入订单"),
    KeChuOrder(6,"可出订单"),
    DaishenOrder(7,"待审订单"),
    WeiPaichan(8,"未排产"),
    YjPaichan(9,"已排产"),
    WeiPaidan(10,"未派单"),
    YjPaidan(11,"已派单");


    private int code;
    private String name;

    public int getI() {
        return code;
    }

    public String getString() {
        return name;
    }
    YunxingArr(int code, String name){
        this.code=code;
        this.name=name;
    }
}
