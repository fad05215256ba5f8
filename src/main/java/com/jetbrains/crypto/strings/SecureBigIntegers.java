/*
 * Draws random BigIntegers within a range from a SecureRandom, and keeps a few encrypted strings:
 * exception messages and a base-16 modulus. The static block builds a DES key from seed, decrypts
 * length-prefixed chunks into encryptedStrings, and sets up decryptedCache and cipherCache.
 * decryptString later decrypts one entry again under a caller-derived key and caches it.
 * randomInRange calls randomBigInteger, which calls randomBytes; each packs its small arguments
 * with seed into a long and slices it into the next call's arguments.
 */
package com.jetbrains.crypto.strings;

import app.table.HashNode;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class SecureBigIntegers {
	private static String prefix;
	private static final long seed = HashNode.intern(-1583655281333062575L, 5664864219734413874L, null).hash(210903790180061L);
	/**
	 * Each entry is itself ciphertext, read back as ISO-8859-1 bytes by decryptString.
	 */
	private static final String[] encryptedStrings;
	/**
	 * Indexed like encryptedStrings; null marks an entry not yet decrypted.
	 */
	private static final String[] decryptedCache;
	/**
	 * Maps a thread id to {Cipher, SecretKeyFactory, IvParameterSpec}, so each thread inits its
	 * own Cipher.
	 */
	private static final Map cipherCache;

	static {
		try {
			long key = seed ^ 0x587f8321344fL;
			cipherCache = new HashMap<>(13);
			setPrefix("");
			Cipher instance;
			Cipher cipher = instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory instance1 = SecretKeyFactory.getInstance("DES");
			byte[] bs = new byte[8];
			bs[0] = (byte) (int) (key >>> 56);
			for (int idx = 1; idx < 8; idx++) {
				bs[idx] = (byte) (int) (key << idx * 8 >>> 56);
			}
			cipher.init(2, instance1.generateSecret(new DESKeySpec(bs)), new IvParameterSpec(new byte[8]));
			// Room for three chunks, matching decryptedCache.
			String[] strings = new String[3];
			int count = 0;
			String source = "";
			int length = ""
					.length();
			// Each chunk is preceded by its length character
			char chunkSize = '@';
			int pos = -1;
			while (true) {
				// Steps past the length char. The first pass reads substring(0, 64) and moves pos
				// to 64; if more remains, charAt(64) is the next length and that chunk starts at
				// 65.
				pos++;
				String decoded = decodeModifiedUtf8(instance.doFinal(source.substring(pos, pos + chunkSize).getBytes("ISO-8859-1"))).intern();
				strings[count++] = decoded;
				if ((pos += chunkSize) >= length) {
					break;
				}
				chunkSize = source.charAt(pos);
			}
			encryptedStrings = strings;
			decryptedCache = new String[3];
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	public static final BigInteger ZERO = BigInteger.valueOf(0L);
	public static final BigInteger ONE = BigInteger.valueOf(1L);
	private static final BigInteger TWO = BigInteger.valueOf(2L);
	private static final BigInteger THREE = BigInteger.valueOf(3L);
	/**
	 * Static initializers run in textual order, so encryptedStrings is ready before this
	 * decryptString call.
	 */
	private static final BigInteger modulus = new BigInteger(decryptString(26218, 0x369eeec20c262ca3L
			^ seed ^ 0x587f8321344fL), 16);
	/**
	 * 743 needs 10 bits.
	 */
	private static final int bitSize = BigInteger.valueOf(743L).bitLength();

	// Picks a random value between min and max by rejection sampling; after 1000 misses
	// it draws a value shorter than the range instead.
	public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom random, char salt, int extra, short shift) {
		// salt fills bits 63–48, extra bits 47–16 and shift bits 15–0, with no overlap.
		long mixed = ((long) salt << 48 | (long) extra << 32 >>> 16 | (long) shift << 48 >>> 48) ^ seed;
		long keyA = mixed ^ 0x2d7bf1a83fdeL;
		int hi = (int) (keyA >>> 32);
		int mid = (int) (keyA << 32 >>> 48);
		int lo = (int) (keyA << 48 >>> 48);
		long keyB = mixed ^ 0x403cc4042b87L;
		// p1, p2 and p3 are cut at the same boundaries, so the recursive call rebuilds keyB ^ seed
		// as its mixed value.
		int p1 = (int) (keyB >>> 48);
		int p2 = (int) (keyB << 16 >>> 32);
		int p3 = (int) (keyB << 48 >>> 48);
		int flag = RuntimeFlags.isEnabled() ? 1 : 0;
		int cmp = min.compareTo(max);
		int start;
		try {
			start = cmp;
			// With flag set, min > max throws, min == max returns min, and min < max sets start to
			// min's bit length.
			if (flag != 0) {
				if (start < 0) {
					start = min.bitLength();
				} else {
					if (cmp <= 0) {
						return min;
					}
					throw new IllegalArgumentException(decryptString(20724, 0x34e562325184e1f4L ^ mixed));
				}
			}
		} catch (IllegalArgumentException err) {
			throw passException(err);
		}
		if (extra <= 0 || flag != 0) {
			try {
				int limit = flag;
				if (extra > 0) {
					limit = max.bitLength() / 2;
				}
				// Shifts the range when min is large. For example, with extra > 0, min of 100 bits
				// and max of 150 bits, 100 > 75, so a value in [0, max-min] is drawn and min is
				// added.
				if (start > limit) {
					return randomInRange(ZERO, max.subtract(min), random, (char) p1, p2, (short) p3).add(min);
				}
			} catch (IllegalArgumentException err) {
				throw passException(err);
			}
			start = 0;
		}
		int attempts = start;
		while (true) {
			int len = 0;
			int sizeArg = 0;
			int useFallback;
			if (attempts < 1000) {
				len = max.bitLength();
				sizeArg = hi;
				useFallback = 0;
			} else {
				useFallback = 1;
			}
			while (true) {
				int cmp2;
				int pos;
				if (useFallback == 0) {
					BigInteger candidate = randomBigInteger(len, sizeArg, random, (char) mid, (char) lo);
					int flag2;
					try {
						flag2 = flag;
						if (salt >= '\0' && flag2 != 0) {
							cmp2 = candidate.compareTo(min);
							pos = flag;
							if (salt < '\0') {
								return randomBigInteger(cmp2, pos, random, (char) mid, (char) lo).add(min);
							}
							if (pos == 0) {
								return randomBigInteger(cmp2, hi, random, (char) mid, (char) lo).add(min);
							}
							// Accepts only min <= candidate <= max. Otherwise attempts grows, and
							// the break returns to the outer loop for a fresh draw.
							if (cmp2 >= 0) {
								if (flag == 0) {
									return candidate;
								}
								if (candidate.compareTo(max) <= 0) {
									return candidate;
								}
							}
							attempts++;
							flag2 = flag;
						}
					} catch (IllegalArgumentException err) {
						throw passException(err);
					}
					if (flag2 == 0) {
						useFallback = 1;
						continue;
					}
					break;
				} else {
					// Draws len-1 bits, where len is the bit length of max-min. For max-min = 10
					// (4 bits), a 3-bit value 0..7 is added to min, so the result never passes
					// max.
					len = max.subtract(min).bitLength();
					sizeArg = 1;
					if (salt < '\0') {
						useFallback = 0;
						continue;
					} else {
						cmp2 = len - sizeArg;
						pos = hi;
					}
				}
				return randomBigInteger(cmp2, pos, random, (char) mid, (char) lo).add(min);
			}
		}
	}

	public static BigInteger randomBigInteger(int bitLen, int sel, SecureRandom random, char hiPart, char loPart) {
		// new BigInteger(1, bytes) reads the bytes as a non-negative big-endian number.
		long mixed = ((long) sel << 32 | (long) hiPart << 48 >>> 32 | (long) loPart << 48 >>> 48) ^ seed ^ 0x15dcbf427145L;
		byte[] bytes = randomBytes(bitLen, (char) (int) (mixed >>> 48), (short) (int) (mixed << 16 >>> 48), random, (int) (mixed << 32 >>> 32));
		return new BigInteger(1, bytes);
	}

	// Fills enough bytes for the given bit count and masks off the surplus high bits
	private static byte[] randomBytes(int bits, char hiPart, short shift, SecureRandom random, int loPart) throws IllegalArgumentException {
		long mixed = ((long) hiPart << 48 | (long) shift << 48 >>> 16 | (long) loPart << 32 >>> 32) ^ seed;
		boolean flag = RuntimeFlags.isEnabled();
		int numer;
		int denom;
		try {
			numer = bits;
			denom = 1;
			// With flag set, bits below 1 throw and the byte count rounds up: bits = 10 gives
			// (10+7)/8 = 2 bytes.
			if (flag) {
				if (numer < denom) {
					throw new IllegalArgumentException(decryptString(25392, 0x3578affceaf1ca9L ^ mixed));
				}
				numer = bits + 7;
				denom = 8;
			}
		} catch (IllegalArgumentException err) {
			throw passException(err);
		}
		int byteCount = numer / denom;
		byte[] bytes = new byte[byteCount];
		random.nextBytes(bytes);
		// Clears the surplus high bits. For bits = 10, 16-10 = 6 and 255 >>> 6 = 3, keeping two
		// bits of the first byte.
		bytes[0] &= (byte) (255 >>> 8 * byteCount - bits);
		return bytes;
	}

	public static void setPrefix(String value) {
		prefix = value;
	}

	public static String getPrefix() {
		return prefix;
	}

	/**
	 * Returns its argument unchanged, so callers can write throw passException(e).
	 */
	private static IllegalArgumentException passException(IllegalArgumentException e) {
		return e;
	}

	// Decodes one-, two- and three-byte UTF-8 style sequences into chars
	private static String decodeModifiedUtf8(byte[] bs) {
		int n = 0;
		char[] chars;
		for (int length = (chars = new char[bs.length]).length, idx = 0; idx < length; ++idx) {
			int b0;
			// Bytes below 192 become a char directly; 192–223 take 5 bits plus 6 from the next
			// byte.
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
		return new String(chars, 0, n);
	}

	// Decrypts and caches a string; cipher objects are kept per thread
	private static String decryptString(int index, long key) {
		try {
			// The index comes from xoring with the low 15 bits of key and 0x5500. A result outside
			// 0..2 throws ArrayIndexOutOfBoundsException, which the outer catch rethrows.
			final int i2 = (index ^ (int) (key & 0x7FFFL) ^ 0x5500);
			// After the first fill, the cached String is returned without using a cipher.
			if (decryptedCache[i2] == null) {
				Object[] state;
				try {
					// The id is autoboxed to Long as the map key.
					final Long threadId = Thread.currentThread().getId();
					state = (Object[]) cipherCache.get(threadId);
					if (state == null) {
						state = new Object[3];
						state[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
						state[1] = SecretKeyFactory.getInstance("DES");
						state[2] = new IvParameterSpec(new byte[8]);
						cipherCache.put(threadId, state);
					}
				} catch (Exception e1) {
					throw new RuntimeException("com/jetbrains/a/a/a/a/d/c", e1);
				}
				byte[] keyBytes = new byte[8];
				// Key bytes are taken high byte first, as in the static block.
				keyBytes[0] = (byte) (key >>> 56);
				for (int n = 1; n < 8; n++) {
					keyBytes[n] = (byte) (key << n * 8 >>> 56);
				}
				DESKeySpec spec = new DESKeySpec(keyBytes);
				SecretKey secretKey = ((SecretKeyFactory) state[1]).generateSecret(spec);
				((Cipher) state[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) state[2]);
				final byte[] bytes = encryptedStrings[i2].getBytes("ISO-8859-1");
				decryptedCache[i2] = decodeModifiedUtf8(((Cipher) state[0]).doFinal(bytes));
			}
			return decryptedCache[i2];
		} catch (Throwable throwable) {
			// Rethrows any failure, checked or not, unwrapped.
			throw rethrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
