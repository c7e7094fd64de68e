package com.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence library's ServerManagedPolicy (not the real library). The refusing
 * licence stand-in never asks it.
 */
public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
