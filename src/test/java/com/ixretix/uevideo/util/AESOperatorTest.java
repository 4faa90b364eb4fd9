/*
 * Checks that AESOperator encrypts a stream address to Base64 text unlike the address, that a
 * fresh instance with the same key and IV decrypts it back, and that another key and IV don't.
 */
package com.ixretix.uevideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stream addresses travel AES-encrypted as Base64 text and are decrypted just before use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AESOperatorTest {

    private static final String PUSH_URL = "rtmp://push.example/live/10086?txSecret=ab12&txTime=5F0A";

    @Test
    public void streamAddressRoundTrips() throws Exception {
        AESOperator operator = new AESOperator("AES_KEY_16_CHARS", "AES_IV_16_CHARS_");
        String sent = operator.encrypt(PUSH_URL);
        assertTrue(sent.matches("[A-Za-z0-9+/=]+"));
        assertNotEquals(PUSH_URL, sent);
        // A second instance decrypts, so the round trip cannot lean on state kept by the one that
        // encrypted.
        assertEquals(PUSH_URL, new AESOperator("AES_KEY_16_CHARS", "AES_IV_16_CHARS_").decrypt(sent));
    }

    @Test
    public void otherKeyDoesNotRevealAddress() throws Exception {
        String sent = new AESOperator("AES_KEY_16_CHARS", "AES_IV_16_CHARS_").encrypt(PUSH_URL);
        String other;
        try {
            other = new AESOperator("KEY_PLACEHOLDER_", "IV_PLACEHOLDER__").decrypt(sent);
        } catch (Exception e) {
            // A wrong key may throw instead, as on bad padding; null from the catch still differs
            // from the address.
            other = null;
        }
        assertNotEquals(PUSH_URL, other);
    }
}
