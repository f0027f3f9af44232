/*
 * Empty class that declares no fields or methods of its own.
 */
package com.telrirex.xinghuo.video.bean;

public class LecturerCompleteInfo {
}
