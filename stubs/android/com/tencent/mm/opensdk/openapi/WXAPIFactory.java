/*
 * Billing stand-in for the WeChat Open SDK. No WeChat app or pay service can be had here, so
 * sendReq of a PayReq answers at once as WeChat would: it starts the app's
 * wxapi.WXPayEntryActivity with the result. The result is "cancelled" (errCode -2, unpaid);
 * only a test's own call to answerNextPayWith sets another one, for the next payment only.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final int CANCELLED = -2;
    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String PREPAY_ID = "_wxapi_payresp_prepayid";
    private static int nextPayErrCode = CANCELLED;

    /**
     * For tests only: the errCode the next payment answers with.
     */
    public static void answerNextPayWith(int errCode) {
        nextPayErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                int errCode = nextPayErrCode;
                nextPayErrCode = CANCELLED;
                String packageName = context.getPackageName();
                Intent answer = new Intent().setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(TYPE, req.getType())
                        .putExtra(ERR_CODE, errCode)
                        .putExtra(PREPAY_ID, ((PayReq) req).prepayId);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(TYPE, 0) != PayReq.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, CANCELLED);
                resp.prepayId = intent.getStringExtra(PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
