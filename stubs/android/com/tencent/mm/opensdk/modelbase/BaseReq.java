/*
 * Billing stand-in for the WeChat Open SDK (no WeChat app or pay service here): a request sent
 * to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
