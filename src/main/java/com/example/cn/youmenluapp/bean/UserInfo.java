/*
 * Holds user record fields; the fragments treat an isVip of 0 as non-VIP.
 */
package com.example.cn.youmenluapp.bean;

public class UserInfo {
    public int id;
    public String ip;
    public String loginTime;
    public String phone;
    public int isVip;
    public String createTime;
}
