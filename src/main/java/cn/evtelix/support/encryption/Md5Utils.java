/*
 * Hashes text into a 32-character lowercase hex MD5 string.
 */
package cn.evtelix.support.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * UTF-8字节的MD5，小写十六进制
     */
    public static String encodeByMD5(String text) {
        try {
            // The encoding is fixed to UTF-8, so the same text gives the same hash whatever the
            // device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as its unsigned value in two digits, e.g. byte -1 becomes
                // ff and 10 becomes 0a; 16 bytes give 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm that every Java platform must provide, so this exception is not
            // expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
