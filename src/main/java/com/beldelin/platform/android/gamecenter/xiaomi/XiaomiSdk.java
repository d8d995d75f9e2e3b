/*
 * Connects the game to the Xiaomi game center SDK: it sets up the SDK, runs a login whose success
 * is handed to the Beldelin platform, pays in Mi coins and opens a card-payment screen. init must
 * run before the other calls, because each of them goes through MiCommplatform.getInstance().
 * Login results reach the caller only through the RegistListener or Beldelin.thirdPartyLogin.
 * Payment results are shown only as toasts and are never returned to the caller.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;

import java.util.ArrayList;
import java.util.List;

public class XiaomiSdk {


    // 小米SDK初始化
    public static void init(Application application, String appId, String appKey) {
        // 初始化接口
        MiAppInfo appInfo = new MiAppInfo();
        // appId must be a decimal integer string, or Integer.valueOf throws NumberFormatException
        // and MiCommplatform.Init is never reached.
        appInfo.setAppId(Integer.valueOf(appId));
        appInfo.setAppKey(appKey);
        appInfo.setAppType(MiGameType.online);
        appInfo.setPayMode(PayMode.custom);
        MiCommplatform.Init(application, appInfo);
    }

    // 登录
    public static void login(final Activity context, final String appId, final boolean isDebug,
                             final Beldelin.RegistListener registListener) {
        // The SDK answers once through finishLoginProcess, and each SDK code is turned into a
        // Beldelin code; for example, SDK -102 is reported as -104 and any code not listed becomes
        // -101.
        MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:
                        // Appending "" turns the uid into a String whatever type getUid returns.
                        String uid = accountInfo.getUid() + "";
                        String session = accountInfo.getSessionId();
                        List<String> list = new ArrayList<String>();
                        // Each entry is a key":"value fragment with no outer quotes, and the list
                        // is then passed to BeldelinUtil.listToJson to build the sign-check
                        // payload.
                        list.add("appid\":\"" + appId);
                        list.add("token\":\"" + session);
                        list.add("uid\":\"" + uid);
                        String checkSign = BeldelinUtil.listToJson(list);
                        String platform = "xiaomi";
                        // On success registListener is not called here; it is passed on to
                        // Beldelin.thirdPartyLogin, which reports the final result.
                        Beldelin.thirdPartyLogin(context, checkSign, platform, isDebug, registListener);
                        break;
                    // For -18006 nothing is sent to registListener, so a caller waiting on it gets
                    // no answer for this code.
                    case -18006:// 不回调
                        break;
                    case -106:// 使用游戏本身的登录接口
                        registListener.onComplete(-102, "用户选择了使用游戏本身的登录接口", null);
                        break;
                    case -102:// 登录失败
                        registListener.onComplete(-104, "登录失败", null);
                        break;
                    case -12:// 登录取消
                        registListener.onComplete(-103, "登录取消", null);
                        break;
                    default:// 登录失败
                        registListener.onComplete(-101, "登录失败", null);
                        break;
                }
            }
        });
    }


    /**
     * The listener is passed straight to the SDK, so the caller receives the logout result
     * directly.
     */
    public static void logout(OnLoginProcessListener onLoginProcessListener) {
        MiCommplatform.getInstance().miLogout(onLoginProcessListener);
    }

    // 游戏币购买
    public static void purchase(final Activity context, final String orderId, final String customData,
                                final Integer miAmount) {
        MiBuyInfoOnline online = new MiBuyInfoOnline();
        online.setCpOrderId(orderId);
        online.setCpUserInfo(customData);
        online.setMiBi(miAmount);

        // The outcome is shown only as a toast; codes other than 0, -18004 and -18003 are dropped
        // without any message.
        MiCommplatform.getInstance().miUniPayOnline(context, online, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                switch (code) {
                    case 0:
                        BeldelinToastUtil.showMessage(context, "购买成功");
                        break;
                    case -18004:
                        BeldelinToastUtil.showMessage(context, "取消购买");
                        break;
                    case -18003:
                        BeldelinToastUtil.showMessage(context, "购买失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 点卡支付
    public static void cardPurchase(final Activity context, final String orderId, final String customData) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("customData", customData);
        // XiaomiCardPayActivity must read the extras under the keys "orderId" and "customData" set
        // just above.
        Intent intent = new Intent(context, XiaomiCardPayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


}
