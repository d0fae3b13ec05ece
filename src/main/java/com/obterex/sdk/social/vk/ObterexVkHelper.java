/*
 * Adds VK ID sign-in to the SDK's social login flow. A single shared helper wraps a VKID client
 * and serves as its own LifecycleOwner, so the host's onStart through onDestroy calls reach VKID
 * as lifecycle events on the UI thread. login starts VK authorization with default parameters. On
 * success it builds a SocialUser from the access token, reports it to AccountEagle and hands its
 * JSON to the listener; on failure it reports an error payload and ObterexError.VkException. If
 * the VK classes cannot be loaded, vkid stays null and every login fails at once with
 * VkLoginFailed.
 */
package com.obterex.sdk.social.vk;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.eagle.AccountEagle;
import com.obterex.sdk.social.BaseSocialHelper;
import com.obterex.sdk.social.SocialUser;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.ThreadUtil;
import com.vk.id.AccessToken;
import com.vk.id.VKID;
import com.vk.id.VKIDAuthFail;
import com.vk.id.auth.VKIDAuthParams;

import dw.sdk.social.vk.Version;

import org.json.JSONObject;

/**
 * VK 登录帮助类
 */
public final class ObterexVkHelper extends BaseSocialHelper implements LifecycleOwner {

    private static final String PLATFORM_NAME = "vk";
    private static final String LOG_TAG = "sdk-log-vk";

    /**
     * Created lazily on the first getInstance call and reused after that, so every caller shares
     * one VKID client and one lifecycle registry.
     */
    private static ObterexVkHelper instance;
    /**
     * Stays null when VK setup failed in the constructor; the lifecycle methods then return early,
     * and getLifecycle returns null.
     */
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Stays null when com.vk.id.VKID is missing or its construction throws; login checks this
     * before doing any VK work.
     */
    private VKID vkid;

    public static ObterexVkHelper getInstance() {
        if (instance == null) {
            instance = new ObterexVkHelper();
        }
        return instance;
    }

    /**
     * Prints the module version, then probes for the VK class by reflection. Any Throwable,
     * including a missing class, is swallowed, so the helper is still built but both fields stay
     * null. The VKID client is bound to whatever activity KGTools.getActivity returns at this
     * moment.
     */
    public ObterexVkHelper() {
        Version.print();
        try {
            Class.forName("com.vk.id.VKID");
            // 创建 VKID 实例
            vkid = new VKID(KGTools.getActivity());
            // 创建生命周期注册表
            lifecycleRegistry = new LifecycleRegistry(this);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only records the config and the initialized flag; the VK client itself was already set up in
     * the constructor.
     */
    @Override
    public void initialize(final JSONObject helperConfig) {
        // 标记帮助类已初始化
        this.helperInitialized = true;
        this.helperConfig = helperConfig;
        KGLog.d(LOG_TAG, "[ObterexVkHelper|initialize]==> vk init");
    }

    @Override
    public String getHelperName() {
        return "ObterexVkHelper";
    }

    @Override
    public String getPlatformName() {
        return PLATFORM_NAME;
    }

    @Override
    public void login(final ObterexCallback onSocialLoginListener) {
        KGLog.i(LOG_TAG, "{ObterexVkHelper.login()}");

        // When VK is unavailable, the listener gets VkLoginFailed and nothing is reported to
        // AccountEagle.
        if (vkid == null) {
            KGLog.i(LOG_TAG, "[KGVKNewHelper]: 不支持");
            if (null != onSocialLoginListener) {
                onSocialLoginListener.onError(ObterexError.VkLoginFailed);
            }
            return;
        }
        if (onSocialLoginListener == null) {
            KGLog.d(LOG_TAG, "ObterexVkHelper.login onSocialLoginListener == null");
        } else {
            KGLog.d(LOG_TAG, "ObterexVkHelper.login onSocialLoginListener != null");
        }

        // 配置授权参数
        VKIDAuthParams.Builder builder = new VKIDAuthParams.Builder();
        // VK SDK logging follows the SDK's own debug-log switch, so it is refreshed on every
        // login.
        VKID.Companion.setLogsEnabled(KGLog.isLogD());
        // 开始授权登录
        vkid.authorize(this, new VKID.AuthCallback() {
            @Override
            public void onSuccess(AccessToken vkAccessToken) {
                KGLog.i(LOG_TAG, "[KGVKNewHelper|onActivityResult|success]==> json: " + vkAccessToken);
                // 获取用户信息
                String firstName = vkAccessToken.getUserData().getFirstName();
                String lastName = vkAccessToken.getUserData().getLastName();
                
                String socialName = "";
                // Leave the name empty when both parts are missing
                if (!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)) {
                    socialName = firstName + " " + lastName;
                }
                
                // The uid is the numeric VK user ID turned into a string. The second field and the
                // avatar are left empty, and the email and token come from the access token.
                SocialUser socialUser = new SocialUser(
                        String.valueOf(vkAccessToken.getUserID()),
                        "",
                        socialName,
                        "", // 头像
                        vkAccessToken.getUserData().getEmail(), // 邮箱
                        vkAccessToken.getToken() // 认证令牌
                );

                // Success is reported to AccountEagle with code 0 and "ok" before the game
                // listener is told, using the same uid and token.
                AccountEagle.socialAuth(AccountEagle.authInfo(ObterexAccountType.VK, socialUser.getUid(), vkAccessToken.getToken()), true, 0, "ok");

                if (null != onSocialLoginListener) {
                    // 返回标准化的 SocialUser JSON 数据
                    onSocialLoginListener.onSuccess(socialUser.toJson());
                }
            }

            @Override
            public void onFail(VKIDAuthFail vkIDAuthFail) {
                // 授权失败
                KGLog.w(LOG_TAG, "[KGVKNewHelper|onLoginFailed]==> errorCode = " + vkIDAuthFail);
                // The failure payload looks like {"errorCode":43001,"errorMessage":"VK auth error:
                // vkAccessToken <description>"}, and the int value of VkException is sent
                // alongside it.
                final JSONObject object = new JSONObject();
                JsonUtil.put(object, "errorCode", 43001);
                JsonUtil.put(object, "errorMessage", "VK auth error: vkAccessToken " + vkIDAuthFail.getDescription());
                int result = ObterexError.VkException.getIntValue();
                AccountEagle.socialAuth(AccountEagle.authInfo(ObterexAccountType.VK, null, null), false, result, object.toString());
                if (null != onSocialLoginListener) {
                    onSocialLoginListener.onError(ObterexError.VkException);
                }
            }
        }, builder.build());
    }

    /**
     * Always false, because no VK session state is kept here; logout below does nothing either.
     */
    @Override
    public boolean isUserLoggedIn() {
        return false;
    }

    @Override
    public void logout() {

    }

    @Override
    public void onStart() {
        if (lifecycleRegistry == null) {
            return;
        }
        // The event is posted to the UI thread because LifecycleRegistry must be driven from the
        // main thread.
        ThreadUtil.runOnUI(() -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START));
    }

    @Override
    public void onPause() {
        if (lifecycleRegistry == null) {
            return;
        }
        ThreadUtil.runOnUI(() -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE));
    }

    @Override
    public void onResume() {
        if (lifecycleRegistry == null) {
            return;
        }
        ThreadUtil.runOnUI(() -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME));
    }

    @Override
    public void onStop() {
        if (lifecycleRegistry == null) {
            return;
        }
        ThreadUtil.runOnUI(() -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP));
    }

    @Override
    public void onDestroy() {
        if (lifecycleRegistry == null) {
            return;
        }
        ThreadUtil.runOnUI(() -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Returns null when the VK SDK could not be loaded.
     */
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
