/*
 * Stand-in for the VK ID SDK's sign-in failure (see VKID): not VK's code.
 */
package com.vk.id;

public class VKIDAuthFail {

    private final String description;

    public VKIDAuthFail(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "VKIDAuthFail(" + description + ")";
    }
}
