/*
 * Serializable login reply: a session token plus reward details.
 */
package com.telrirex.xinghuo.login;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public String token;
    public RewardBean reward;
}
