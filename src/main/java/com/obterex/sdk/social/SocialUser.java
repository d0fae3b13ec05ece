/*
 * Immutable profile of a player signed in through a social platform, fixed in the constructor and
 * exported by toJson as one flat JSON object.
 */
package com.obterex.sdk.social;

import com.lorlabex.tools.JsonUtil;

import org.json.JSONObject;

/**
 * A player signed in through a social platform.
 */
public class SocialUser {

    private final String uid;
    private final String openId;
    private final String name;
    private final String avatar;
    private final String email;
    private final String token;

    public SocialUser(String uid, String openId, String name, String avatar, String email, String token) {
        this.uid = uid;
        this.openId = openId;
        this.name = name;
        this.avatar = avatar;
        this.email = email;
        this.token = token;
    }

    /**
     * uid is the only field with a getter; the other five can be read only through toJson.
     */
    public String getUid() {
        return uid;
    }

    /**
     * Each of the six fields goes under its own key, in constructor order, with the key named
     * after the field.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "uid", uid);
        JsonUtil.put(json, "openId", openId);
        JsonUtil.put(json, "name", name);
        JsonUtil.put(json, "avatar", avatar);
        JsonUtil.put(json, "email", email);
        JsonUtil.put(json, "token", token);
        return json;
    }
}
