// Stand-in for the WeChat app (com.tencent.mm) on the Robolectric device, not part of the app. install() puts
// the package on the device with WeChat's signing certificate (the one the real SDK's isWXAppInstalled and
// sendReq check for); without it the device has no WeChat. The SDK's sendReq starts WeChat's entry activity
// with the request in the intent (MMessageActV2); receive() takes that intent, checks its checksum as WeChat
// does and reads the request. answer(errCode) answers it as WeChat does: a login the user approves gets an
// authorisation code issued by WeChatOAuthServer for the signed-in account, a share the user sends gets
// ERR_OK, and a refusal or cancel gets that error code. The response goes back through the SDK's own
// MMessageActV2 to the app's .wxapi.WXEntryActivity, which is then started the way Android starts it.
package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    /** The WeChat account signed in on this device. */
    public static final String ACCOUNT = "微信用户";
    private static Intent pending;
    private static BaseReq request;

    private WeChatApp() {
    }

    /** Installs WeChat on the device, signed with the certificate the SDK accepts. */
    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "8.0.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(wechatCertificate())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        pending = null;
        request = null;
    }

    private static String wechatCertificate() {
        try {
            Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the WeChat SDK names no WeChat certificate", e);
        }
    }

    /**
     * WeChat opens with the request the app has just sent (the last activity the app started): SendAuth.Req or
     * SendMessageToWX.Req. Fails when the app sent WeChat nothing or the checksum does not match.
     */
    public static BaseReq receive() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) {
            throw new IllegalStateException("WeChat was not started by the app: " + intent);
        }
        String content = intent.getStringExtra("_mmessage_content");
        byte[] sum = com.tencent.mm.opensdk.channel.a.a.a(content, intent.getIntExtra("_mmessage_sdkVersion", 0),
                intent.getStringExtra("_mmessage_appPackage"));
        if (!Arrays.equals(sum, intent.getByteArrayExtra("_mmessage_checksum"))) {
            throw new IllegalStateException("WeChat refuses a request whose checksum fails");
        }
        Bundle extras = intent.getExtras();
        int type = extras.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            request = new SendAuth.Req(extras);
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            request = new SendMessageToWX.Req(extras);
        } else {
            throw new IllegalStateException("this WeChat handles logins and shares only, not command " + type);
        }
        pending = intent;
        return request;
    }

    /**
     * The user answers the request WeChat shows (receiving it first if needed): BaseResp.ErrCode.ERR_OK approves
     * the login or sends the share, ERR_AUTH_DENIED refuses, ERR_USER_CANCEL backs out. Returns the app's
     * activity that got the response.
     */
    public static Activity answer(int errCode) {
        if (pending == null) {
            receive();
        }
        Intent intent = pending;
        pending = null;
        String appId = Uri.parse(intent.getStringExtra("_mmessage_content")).getQueryParameter("appid");
        String appPackage = intent.getStringExtra("_mmessage_appPackage");
        BaseResp resp;
        if (request instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = ((SendAuth.Req) request).state;
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                auth.code = WeChatOAuthServer.issueCode(appId, ACCOUNT, ((SendAuth.Req) request).scope);
                if (auth.code == null) {
                    errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                } else {
                    auth.lang = "zh_CN";
                    auth.country = "CN";
                }
            }
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        if (!request.checkArgs()) {
            errCode = BaseResp.ErrCode.ERR_COMM;
        }
        resp.errCode = errCode;
        resp.transaction = request.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        ContextWrapper wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        if (!MMessageActV2.send(wechat, args)) {
            throw new IllegalStateException("WeChat could not answer " + appPackage);
        }
        Intent delivered = shadowOf(app).getNextStartedActivity();
        try {
            Class<? extends Activity> entry = Class.forName(delivered.getComponent().getClassName(), true,
                    app.getClassLoader()).asSubclass(Activity.class);
            return Robolectric.buildActivity(entry, delivered).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app has no " + delivered.getComponent().getClassName(), e);
        }
    }
}
