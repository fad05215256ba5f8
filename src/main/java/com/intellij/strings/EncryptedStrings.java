/*
 * Recovers string constants at run time by decrypting them twice with DES/CBC and a zero IV. The
 * static initializer derives a key from seed, decrypts packed chunks into encoded, and leaves
 * decoded empty. decrypt later turns a long into both a table index and a second DES key, decrypts
 * that encoded entry, and caches the plaintext in decoded. lookup and matchKind pack their
 * arguments into a hash XORed with seed, and derive each key from that hash. The decrypted text
 * therefore depends on the argument values passed in.
 */
package com.intellij.strings;

import app.table.HashNode;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Contains encrypted strings
 */
public class EncryptedStrings {

	private static java.lang.String[] table;
	/**
	 * Static initializers run in textual order, so seed is set before the static block at the end
	 * reads it.
	 */
	private static final long seed = HashNode.create(-288670902046093286L, 366597134177562624L, null).hash(45215284177936L);
	/**
	 * Both arrays have 18 slots sharing one index; a null slot in decoded means that entry has not
	 * been decrypted yet.
	 */
	private static final java.lang.String[] encoded, decoded;
	/**
	 * Maps a thread id to that thread's Cipher, SecretKeyFactory and IV, so one Cipher's init and
	 * doFinal state is not shared across threads.
	 */
	private static final java.util.Map threadCiphers;

	public static java.lang.String lookup(final int month, final int flag, final int day, final int min) {
		// flag fills bits 32 to 63, the low 16 bits of day fill bits 16 to 31, and the low 16 bits
		// of min fill bits 0 to 15; flag 1, day 2, min 3 gives 0x0000000100020003 before the XOR
		// with seed.
		final long hash = (((long)flag) << 32 | ((long)day) << 48 >>> 32 | ((long)min) << 48 >>> 48) ^ seed;
		try {
			switch (month) {
				case 0:
					return decrypt(17277, 0x7665392511D862F1L ^ hash);
				case 1:
					return decrypt(22824, 0x4B77B20296D5F8A3L ^ hash);
				case 2:
					return decrypt(12170, 0x56B78D698BB00E04L ^ hash);
				case 3:
					return decrypt(32437, 0x3B1D1C82FF7F5F3AL ^ hash);
				case 4:
					return decrypt(12644, 0x49403C148F2510E2L ^ hash);
				case 5:
					return decrypt(27740, 0x591F7C5A6AA9CDDEL ^ hash);
				case 6:
					return decrypt(9861, 0x6EE870DDADED070CL ^ hash);
				case 7:
					return decrypt(12575, 0x348531D122D89095L ^ hash);
			}
			// Any month outside 0 to 7 throws, with a decrypted message followed by the month.
			throw new IllegalArgumentException(decrypt(11361, 0x70D16FCD03188DECL ^ hash) + month);
		} catch (IllegalArgumentException e) {
			throw unwrap(e);
		}
	}

	public static int matchKind(final char flag, final java.lang.String src, final short limit, final int repo) {
		// The 16 bits of flag fill bits 48 to 63, the low 16 bits of limit fill bits 32 to 47, and
		// repo fills bits 0 to 31; 'A', 1, 2 gives 0x0041000100000002 before the XOR.
		final long hash = (((long)flag) << 48 | ((long)limit) << 48 >>> 16 | ((long)repo) << 32 >>> 32) ^ seed;
		// When this is null, each step below compares src with the next candidate and returns the
		// code of the previous match: 0, 1, 2, 4, 3, 5, 6, then 7.
		final java.lang.String strings = StringState.current();
		byte negative;
		try {
			if ((decrypt(28743, 0x4B83FFF270D7EAE2L ^ hash)).equals(src)) negative = (byte)1;
			else negative = (byte)0;
			if (strings == null) {
				if (negative != (byte)0) return 0x0;
				if ((decrypt(17214, 0x3B795F648E61D99CL ^ hash)).equals(src)) negative = (byte)1;
				else negative = (byte)0;
			}
		} catch (IllegalArgumentException e) {
			throw unwrap(e);
		}
		try {
			if (limit >= 0) {
				if (strings == null) {
					if (negative != (byte)0) return 0x1;
					if ((decrypt(24838, 0x2D41E7AC6D9F7BBBL ^ hash)).equals(src)) negative = (byte)1;
					else negative = (byte)0;
				}
			}
			// flag is a char, which is unsigned, so this test and the others on flag always pass;
			// a negative limit skips its steps.
			if (flag >= 0) {
				if (strings == null) {
					if (negative != (byte)0) return 0x2;
					if ((decrypt(244, 0x88AB604CF5F9A53L ^ hash)).equals(src)) negative = (byte)1;
					else negative = (byte)0;
				}
			}
			if (flag >= 0) {
				if (strings == null) {
					if (negative != (byte)0) return 0x4;
					if ((decrypt(29202, 0x6F978EE8FF8868B1L ^ hash)).equals(src)) negative = (byte)1;
					else negative = (byte)0;
				}
			}
		} catch (IllegalArgumentException e) {
			throw unwrap(e);
		}
		try {
			if (flag >= 0) {
				if (strings == null) {
					if (negative != (byte)0) return 0x3;
					if ((decrypt(2298, 0x61218D70909E9250L ^ hash)).equals(src)) negative = (byte)1;
					else negative = (byte)0;
				}
			}
		} catch (IllegalArgumentException e) {
			throw unwrap(e);
		}
		try {
			if (limit >= 0) {
				if (strings == null) {
					if (negative != (byte)0) return 0x5;
					if ((decrypt(29448, 0x1B988FA99462E9A9L ^ hash)).equals(src)) negative = (byte)1;
					else negative = (byte)0;
				}
			}
		} catch (IllegalArgumentException e) {
			throw unwrap(e);
		}
		try {
			if (limit >= 0) {
				if (strings == null) {
					if (negative != (byte)0) return 0x6;
					if ((decrypt(11611, 0x1790A771AE4AB7E7L ^ hash)).equals(src)) negative = (byte)1;
					else negative = (byte)0;
				}
			}
			// With a non-null state, only the first comparison counts, and the result is 1 or 0.
			if (strings != null) return negative;
			if (negative != (byte)0) return 0x7;
		} catch (IllegalArgumentException e) {
			throw unwrap(e);
		}
		throw new IllegalArgumentException(decrypt(31105, 0x182BCFDFC8CF6327L ^ hash) + src);
	}

	/**
	 * Stores the caller's array reference itself, so later changes by the caller show through
	 * getTable.
	 */
	public static void setTable(final java.lang.String[] i) {
		table = i;
	}

	public static java.lang.String[] getTable() {
		return table;
	}

	/**
	 * Returns its argument unchanged; callers throw the result.
	 */
	private static IllegalArgumentException unwrap(final IllegalArgumentException o) {
		return o;
	}

	private static java.lang.String decodeUtf(final byte[] utf) {
		int i = 0, j = 0, len = utf.length, c, c2, c3;
		final char[] result = new char[len];
		while (i < len) {
			c = 0xff & utf[i];
			// Bytes below 0xC0 are copied as single chars; lead bytes from 0xC0 to 0xDF take one
			// continuation byte, so C3 A9 gives (3 << 6) | 0x29 = 0xE9.
			if (c < 0xc0) {
				result[j++] = (char)c;
			} else if (c < 0xe0) {
				c2 = utf[++i];
				result[j++] = (char)(((((char)(c & 0x1f)) << 6)) | (((char)(c2 & 0x3f))));
			} else if (i < len - 2) {
				c2 = utf[++i];
				c3 = utf[++i];
				result[j++] = (char)(((((((char)(c & 0xf)) << 12)) | (((((char)(c2 & 0x3f)) << 6)))) | (((char)(c3 & 0x3f)))));
			}
			i++;
		}
		return new java.lang.String(result, 0, j);
	}

	private static java.lang.String decrypt(int i, final long key) {
		try {
			// Mixes the low 15 bits of key into the index, so the same first argument lands on a
			// different slot under a different key.
			i ^= ((int)(key & 0x7FFF)) ^ 0x78FE;
			if (decoded[i] == null) {
				java.lang.Object[] objects;
				try {
					final java.lang.Long id = java.lang.Thread.currentThread().getId();
					objects = (java.lang.Object[])threadCiphers.get(id);
					if (objects == null) {
						objects = new java.lang.Object[] {
							javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding"),
							javax.crypto.SecretKeyFactory.getInstance("DES"),
							new javax.crypto.spec.IvParameterSpec(new byte[8])
						};
						threadCiphers.put(id, objects);
					}
				} catch (final java.lang.Exception e) {
					throw new java.lang.RuntimeException("com/intellij/a/d/l", e);
				}
				final byte[] bytes = new byte[8];
				// Splits key into big-endian bytes; 0x0102030405060708 gives 01 through 08.
				bytes[0] = (byte)(key >>> 56);
				for (int _c = 1; _c < 8; _c++) {
					bytes[_c] = (byte)(key << _c * 8 >>> 56);
				}
				final javax.crypto.SecretKey key2 = ((javax.crypto.SecretKeyFactory)objects[1]).generateSecret(new javax.crypto.spec.DESKeySpec(bytes));
				((javax.crypto.Cipher)objects[0]).init(javax.crypto.Cipher.DECRYPT_MODE, key2, (javax.crypto.spec.IvParameterSpec)objects[2]);
				// ISO-8859-1 maps each char to one byte, which recovers the raw ciphertext bytes.
				final byte[] dec = encoded[i].getBytes("ISO-8859-1");
				decoded[i] = decodeUtf(((javax.crypto.Cipher)objects[0]).doFinal(dec));
			}
			return decoded[i];
		} catch (java.lang.Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * The cast to T is erased at run time, so any Throwable, checked ones included, escapes
	 * undeclared; the return type lets callers write throw.
	 */
	private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(final java.lang.Throwable t) throws T {
		throw (T)t;
	}

	static {
		try {
			final java.lang.String[] tmp_strings = new java.lang.String[5];
			threadCiphers = new java.util.HashMap(13);
			setTable(tmp_strings);
			final long key = seed ^ 0x7C18A671294DL;
			final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			final SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			final byte[] keyBytes = new byte[8];
			keyBytes[0] = (byte)(key >>> 56);
			for (int k = 1; k < 8; k++) {
				keyBytes[k] = (byte)(key << k * 8 >>> 56);
			}
			cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
			final java.lang.String[] strings = new java.lang.String[18];
			int count = 0;
			// Ciphertext chunks; every chunk after the first is preceded by its length character
			java.lang.String chunks = "";
			int length = ""
					.length();
			char chunkLength = '\u0010';
			int pos = -1;
			while (true) {
				// Steps past the length character, or from -1 to 0 on the first pass.
				pos++;
				// count keeps rising across both loops, so together they must yield no more than
				// 18 strings.
				strings[count++] = decodeUtf(cipher.doFinal(chunks.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
				if ((pos += chunkLength) >= length) {
					break;
				}
				chunkLength = chunks.charAt(pos);
			}
			chunks = "";
			length = ""
					.length();
			chunkLength = ' ';
			pos = -1;
			while (true) {
				pos++;
				strings[count++] = decodeUtf(cipher.doFinal(chunks.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
				if ((pos += chunkLength) >= length) {
					break;
				}
				chunkLength = chunks.charAt(pos);
			}
			encoded = strings;
			decoded = new java.lang.String[18];
		} catch (java.lang.Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
}
