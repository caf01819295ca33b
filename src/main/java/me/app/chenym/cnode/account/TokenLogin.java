/*
 * One-method contract for starting a login with an access token.
 */
package me.app.chenym.cnode.account;

public interface TokenLogin {
    void login(String accessToken);
}
