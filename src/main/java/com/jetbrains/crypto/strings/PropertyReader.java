/*
 * Reads one system property inside a privileged action. The static initializer turns seed into a
 * DES key, decrypts the property name once, and interns it. run passes key-derived arguments to
 * readProperty, which returns System.getProperty for that name.
 */
package com.jetbrains.crypto.strings;

import app.table.HashNode;

import java.security.PrivilegedAction;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class PropertyReader implements PrivilegedAction {
	/**
	 * Seed for both the key built in the static block and the argument packing in run and
	 * readProperty.
	 */
	private static final long seed = HashNode.intern(1752564112705699930L, -3496576275814966815L, null).hash(41068403092717L);
	private static final String propertyName;

	static {
		try {
			long key = seed ^ 0x371970c41c92L;
			Cipher instance;
			Cipher cipher = instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory instance1 = SecretKeyFactory.getInstance("DES");
			byte[] bs = new byte[8];
			// Key bytes are taken high byte first. bs[0] is the top byte of key, and bs[1] is
			// taken with key << 8 >>> 56, which isolates the second-highest byte.
			bs[0] = (byte) (int) (key >>> 56);
			for (int i = 1; i < 8; i++) {
				bs[i] = (byte) (int) (key << i * 8 >>> 56);
			}
			// Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes.
			cipher.init(2, instance1.generateSecret(new DESKeySpec(bs)), new IvParameterSpec(new byte[8]));
			propertyName = decodeModifiedUtf8(instance.doFinal("".getBytes("ISO-8859-1"))).intern();
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	public String readProperty(int hi, short lo, short lo2) {
		long mixed = ((long) hi << 32 | (long) lo << 48 >>> 32 | (long) lo2 << 48 >>> 48) ^ seed;
		return System.getProperty(propertyName);
	}

	public Object run() {
		long key = seed ^ 0x70757df6087eL;
		long mixed = key ^ 0x4b9828bd061aL;
		// Splits the 64-bit value into a 32-bit int and two 16-bit shorts, at the same boundaries
		// readProperty packs them back.
		return readProperty((int) (mixed >>> 32), (short) (int) (mixed << 32 >>> 48), (short) (int) (mixed << 48 >>> 48));
	}

	// Decodes one-, two- and three-byte UTF-8 style sequences into chars
	private static String decodeModifiedUtf8(byte[] bs) {
		int n = 0;
		char[] chars;
		for (int length = (chars = new char[bs.length]).length, idx = 0; idx < length; ++idx) {
			int b0;
			// A lead byte such as 0xC3 followed by 0xA9 gives (3 << 6) | 0x29 = 0xE9.
			if ((b0 = (0xFF & bs[idx])) < 192) {
				chars[n++] = (char) b0;
			} else if (b0 < 224) {
				final char part = (char) ((char) (b0 & 0x1F) << 6);
				++idx;
				final char part2 = (char) (part | (char) (bs[idx] & 0x3F));
				chars[n++] = part2;
			} else if (idx < length - 2) {
				final char part = (char) ((char) (b0 & 0xF) << 12);
				++idx;
				final char part2 = (char) (part | (char) (bs[idx] & 0x3F) << 6);
				++idx;
				final char part3 = (char) (part2 | (char) (bs[idx] & 0x3F));
				chars[n++] = part3;
			}
		}
		// n can be smaller than the byte count, so only the filled prefix of chars is used.
		return new String(chars, 0, n);
	}

	/**
	 * T is inferred as an unchecked type at call sites, so checked throwables pass through
	 * undeclared. The return type lets callers write throw rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
