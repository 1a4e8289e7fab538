/*
 * Wraps one private SharedPreferences file behind typed getters and setters. The file name is
 * computed once when the class loads, so every instance reads and writes the same file. Each
 * setter opens its own editor and writes a single key. The plain setters call commit, which
 * returns whether the write reached storage. The Async setters call apply, which updates the
 * in-memory values at once, writes in the background and reports no result. Getters return the
 * stored value, or the given default when the key is absent.
 */
package io.cyvodor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    /**
     * Package-private, so classes in the same package can read this file directly without the
     * typed wrappers.
     */
    SharedPreferences preferences;

    private Context context;

    public Prefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
    }

    /**
     * Static and final, so it is set once in the initializer below and shared by all instances.
     */
    private static final String fileName;

    static {
        // Decodes the obfuscated preferences file name
        char[] chars = "".toCharArray();
        int i = 0;
        // Each character is XORed with a key picked by its index modulo 7, so the seven keys
        // repeat every seven characters; index 8, for example, uses the case 1 key.
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 63;
                    break;

                case 1:
                    key = 109;
                    break;

                case 2:
                    key = 63;
                    break;

                case 3:
                    key = 88;
                    break;

                case 4:
                    key = 53;
                    break;

                case 5:
                    key = 54;
                    break;

                default:
                    key = 103;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (chars.length > i);
        // Interning makes this name the same String instance as any equal literal.
        fileName = new String(chars).intern();
    }

    /**
     * The boxed default is unboxed for the primitive call, so a null defValue throws
     * NullPointerException; the same holds for the integer and long getters and for all setters
     * given a null val.
     */
    public Boolean getBoolean(String key, Boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public Integer getInteger(String key, Integer defValue) {
        return preferences.getInt(key, defValue);
    }

    public Long getLong(String key, Long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean setBoolean(final String key, final Boolean val) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean(key, val);
        return preferencesEditor.commit();
    }

    public void setBooleanAsync(final String key, final Boolean val) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean(key, val);
        preferencesEditor.apply();
    }

    public boolean setInteger(String key, Integer val) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(key, val);
        return preferencesEditor.commit();
    }

    public void setIntegerAsync(String key, Integer val) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(key, val);
        preferencesEditor.apply();
    }

    /**
     * Only an asynchronous form exists for longs, so a caller cannot learn whether this write
     * succeeded.
     */
    public void setLongAsync(String key, Long val) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putLong(key, val);
        preferencesEditor.apply();
    }

    public boolean setString(String key, final String val) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(key, val);
        return preferencesEditor.commit();
    }

    public void setStringAsync(String key, final String val) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(key, val);
        preferencesEditor.apply();
    }
}
