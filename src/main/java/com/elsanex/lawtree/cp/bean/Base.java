package com.elsanex.lawtree.cp.bean;

import lombok.Data;

/**
 * 接口返回的公共部分：code 为 1 表示成功
 */
@Data
public class Base {
    public int code;
}
