/*
 * Parses keys from Base64, then encrypts or decrypts by cutting the data into blocks. Each block
 * goes through its own doFinal, and the outputs are joined in order.
 */
package com.test.rsa;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.media.util.Base64Util;

/**
 * RSA for TestRSAActivity: keys from Base64 (public X.509, private PKCS#8), RSA/ECB/PKCS1Padding
 * over data of any length, in blocks of the key's size (less 11 bytes of padding when encrypting).
 */
public class RsaUtil {

    public static PublicKey getPublicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(key)));
    }

    public static PrivateKey getPrivateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(key)));
    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit key (128 bytes) takes at most 117
        // plain bytes per block, and each block encrypts to 128 bytes.
        return inBlocks(cipher, data, ((RSAKey) key).getModulus().bitLength() / 8 - 11);
    }

    public static byte[] decrypt(byte[] data, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Each encrypted block is exactly one modulus long. For example, 300 plain bytes under a
        // 1024-bit key became 117+117+66, giving 384 bytes that are read back 128 at a time.
        return inBlocks(cipher, data, ((RSAKey) key).getModulus().bitLength() / 8);
    }

    private static byte[] inBlocks(Cipher cipher, byte[] data, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last block may be shorter. Empty data never calls the cipher and returns an empty
        // array.
        for (int i = 0; i < data.length; i += block) {
            // doFinal resets the cipher to its initialised state, so the same instance serves the
            // next block.
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
