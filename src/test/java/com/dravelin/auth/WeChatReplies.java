/*
 * Builds what the WeChat SDK expects to find on the app's side when no WeChat app is present. That
 * means a reply intent carrying a SendAuth response plus the routing extras the SDK reads, and a
 * package entry signed with the SDK's own expected signature. It also provides an IWXAPI that
 * records requests instead of sending them. FortressSignInTest passes authReply into
 * WXEntryActivity, using InstalledWeChat.lastState so that each reply carries the state of the
 * newest request.
 */
package com.dravelin.auth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import java.lang.reflect.Field;
import org.robolectric.Shadows;
import com.dravelin.auth.wxapi.WXEntryActivity;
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
    /**
     * CONTENT and SDK_VERSION go both into the reply extras and into the checksum call, so a
     * change to either one must apply to both places.
     */
    private static final String CONTENT = "weixin://sendresp?appid=wx0123456789abcdef";
    private static final int SDK_VERSION = 0x28000000;

    /**
     * The code may be null, as in a cancelled reply.
     */
    public static Intent authReply(Context context, String state, String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        resp.errCode = errCode;
        return reply(context, WXEntryActivity.class, resp);
    }

    /**
     * Installs a stand-in WeChat app in Robolectric's package manager, signed as the SDK expects
     * the WeChat app to be (the SDK's own signature constant).
     */
    public static void installWeChat(Context context) throws ReflectiveOperationException {
        // Read by reflection from a private static field of the SDK, so the package is signed with
        // whatever value the SDK holds there.
        Field expected = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        expected.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) expected.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The meta-data is put on the installed package's application info, and the version int
        // matches the SDK_VERSION sent in replies.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.standin.PayEntryActivity");
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", SDK_VERSION);
        // Added through Robolectric's package manager shadow, so the package exists only within
        // the test's environment.
        Shadows.shadowOf(context.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's reply [resp] to the app, addressed to [entryActivity]. */
    public static Intent reply(Context context, Class<?> entryActivity, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the extras first, and the routing extras are
        // added after them.
        resp.toBundle(extras);
        return new Intent(context, entryActivity).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", CONTENT)
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(CONTENT, SDK_VERSION, "com.tencent.mm"));
    }

    /** An IWXAPI whose WeChat app is installed (unless told otherwise) and takes every request. */
    public static final class InstalledWeChat implements IWXAPI {
        /**
         * Every request passed to sendReq, oldest first.
         */
        public final List<BaseReq> sent = new ArrayList<>();
        /**
         * Mutable so that a test can report WeChat as missing before calling logIn.
         */
        public boolean installed = true;

        /**
         * Casts the newest request to SendAuth.Req, so it throws if no request was sent yet or if
         * the last request was of another kind.
         */
        public String lastState() {
            return ((SendAuth.Req) sent.get(sent.size() - 1)).state;
        }

        @Override public boolean registerApp(String appId) { return true; }
        @Override public boolean registerApp(String appId, long flags) { return true; }
        @Override public void unregisterApp() {}
        /**
         * Always false: this object never dispatches incoming intents to the handler.
         */
        @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
        @Override public boolean isWXAppInstalled() { return installed; }
        @Override public int getWXAppSupportAPI() { return SDK_VERSION; }
        @Override public boolean openWXApp() { return true; }
        /**
         * Records the request and reports success without sending anything.
         */
        @Override public boolean sendReq(BaseReq req) { sent.add(req); return true; }
        @Override public boolean sendResp(BaseResp resp) { return true; }
        @Override public void detach() {}
        @Override public void setLogImpl(ILog log) {}
    }
}
