package com.obterex.sdk;

public enum ObterexError {

    /** VK sign-in is not available. */
    VkLoginFailed(43000),
    /** VK refused or failed the sign-in. */
    VkException(43001);

    private final int intValue;

    ObterexError(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
