package com.lanbera.neuro.data.security;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import timber.log.Timber;

/**
 * RSA self-check run from the debug screen: makes a key pair, encrypts a text with the public key,
 * decrypts it with the private key and logs whether the round trip gave the text back.
 */
public class RSA {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static void main() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        String text = "RSA round trip";

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        String decrypted = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);

        Timber.d("RSA: %d encrypted bytes, decrypted \"%s\", round trip %s", encrypted.length, decrypted,
                text.equals(decrypted) ? "ok" : "failed");
    }
}
