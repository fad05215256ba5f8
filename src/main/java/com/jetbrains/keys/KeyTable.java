/*
 * Holds fourteen UUIDs in static fields, filled once when the class initializes. The static block
 * derives an 8-byte DES key from a long returned by HashNode. It decrypts chunks of packed strings
 * with DES/CBC, decodes each from modified UTF-8 and parses them into the fields by index. An int
 * flag is shared through setFlag and getFlag; the initializer sets it to 67 if it is nonzero, and
 * flagCode maps it to 37 or 0. Any failure during initialization leaves unchecked through rethrow.
 */
package com.jetbrains.keys;

import app.protection.ProtectionException;
import app.table.HashNode;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class KeyTable {
  public static UUID uuidSlot10;

  public static UUID uuidSlot5;

  public static UUID uuidSlot7;

  public static UUID uuidSlot8;

  public static UUID uuidSlot4;

  public static UUID uuidSlot9;

  public static UUID uuidSlot6;

  public static UUID uuidSlot0;

  public static UUID uuidSlot1;

  public static UUID uuidSlot12;

  public static UUID uuidSlot3;

  public static UUID uuidSlot2;

  public static UUID uuidSlot11;

  public static UUID uuidSlot13;

  /**
   * Shared by setFlag, getFlag, flagCode and the static initializer; it starts at 0.
   */
  private static int flag;

  public static void setFlag(final int value) {
    KeyTable.flag = value;
  }

  public static int getFlag() {
    return KeyTable.flag;
  }

  private static ProtectionException unwrap(final ProtectionException e) {
    return e;
  }

  // Decodes modified UTF-8 bytes; a truncated three-byte sequence at the end is skipped.
  private static String decodeUtf8(final byte[] array) {
    int j = 0;
    final int n = array.length;
    // Each char uses at least one byte, so n slots always suffice; j counts the chars written.
    final char[] arrc2 = new char[n];
    for (int i = 0; i < n; ++i) {
      final int n2;
      // Lead bytes below 0xC0 are copied as one char, those below 0xE0 start a two-byte sequence
      // and the rest start a three-byte one; for example 0xC3 0xA9 gives (3<<6)|0x29 = 0xE9.
      if ((n2=0xFF&array[i])<192) {
        arrc2[j++]=(char)n2;
      }
      else {
        if (n2<224) {
          final char c = (char)((char)(n2&0x1F)<<6);
          ++i;
          arrc2[j++]=(char)(c|(char)(array[i]&0x3F));
        }
        else {
          if (i>=n-2) {
            continue;
          }
          final char c = (char)((char)(n2&0xF)<<12);
          ++i;
          final char c2 = (char)(c|(char)(array[i]&0x3F)<<6);
          ++i;
          arrc2[j++]=(char)(c2|(char)(array[i]&0x3F));
        }
      }
    }
    return new String(arrc2,0,j);
  }

  /**
   * Returns 37 when the flag is 0 and 0 otherwise; the catch passes any ProtectionException on
   * unchanged through unwrap.
   */
  public static int flagCode() {
    final int current = KeyTable.getFlag();
    try {
      if (current==0) {
        return 37;
      }
      return 0;
    }
    catch (ProtectionException e) {
      throw unwrap(e);
    }
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause; the
   * RuntimeException return type only lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable undeclared) throws T {
    throw (T)undeclared;
  }

  static {
    try {
      // DES key derived from the runtime hash; decrypts the packed UUID table
      final long n = (HashNode.intern(-1899149088292180886L,6242071038207894866L, null).hash(255669526654227L)^0x745F7166E02CL);
      if (getFlag()!=0) {
        setFlag(67);
      }
      final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
      final SecretKeyFactory instance2 = SecretKeyFactory.getInstance("DES");
      final byte[] array;
      (array = new byte[8])[0] = (byte)(n>>>56);
      for (int i = 1; i < 8; ++i) {
        array[i] = (byte)(n<<i*8>>>56);
      }
      // Mode 2 is decrypt, with an all-zero IV.
      instance.init(2,instance2.generateSecret(new DESKeySpec(array)),new IvParameterSpec(new byte[8]));
      final String[] array2 = new String[14];
      int i = 0;
      final String s = "";
      int j=s.length();
      int k = '(';
      int n2 = -1;
      // The first chunk is 40 chars long; the char after each chunk holds the next chunk's length
      // and is stepped over by ++n2, so the second chunk starts at 41.
      while (true) {
        ++n2;
        array2[i++]=decodeUtf8(instance.doFinal(s.substring(n2,n2+k).getBytes("ISO-8859-1"))).intern();
        if ((n2+=k)>=j) {
          break;
        }
        k=s.charAt(n2);
      }
      final String str = "";
      final int j2 = str.length();
      k = '(';
      n2 = -1;
      while (true) {
        ++n2;
        array2[i++]=decodeUtf8(instance.doFinal(str.substring(n2,n2+k).getBytes("ISO-8859-1"))).intern();
        if ((n2+=k)>=j2) {
          break;
        }
        k=str.charAt(n2);
      }
      // The decoded string at index i fills uuidSlot i; fromString throws if a string is not a
      // UUID, and the catch rethrows that.
      KeyTable.uuidSlot10 = UUID.fromString(array2[10]);
      KeyTable.uuidSlot5 = UUID.fromString(array2[5]);
      KeyTable.uuidSlot7 = UUID.fromString(array2[7]);
      KeyTable.uuidSlot8 = UUID.fromString(array2[8]);
      KeyTable.uuidSlot4 = UUID.fromString(array2[4]);
      KeyTable.uuidSlot9 = UUID.fromString(array2[9]);
      KeyTable.uuidSlot6 = UUID.fromString(array2[6]);
      KeyTable.uuidSlot0 = UUID.fromString(array2[0]);
      KeyTable.uuidSlot1 = UUID.fromString(array2[1]);
      KeyTable.uuidSlot12 = UUID.fromString(array2[12]);
      KeyTable.uuidSlot3 = UUID.fromString(array2[3]);
      KeyTable.uuidSlot2 = UUID.fromString(array2[2]);
      KeyTable.uuidSlot11 = UUID.fromString(array2[11]);
      KeyTable.uuidSlot13 = UUID.fromString(array2[13]);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
}
