/*
 * Logs this VK module's version together with the VK ID library's build version, under the tag
 * sdk-log-vk.
 */
package dw.sdk.social.vk;

import com.lorlabex.tools.KGLog;
import com.vk.id.common.BuildConfig;

/**
 * The VK sign-in module's version.
 */
public final class Version {

    public static final String VERSION = "1.0.0";

    private Version() {
    }

    public static void print() {
        KGLog.i("sdk-log-vk", "social-vk " + VERSION + ", VK ID " + BuildConfig.VKID_VERSION_NAME);
    }
}
