package com.obterex.sdk.tool;

import android.content.Context;

import java.io.File;

public final class FPPictureSelector {

    private FPPictureSelector() {
    }

    /**
     * The folder of the picked pictures, in the app's cache (see res/xml/fp_tools__file_paths),
     * made when missing.
     */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "fp_pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
