// Stand-in for the device-security SDK's start-up: there is no security service here; it reports 0 (started).
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {
    public static int Initialize(Context context) throws JAQException {
        return 0;
    }
}
