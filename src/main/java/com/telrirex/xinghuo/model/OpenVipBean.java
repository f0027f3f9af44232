/*
 * Empty model type with no fields or methods of its own.
 */
package com.telrirex.xinghuo.model;

public class OpenVipBean {
}
