/*
 * Serializable reply holding only a reward object, without token.
 */
package com.telrirex.xinghuo.login;

import java.io.Serializable;

public class RewordBeanResponse implements Serializable {
    public RewardBean reward;
}
