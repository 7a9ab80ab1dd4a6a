/*
 * Pairs a long submitTime value with an int index, both public.
 */
package com.example.cn.youmenluapp.bean;

public class ShareTimeBean {
    public long submitTime;
    public int index;
}
