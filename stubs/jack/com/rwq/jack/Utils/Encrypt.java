// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Encrypt {

    // 32 位小写 MD5
    public static String MD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
