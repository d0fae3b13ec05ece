/*
 * Contract every social sign-in helper fulfils: initialize receives a JSON config, login answers
 * through an ObterexCallback, and logout and isUserLoggedIn manage the session. The five lifecycle
 * hooks are called by the host from its activity's matching callbacks.
 */
package com.obterex.sdk.social;

import com.obterex.sdk.ObterexCallback;

import org.json.JSONObject;

/**
 * A social platform's sign-in; the host forwards its activity's lifecycle to it.
 */
public abstract class BaseSocialHelper {

    /**
     * Set by subclasses; the base class only declares the flag and the config that initialize
     * receives.
     */
    protected boolean helperInitialized;
    protected JSONObject helperConfig;

    public abstract void initialize(JSONObject helperConfig);

    public abstract String getHelperName();

    public abstract String getPlatformName();

    public abstract void login(ObterexCallback onSocialLoginListener);

    public abstract boolean isUserLoggedIn();

    public abstract void logout();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();
}
