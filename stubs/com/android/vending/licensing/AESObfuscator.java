package com.android.vending.licensing;

/**
 * Stand-in for the licence library's AESObfuscator (not the real library). The refusing licence
 * stand-in never stores anything, so it keeps nothing.
 */
public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
