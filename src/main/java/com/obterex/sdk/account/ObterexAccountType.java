/*
 * Account kinds; AccountEagle.authInfo stores the chosen constant's name under accountType.
 */
package com.obterex.sdk.account;

public enum ObterexAccountType {
    VK
}
