/*
 * Generic response envelope with a status code, message and typed payload; only a status of 0
 * means success.
 */
package com.example.cn.youmenluapp.base;

/**
 *  基础的Response，所有的返回数据格式统一一致
 */

public class BaseResponse<T>{
    public int status;
    public String msg;
    public T data;

    public boolean isSuccessful() {
        return status == 0;
    }
}
