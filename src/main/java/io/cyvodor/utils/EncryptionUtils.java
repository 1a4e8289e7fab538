/*
 * Encrypts strings and decrypts hex text with one Cipher whose transformation, key, IV and error
 * messages all come from a string table decoded once in the static block. The constructor builds
 * the key and IV specs from table entries. encrypt zero-pads text to a 16-character boundary and
 * returns Base64, while decrypt takes hex input and strips trailing zero bytes. Both re-initialise
 * the shared cipher on each call, so calls from several threads on one instance share that state.
 * decrypt, JSONUtils.sort and LogUtils.log all read UtilsX.decryptCount, which decrypt raises only
 * while LogUtils.loggingEnabled is set.
 */
package io.cyvodor.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {
    /**
     * Filled once by the static block, and read by position. Index 0 is the IV text, 2 the key
     * text, 3 the cipher transformation and 6 the key algorithm. Indexes 1, 4 and 5 are prefixes
     * for exception messages.
     */
    private static final String[] strings;
    /**
     * Lowercase lookup table for toHex, indexed by a nibble value from 0 to 15.
     */
    static char[] hexDigits;

    /**
     * Stays null if getInstance fails in the constructor, because that failure is only logged and
     * not rethrown.
     */
    private Cipher cipher;
    private String ivText;
    private String keyText;
    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;

    // Decodes the packed string table: each part is a series of length-prefixed segments.
    static {
        // Holds seven entries, so the packed parts together must yield at most seven segments.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 16;
        int offset = 0;
        boolean lastPart = false;
        // Each pass decodes one segment of segmentLength chars starting at offset. The char right
        // after a segment gives the length of the next segment.
        while (true) {
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // Each char is XORed with a key chosen by its position within the segment, cycling
                // through seven values, so position 7 reuses the key of position 0.
                switch (index % 7) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 74;
                        break;
                    case 4:
                        key = 126;
                        break;
                    case 5:
                        key = 5;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                offset++;
            } else if (!lastPart) {
                lastPart = true;
                packed = "";
                packedLength = packed.length();
                segmentLength = 10;
                offset = 0;
            } else {
                break;
            }
        }
        strings = decoded;
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};
    }

    public EncryptionUtils() {
        this.ivText = strings[0];
        this.keyText = strings[2];
        // getBytes uses the platform default charset, so the byte lengths of the IV and key depend
        // on it.
        this.ivSpec = new IvParameterSpec(ivText.getBytes());
        this.keySpec = new SecretKeySpec(keyText.getBytes(), strings[6]);
        try {
            this.cipher = Cipher.getInstance(strings[3]);
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    private static String toHex(byte[] buf) {
        char[ ] hexChars;
        // Each byte becomes two chars; for example 0x3C gives '3' then 'c'. Masking with 0xF0
        // before the unsigned shift keeps negative bytes in range, so -1 maps to 'f','f'.
        hexChars = new char[buf.length * 2];
        for (int index = 0; index < buf.length; index++) {
            hexChars[index * 2] = hexDigits[(buf[index] & 0xF0) >>> 4];
            hexChars[index * 2 + 1]  = hexDigits[buf[index] & 0x0F];
        }
        return new String(hexChars);
    }

    private static byte[] fromHex(String hexString) {
        byte[ ] buff = null;
        // Null or one-char input returns null. An odd length drops the final char, so "abc" gives
        // one byte 0xab. Non-hex pairs make parseInt throw.
        if (hexString != null && hexString.length() >= 2) {
            buff = new byte[hexString.length() / 2];
            for (int i = 0; i < buff.length; i++) {
                buff[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
            }
        }
        return buff;
    }

    private static String zeroPad(String source) {
        // Always adds 1 to 16 NUL chars: length 5 gets 11, and length 16 gets a full 16. The count
        // is in chars, so multi-byte chars can leave the encoded byte length off a multiple of 16.
        int paddingLength = (16 - (source.length() % 16));
        for (int i = 0; i < paddingLength; i++) {
            source += (char) 0;
        }
        return source;
    }

    public byte[] decrypt(String cipherText) throws Exception {
        int state = UtilsX.decryptCount;
        if (state == 0 && cipherText == null || cipherText.length() == 0) {
            // Empty text is rejected with the message at strings[4].
            throw new Exception(strings[4]);
        }
        byte[] decryptedData = null;
        try {
            // Re-initialised on every call, so one cipher serves both decrypt and encrypt.
            cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);
            decryptedData = cipher.doFinal(fromHex(cipherText));
            if (state != 0) {
                // A non-zero state sizes the result by the last decrypted byte.
                int size = decryptedData.length > 0 ? decryptedData[decryptedData.length - 1] : 0;
                decryptedData = new byte[size];
            } else if (decryptedData.length > 0) {
                int paddingSize = 0;
                // Counts trailing zero bytes to undo zeroPad. For example, 16 decrypted bytes
                // ending in 11 zeros become a 5-byte result. Real trailing zero bytes in the
                // plaintext are removed too.
                for (int i = decryptedData.length - 1; i >= 0; i--) {
                    if (decryptedData[i] == 0) {
                        paddingSize++;
                    } else {
                        break;
                    }
                }
                if (paddingSize > 0) {
                    int realSize = decryptedData.length - paddingSize;
                    byte[] realData = new byte[realSize];
                    System.arraycopy(decryptedData, 0, realData, 0, decryptedData.length - paddingSize);
                    decryptedData = realData;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null cipher or bad hex, is rethrown with the strings[1]
            // prefix. Only the cause's message is kept, not its stack trace.
            throw new Exception(strings[1] + e.getMessage());
        }
        // The counter advances only after a decrypt that did not throw, and only while logging is
        // enabled. Once it is non-zero, later decrypt, sort and log calls take their other
        // branches.
        if (LogUtils.loggingEnabled) {
            UtilsX.decryptCount = state + 1;
        }
        return decryptedData;
    }

    public String encrypt(String stringData) throws Exception {
        if (stringData == null || stringData.length() == 0) {
            throw new Exception(strings[4]);
        }
        byte[] binaryData;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            binaryData = zeroPad(stringData).getBytes();
            byte[] encryptedData = cipher.doFinal(binaryData);
            // Base64.DEFAULT wraps lines at 76 chars and ends with a newline.
            return Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            throw new Exception(strings[5] + e.getMessage());
        }
    }
}
