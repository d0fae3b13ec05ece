package com.vk.id.onetap.common;

public final class R {
    private R() {
    }
    
    public static final class color {
        private color() {
        }
        
        public static int vkid_gray_100 = 2131099991;
        public static int vkid_gray_500 = 2131099992;
        public static int vkid_steel_gray_400 = 2131099993;
    }
}
