package com.telrirex.xinghuo.model;

/**
 * Empty model type with no fields or methods of its own.
 */
public class VideoPlayInfo {
}
