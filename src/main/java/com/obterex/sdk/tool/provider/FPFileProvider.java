package com.obterex.sdk.tool.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

/**
 * The tools' FileProvider, declared in the manifest; it keeps the authority it was declared with.
 */
public class FPFileProvider extends FileProvider {

    private static String authority;

    public static String getAuthority() {
        return authority;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        authority = info.authority;
    }
}
