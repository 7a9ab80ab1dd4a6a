/*
 * Receives payment results from the WeChat open SDK. initEvent builds the IWXAPI and passes it the
 * launching intent, onNewIntent does the same for later intents, and the SDK reports results
 * through onResp. A successful payment marks the stored user as VIP, sends refresh broadcasts and
 * closes the screen.
 */
package com.example.cn.youmenluapp.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.example.cn.youmenluapp.R;
import com.example.cn.youmenluapp.app.App;
import com.example.cn.youmenluapp.app.BaseActivity;
import com.example.cn.youmenluapp.bean.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    private IWXAPI api;
    @Override
    protected void initSubViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // onNewIntent relies on api having been created here first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

            try {
                api.handleIntent(getIntent(), this);
        }catch (Exception e){
                e.printStackTrace();
        }
    }

    @Override
    protected int intView() {
        return R.layout.wx_ac;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent delivered.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type leave the activity open; only type 5 reaches the toasts and
        // finish.
        if (resp.getType() == 5){
            if (resp.errCode==0){
                Toast.makeText(this,"支付成功",Toast.LENGTH_LONG).show();
                // The cached user gets isVip = 1 and is written back through App.setUser, then two
                // broadcasts with the actions icon and wx let listening screens refresh.
                UserInfo userInfo = App.getUserInfo();
                userInfo.isVip = 1;
                App.setUser(userInfo);
                Intent refresh = new Intent();
                refresh.setAction("icon");
                sendBroadcast(refresh);
                Intent refresh2 = new Intent();
                refresh2.setAction("wx");
                sendBroadcast(refresh2);
                dismissDialog();
            }else if (resp.errCode==-2){
                Toast.makeText(this,"取消支付",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this,"支付失败",Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }
}
