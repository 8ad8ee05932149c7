/*
 * Turns a string into its 32-character lowercase MD5 hex digest in two ways. md5Hex hashes the
 * platform-default bytes and maps each nibble through a lookup table. md5HexGbk hashes the GBK
 * bytes and pads single-digit bytes from Integer.toHexString. Both return an empty string when
 * hashing fails, but a null input gives "" from md5Hex and null from md5HexGbk.
 */
package com.calmelia.tv.logger.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法是在根据文件等输入的信息通过Hash加密算法，计算出一个输出信息，
 * 这个输出信息我们将它称为此文件等的摘要。它具有很大的特异性：就是对于同样的信息，始终具有同样的摘要信息。
 * 如果信息发生了变化，摘要会随之变化。通过摘要可以校验发送和接收的信息是否相同，也可以校验存储前后的信息是否相同。
 * 一般来说，任意两个不同的信息，它们具有相同摘要的可能性是非常小的。
 *
 */
public final class HexDigest {

    /**
     * Lookup tables indexed by a 4-bit value 0..15; each digest byte yields two entries, high
     * nibble first.
     */
    private static char[] lowerHexChars = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static char[] upperHexChars = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 计算字符串的 MD5 摘要，返回小写十六进制字符串。
     *
     * @param info 输入信息
     * @return md5 摘要，出错时为空串
     */
    public static String md5Hex(String info) {
        String md5 = "";
        String hexCase = "lower";
        try {
            MessageDigest df = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // from md5HexGbk; a null info throws NullPointerException here, which is caught below
            // and turned into "".
            df.update(info.getBytes());
            byte[] d = df.digest();
            for (byte b : d) {
                char[] hexChars;
                if (hexCase.equalsIgnoreCase("lower")) {
                    hexChars = lowerHexChars;
                } else if (hexCase.equalsIgnoreCase("upper")) {
                    hexChars = upperHexChars;
                } else {
                    throw new RuntimeException("");
                }
                char[] rc = new char[2];
                // For byte 0xAB (-85), b widens to 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf
                // leaves 10, so 'a'; the next line takes 0xB, so 'b', giving "ab".
                rc[0] = hexChars[b >>> 4 & 0xf];
                rc[1] = hexChars[b & 0xf];
                md5 = md5 + (new String(rc));
            }
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (NullPointerException e) {
            return "";
        }

        return md5;
    }

    /**
     * 以 GBK 编码计算 MD5，返回小写十六进制字符串。空输入原样返回，出错时返回空串。
     *
     * @param info
     * @return
     */
    public static String md5HexGbk(String info) {
        // Null and empty input are returned unchanged, so null yields null rather than the empty
        // string.
        if (info == null || info.length() == 0) {
            return info;
        }
        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(info.getBytes("GBK"));
            byte[] digestData = digest.digest();
            for (int i = 0; i < digestData.length; i++) {
                // toHexString drops leading zeros, so byte 0x0A would give "a"; prefixing "0"
                // keeps every byte at two characters, giving "0a".
                if ((0xFF & digestData[i]) < 0x10) {
                    buffer.append("0").append(
                            Integer.toHexString(0xFF & digestData[i]));
                } else {
                    buffer.append(Integer.toHexString(0xFF & digestData[i]));
                }
            }
        } catch (Exception e) {
            // Any failure, including an unsupported GBK charset, ends in the empty string.
            return "";
        }
        return buffer.toString();
    }
}
