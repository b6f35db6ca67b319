package com.dravelin.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.dravelin.auth.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;
import java.util.ArrayList;
import java.util.List;

/** The WeChat app's side, which is absent here: its sign-in reply, shaped as the SDK checks it. */
public final class WeChatReplies {
    private static final String CONTENT = "weixin://sendresp?appid=wx0123456789abcdef";
    private static final int SDK_VERSION = 0x28000000;

    public static Intent authReply(Context context, String state, String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(context, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", CONTENT)
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(CONTENT, SDK_VERSION, "com.tencent.mm"));
    }

    /** An IWXAPI whose WeChat app is installed and takes every request. */
    public static final class InstalledWeChat implements IWXAPI {
        public final List<BaseReq> sent = new ArrayList<>();

        public String lastState() {
            return ((SendAuth.Req) sent.get(sent.size() - 1)).state;
        }

        @Override public boolean registerApp(String appId) { return true; }
        @Override public boolean registerApp(String appId, long flags) { return true; }
        @Override public void unregisterApp() {}
        @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
        @Override public boolean isWXAppInstalled() { return true; }
        @Override public int getWXAppSupportAPI() { return SDK_VERSION; }
        @Override public boolean openWXApp() { return true; }
        @Override public boolean sendReq(BaseReq req) { sent.add(req); return true; }
        @Override public boolean sendResp(BaseResp resp) { return true; }
        @Override public void detach() {}
        @Override public void setLogImpl(ILog log) {}
    }
}
