/*
 * Carries a refresh request between pages: a type and a value, both set once in the constructor.
 * Only the type has a getter.
 */
package com.elsanex.lawtree.lawtreebusbean;

/**
 * 页面刷新通知：type 指明要刷新的页面，value 为附带的值
 */
public class FragmentEventBusBean {
    private String type;
    private String value;

    public FragmentEventBusBean(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }
}
