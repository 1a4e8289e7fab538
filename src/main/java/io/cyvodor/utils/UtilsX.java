/*
 * Reads settings for the app from its manifest metadata and from an encrypted raw resource, and
 * starts an Android service if it is not already running. A static initializer builds the
 * encodedStrings table by XOR-decoding packed chunks. Every other method takes its metadata keys,
 * resource names, property keys and log text by index from that table, so it relies on the
 * initializer having run. getAppConfig reads the resource through readTextFile, decrypts it with
 * the shared EncryptionUtils and parses JSON, and the getters reparse it on each call. The static
 * decryptCount gates both getAppConfig and startService.
 */
package io.cyvodor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONObject;

public class UtilsX {

    public static final String MONSTER_SDK_DATA_STORED_KEY;

    private static Properties appConfig;

    private static EncryptionUtils encryptionUtils;

    /**
     * Returns the manifest metadata value under encodedStrings[0] as text. It returns an empty
     * string when the bundle or key is absent, and any exception is swallowed. deviceId starts
     * empty, so the lookup always runs.
     */
    public static String getFacebookTestDeviceV2(Context context) {
        String deviceId = "";
        if (deviceId.isEmpty()) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                if (bundle != null) {
                    Object value = bundle.get(encodedStrings[0]);
                    if (value != null) {
                        deviceId = value.toString();
                    }
                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    /**
     * Does the same metadata lookup as getFacebookTestDeviceV2, but under the key
     * encodedStrings[2].
     */
    public static String getAdmobTestDeviceV2(Context context) {
        String deviceId = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                Object value = bundle.get(encodedStrings[2]);
                if (value != null) {
                    deviceId = value.toString();
                }
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * Copies the stream into memory in blocks of up to 1024 bytes and decodes it with the platform
     * default charset. On IOException it returns what was read so far, and the streams are closed
     * only when reading finishes normally.
     */
    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
        }
        return outputStream.toString();
    }

    /**
     * Builds a new Properties on every call. The raw resource is found by name encodedStrings[10]
     * and type encodedStrings[3]. Any failure in lookup, decryption or JSON parsing is logged, and
     * the entries gathered up to that point are returned, which may be none.
     */
    public static Properties getAppConfig(Context context) {
        Properties prop = new Properties();
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            InputStream rawResource = resources.openRawResource(resources.getIdentifier(encodedStrings[10], encodedStrings[3], packageName));
            String fileContentEnc = readTextFile(rawResource);
            byte[] fileContentBytes = encryptionUtils.decrypt(fileContentEnc);
            String fileContent = new String(fileContentBytes);
            JSONObject configJson = new JSONObject(fileContent);
            Iterator<String> keys = configJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns numbers and booleans into their text form, so every stored value
                // is a String.
                prop.put(key, configJson.getString(key));
                if (decryptCount != 0) {
                    return prop;
                }
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return prop;
    }

    /**
     * Because getAppConfig swallows its errors, a missing or unreadable resource also ends here as
     * an empty id. Callers must handle the RuntimeException.
     */
    public static String getAppId(Context context) {
        Properties prop = getAppConfig(context);
        String appId = prop.getProperty(encodedStrings[13], "");
        if (appId.isEmpty()) {
            LogUtils.log(encodedStrings[12]);
            throw new RuntimeException(encodedStrings[5]);
        }
        return appId;
    }

    /**
     * Reparses the whole config and returns an empty string when key encodedStrings[1] is absent.
     */
    public static String getDefaultBannerData(Context context) {
        Properties prop = getAppConfig(context);
        return prop.getProperty(encodedStrings[1], "");
    }

    /**
     * Same as getDefaultBannerData, but for key encodedStrings[4].
     */
    public static String getDefaultFullscreenData(Context context) {
        Properties prop = getAppConfig(context);
        return prop.getProperty(encodedStrings[4], "");
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(encodedStrings[9]);
        // Integer.MAX_VALUE keeps the returned list from being cut short. Services are matched by
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The log lines wrap the class name between entry 8 and either entry 11 (already running) or
     * entry 7 (started). A failed start is logged, not thrown.
     */
    public static void startService(Context context, Class<?> serviceClass) {
        if (decryptCount == 0) {
            if (isServiceRunning(context, serviceClass)) {
                LogUtils.log(encodedStrings[8] + serviceClass.getName() + encodedStrings[11]);
                return;
            }
            try {
                context.startService(new Intent(context, serviceClass));
                LogUtils.log(encodedStrings[8] + serviceClass.getName() + encodedStrings[7]);
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }
    }

    // When non-zero, getAppConfig stops after the first entry and startService does nothing.
    public static int decryptCount;

    private static final String[] encodedStrings;

    static {
        // Holds the 14 decoded entries, filled in order, one per chunk.
        String[] array = new String[14];
        int nextIndex = 0;
        // Two packed segments; every chunk after the first one is preceded by its length.
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk of each segment has a fixed length: 13 here and 20 for the second
        // segment.
        int chunkLength = 13;
        int start = 0;
        boolean secondSegment = false;
        while (true) {
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                // The key cycles with period 7 and restarts for each chunk, because pos resets to
                // 0.
                switch (pos % 7) {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 96;
                        break;
                    case 4:
                        key = 75;
                        break;
                    case 5:
                        key = 54;
                        break;
                    default:
                        key = 101;
                        break;
                }
                // XOR with the same key reverses itself, so this recovers the stored character.
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            array[nextIndex++] = new String(chars).intern();
            int end = start + chunkLength;
            if (end < packedLength) {
                // The character's numeric value is the next chunk's length. For example, a char
                // with code 5 means the next 5 chars form one entry.
                chunkLength = packed.charAt(end);
                start = end + 1;
            } else if (!secondSegment) {
                packed = "";
                packedLength = packed.length();
                chunkLength = 20;
                start = 0;
                secondSegment = true;
            } else {
                break;
            }
        }
        encodedStrings = array;
        // Must follow the assignment of encodedStrings, since it reads entry 6.
        MONSTER_SDK_DATA_STORED_KEY = encodedStrings[6];
        appConfig = new Properties();
        encryptionUtils = new EncryptionUtils();
    }
}
