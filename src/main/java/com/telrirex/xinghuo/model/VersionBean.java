/*
 * Release record with version text, a description, a download URL, an int isMust flag and a long
 * versionCode.
 */
package com.telrirex.xinghuo.model;

public class VersionBean {
    public String version;
    public String description;
    public String downloadUrl;
    public int    isMust;
    public String publishTime;
    public long   versionCode;
}
