/*
 * Stand-in for the VK ID SDK's sign-in parameters (see VKID): not VK's code. The stand-in takes
 * none.
 */
package com.vk.id.auth;

public class VKIDAuthParams {

    private VKIDAuthParams() {
    }

    public static class Builder {

        public VKIDAuthParams build() {
            return new VKIDAuthParams();
        }
    }
}
