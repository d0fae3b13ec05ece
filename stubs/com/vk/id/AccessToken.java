/*
 * Stand-in for the VK ID SDK's access token (see VKID): not VK's code.
 */
package com.vk.id;

public class AccessToken {

    private final String token;
    private final long userID;
    private final UserData userData;

    public AccessToken(String token, long userID, UserData userData) {
        this.token = token;
        this.userID = userID;
        this.userData = userData;
    }

    public String getToken() {
        return token;
    }

    public long getUserID() {
        return userID;
    }

    public UserData getUserData() {
        return userData;
    }
}
