/*
 * Passes CacheStore's names through as they are. A null argument comes back as null.
 */
package com.xy.sdk;

/**
 * Decoder for CacheStore's hidden names. No decoder is written here: decode returns its argument
 * unchanged, so the database keeps the given name.
 */
final class StringCodec {
    private StringCodec() {}

    static String decode(String value) {
        return value;
    }
}
