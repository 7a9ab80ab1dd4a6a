/*
 * Holds an order number in a single public string field.
 */
package com.example.cn.youmenluapp.bean;

public class PayBean {
    public String orderOb;//订单号
}
