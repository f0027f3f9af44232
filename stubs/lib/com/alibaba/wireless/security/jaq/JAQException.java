// Stand-in for the device-security SDK's error.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
}
