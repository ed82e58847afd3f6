package com.galvovex.shihuabao.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a password before it is sent to the server or stored: the lower-case hex MD5 of its
 * UTF-8 bytes. The server keeps and compares only this form.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        if (password == null) {
            password = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
