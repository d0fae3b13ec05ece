package com.vk.id.onetap.compose;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    
    public static final Integer CI_BUILD_NUMBER = 6;
    
    public static final String CI_BUILD_TYPE = "";
    
    public static final boolean DEBUG = false;
    
    public static final String LIBRARY_PACKAGE_NAME = "com.vk.id.onetap.compose";
    
    public static final String VKID_VERSION_NAME = "1.0.0";
    
    public static final Long VKID_BUILD_TIME = 1701429905615L;
}
