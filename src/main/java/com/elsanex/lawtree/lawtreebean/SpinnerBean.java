/*
 * Pairs an option value with its label. toString returns only the name, which is the text a
 * default ArrayAdapter would show for it.
 */
package com.elsanex.lawtree.lawtreebean;

/**
 * 下拉框选项：id 为值（"-1" 表示未选择），name 为显示的文字
 */
public class SpinnerBean {
    private String id;
    private String name;

    public SpinnerBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
