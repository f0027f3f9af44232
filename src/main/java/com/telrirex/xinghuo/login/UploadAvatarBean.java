/*
 * Serializable reply holding a single url string field.
 */
package com.telrirex.xinghuo.login;

import java.io.Serializable;

public class UploadAvatarBean implements Serializable {
    public String url;
}
