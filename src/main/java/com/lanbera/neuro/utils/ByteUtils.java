package com.lanbera.neuro.utils;

/**
 * Numbers in the brain protocol's byte arrays, big-endian.
 */
public class ByteUtils {

    /** The byte as an unsigned value, 0..255. */
    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    public static byte int2Byte(int value) {
        return (byte) value;
    }

    public static short bytesToShort(byte[] bytes, int offset) {
        return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    /** "0A FF 01" style; "null" for null. */
    public static String toHexStringForLog(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X ", b));
        }
        return builder.toString().trim();
    }
}
