/*
 * Pairs a display label with a stored value.
 */
package com.elsanex.lawtree.cp.bean;

import lombok.Data;

/**
 * 下拉框选项：显示 key，取值 value
 */
@Data
public class KeyValue {
    String key;
    String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // ArrayAdapter shows items through toString, so a spinner of KeyValue items shows the key.
        return key;
    }
}
