/*
 * Checks the shared crypto helper's round trip, its layout of IV then ciphertext, its CRC32 and
 * SHA-256 digests, and its null results on empty or malformed input, with the preferences store
 * set up first.
 */
package com.appnext.base.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {
	private final CryptoHelper crypto = CryptoHelper.getInstance();

	@Before
	public void setUp() {
		// The preferences store is initialised with the application before any test touches the
		// helper.
		PrefsStore.getPrefs().init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void encryptThenDecryptGivesTheInputBack() {
		String sealed = crypto.encrypt("hello");
		// Forty-four Base64 characters carry 32 bytes, a 16-byte IV plus one 16-byte block holding
		// the five padded bytes of "hello"; the second call differs, so each encryption varies.
		assertEquals(44, sealed.length());
		assertNotEquals(sealed, crypto.encrypt("hello"));
		assertEquals("hello", crypto.decrypt(sealed));
		assertEquals("hello", crypto.decrypt(crypto.encrypt("hello")));
	}

	@Test
	public void encryptWithKeyGivesIvThenCiphertext() throws Exception {
		byte[] key = "0123456789abcdef".getBytes("UTF-8");
		byte[] sealed = crypto.encryptWithKey("hello", Base64.encodeToString(key, Base64.NO_WRAP));
		// The first 16 bytes serve as the IV for a standard CBC decrypt of the remaining block.
		assertEquals(32, sealed.length);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 16)));
		assertArrayEquals("hello".getBytes("UTF-8"), cipher.doFinal(sealed, 16, 16));

		// A 5-byte key is no valid AES key length, so the helper returns null instead of throwing.
		assertNull(crypto.encryptWithKey("hello", Base64.encodeToString(new byte[5], Base64.NO_WRAP)));
	}

	@Test
	public void checksumsMatchKnownValues() {
		// 907060870 is the same value as the hex 3610a686 below, and the SHA-256 value is the
		// standard check value for "abc".
		assertEquals(Long.valueOf(907060870L), CryptoHelper.getCrc32("hello"));
		assertEquals("3610a686", CryptoHelper.getCrc32Hex("hello"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", crypto.sha256Hex("abc"));
	}

	@Test
	public void emptyOrBrokenInputGivesNull() {
		assertNull(CryptoHelper.getCrc32(""));
		assertNull(CryptoHelper.getCrc32Hex(null));
		assertNull(crypto.sha256Hex(null));
		assertNull(crypto.encrypt(""));
		assertNull(crypto.encryptWithKey("", "a2V5"));
		assertNull(crypto.decrypt(""));
		// Eight bytes are too short for an IV and a block, so decrypting them yields null.
		assertNull(crypto.decrypt(Base64.encodeToString(new byte[8], Base64.NO_WRAP)));
	}
}
