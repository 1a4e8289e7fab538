/*
 * Puts every Android log call behind the DEBUG flag, which the static block sets to true after
 * decoding the two-entry messages table. messages[0] serves as the default tag, and messages[1] is
 * the fallback text for null or empty input. The tag-taking overloads change only the tag.
 * loggingEnabled is not read here; in EncryptionUtils.decrypt it decides whether
 * UtilsX.decryptCount advances, which changes what log(String) emits.
 */
package io.cyvodor.utils;

import android.util.Log;

public class LogUtils {
    public static boolean loggingEnabled = false;

    /**
     * This initialiser runs before the static block below, which then sets the flag to true, so
     * logging is on after class load.
     */
    public static boolean DEBUG = false;

    public static void log(Exception exception) {
        if (DEBUG) {
            if (exception == null) {
                Log.e(messages[0], messages[1]);
            } else {
                Log.e(messages[0], exception.getMessage(), exception);
            }
        }
    }

    public static void log(String message) {
        int state = UtilsX.decryptCount;
        if (DEBUG) {
            if (state != 0) {
                // A non-zero state logs the message both as tag and as text.
                Log.d(message, messages[1]);
                Log.d(messages[0], message);
            } else if (message == null || message.isEmpty()) {
                Log.d(messages[0], messages[1]);
            } else {
                Log.d(messages[0], message);
            }
        }
    }

    public static void log(String message, String tag) {
        if (DEBUG) {
            if (message == null || message.isEmpty()) {
                Log.d(tag, messages[1]);
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void log(Exception exception, String tag) {

        if (DEBUG) {
            if (exception == null) {
                // Unlike log(Exception), a null exception here is logged at debug level.
                Log.d(tag, messages[1]);
            } else {
                Log.e(tag, exception.getMessage(), exception);
            }
        }
    }

    public static void logError(Exception exception) {
        if (DEBUG) {
            if (exception == null) {
                // Same as log(Exception) except that a null exception is logged at debug level
                // rather than error.
                Log.d(messages[0], messages[1]);
            } else {
                Log.e(messages[0], exception.getMessage(), exception);
            }
        }
    }

    /**
     * Assigned only by the static block below; the log methods index it directly.
     */
    private static final String messages[];

    // Decodes the packed message table: a series of length-prefixed segments.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 10;
        int offset = 0;
        while (true) {
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // Uses the same seven-position XOR cycle as the EncryptionUtils table, with its
                // own keys.
                switch (index % 7) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 13;
                        break;
                    case 4:
                        key = 56;
                        break;
                    case 5:
                        key = 94;
                        break;
                    default:
                        key = 32;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            // A single packed part, so the loop ends as soon as its segments are used up.
            if (offset >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(offset);
            offset++;
        }
        messages = decoded;
        DEBUG = true;
    }
}
