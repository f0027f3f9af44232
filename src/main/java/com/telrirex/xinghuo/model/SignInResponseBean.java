/*
 * Serializable wrapper whose field named list holds one SignInBean, not a collection.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class SignInResponseBean implements Serializable {


    public SignInBean list;
}
