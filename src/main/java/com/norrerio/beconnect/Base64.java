package com.norrerio.beconnect;

/**
 * Encodes image bytes as standard Base64 text (no line breaks) for form uploads.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
