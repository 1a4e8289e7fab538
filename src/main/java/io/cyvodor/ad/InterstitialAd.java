/*
 * Fetches and shows a fullscreen interstitial ad for one ad id. showAd reads the config entry for
 * that id on a background thread and passes it to NetworkUtils, which reports back through the
 * shared requestCallback. Both success and failure reach handleResponse. On the UI thread,
 * handleResponse parses the JSON reply, sorts its entries by a numeric field in descending order,
 * and builds a chain of BaseFullscreenAd objects by reflection. Each ad in the chain shows the
 * next one when it fails, and only the first ad is shown directly. The static initialized flag is
 * read at each stage and cuts the flow short when set.
 */
package io.cyvodor.ad;

import android.app.Activity;
import android.content.Context;

import io.cyvodor.fad.BaseFullscreenAd;
import io.cyvodor.utils.ClassMapUtils;
import io.cyvodor.utils.InternalAdListerner;
import io.cyvodor.utils.JSONUtils;
import io.cyvodor.utils.LogUtils;
import io.cyvodor.utils.NetworkUtils;
import io.cyvodor.utils.RequestCallback;
import io.cyvodor.utils.UtilsX;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.Properties;

public class InterstitialAd {
    private String adId;
    private Activity activity;
    private RequestCallback requestCallback;
    /**
     * Shared by every instance. When it is true, the constructor throws, the config swap in showAd
     * is skipped, and the waterfall loop stops building ads.
     */
    public static boolean initialized;
    /**
     * Passed to every ad built by createAd, so set it with setAdListener before the reply arrives.
     * A later change does not reach ads that already hold the earlier reference.
     */
    protected OnAdListener listener;
    /**
     * Message for both constructor exceptions, built once when the class loads.
     */
    private static final String errorMessage;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] ^= i % 7 == 0 ? 7 : i % 7 == 1 ? 97 : i % 7 == 2 ? 98 : i % 7 == 3 ? 48 : i % 7 == 4 ? 77 : i % 7 == 5 ? 88 : 55;
        errorMessage = new String(chars).intern();
    }

    /**
     * A context that is not an Activity is refused with errorMessage while initialized is false.
     * The cast below needs an Activity for showAd and handleResponse.
     */
    public InterstitialAd(Context context, String adId) {
        if (!initialized && !(context instanceof Activity))
            throw new RuntimeException(errorMessage);
        this.activity = (Activity) context;
        this.adId = adId;
        // Shared by every request from this instance. Success passes the reply straight on.
        // Failure logs and passes the fixed text in strings[0], so handleResponse runs in both
        // cases.
        this.requestCallback = new RequestCallback() {
            private static final String[] strings;

            static {
                // segments of the packed text: the first length is fixed, each next length is the char after a segment
                String packed = "";
                String[] table = new String[2];
                int count = 0;
                // Each pass decodes one segment with the seven-value XOR cycle, interns it and
                // stores it in table in order. The loop ends when start reaches the end of packed.
                for (int start = 0, len = 12; ; ) {
                    char[] chars = packed.substring(start, start + len).toCharArray();
                    for (int i = 0; i < chars.length; i++)
                        chars[i] ^= i % 7 == 0 ? 19 : i % 7 == 1 ? 82 : i % 7 == 2 ? 40 : i % 7 == 3 ? 74 : i % 7 == 4 ? 87 : i % 7 == 5 ? 43 : 13;
                    table[count++] = new String(chars).intern();
                    start += len;
                    if (start >= packed.length())
                        break;
                    // The length of the next segment is the value of the char itself, read just
                    // before that segment begins.
                    len = packed.charAt(start++);
                }
                strings = table;
            }

            @Override
            public void onCompleted(String data) {
                handleResponse(data);
            }

            @Override
            public void onFailed() {
                final String data = strings[0];
                LogUtils.log(strings[1] + data);
                handleResponse(data);
                // When BaseFullscreenAd.g is set, each failure toggles the shared initialized
                // flag.
                if (BaseFullscreenAd.g)
                    initialized = !initialized;
            }
        };
        // Checked after the callback is built, so an instance is still refused once the flag is
        // set. The shared BaseFullscreenAd.g flag is toggled before the throw.
        if (initialized) {
            BaseFullscreenAd.g = !BaseFullscreenAd.g;
            throw new RuntimeException(errorMessage);
        }
    }

    public void setAdListener(OnAdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once. The config lookup and the request run on a new thread, and the result comes
     * back through requestCallback.
     */
    public void showAd() {
        new Thread(new Runnable() {
            private static final String[] strings;

            static {
                // two packed texts; in each, the first length is fixed and each next length is the char after a segment
                String[] packed = {"", ""};
                int[] firstLengths = {8, 24};
                String[] table = new String[4];
                int count = 0;
                // Both packed texts feed one table, so strings holds the segments of the first
                // text before those of the second.
                for (int p = 0; p < packed.length; p++) {
                    for (int start = 0, len = firstLengths[p]; ; ) {
                        char[] chars = packed[p].substring(start, start + len).toCharArray();
                        for (int i = 0; i < chars.length; i++)
                            chars[i] ^= i % 7 == 0 ? 57 : i % 7 == 1 ? 1 : i % 7 == 2 ? 127 : i % 7 == 3 ? 51 : i % 7 == 4 ? 25 : i % 7 == 5 ? 84 : 66;
                        table[count++] = new String(chars).intern();
                        start += len;
                        if (start >= packed[p].length())
                            break;
                        len = packed[p].charAt(start++);
                    }
                }
                strings = table;
            }

            @Override
            public void run() {
                try {
                    Properties prop = UtilsX.getAppConfig(activity);
                    // The property name is strings[1] followed by the ad id. When that property is
                    // absent, the default fullscreen data is used instead.
                    String strConfig = prop.getProperty(strings[1] + adId, UtilsX.getDefaultFullscreenData(activity));

                    // While initialized is false, a value starting with strings[0] is swapped for
                    // the default fullscreen data.
                    if (!initialized && strConfig != null && strConfig.startsWith(strings[0]))
                        strConfig = UtilsX.getDefaultFullscreenData(activity);
                    // This is reached with null only when neither the property nor the default
                    // exists. The message includes the ad id.
                    if (strConfig == null)
                        throw new RuntimeException(strings[2] + adId + strings[3]);
                    // The default data is also passed as a second source, along with the shared
                    // callback.
                    NetworkUtils.getEncryptContentWithCache(activity, strConfig, UtilsX.getDefaultFullscreenData(activity), requestCallback);
                } catch (Exception e) {
                    // Any failure here is only logged, so requestCallback is not called and no ad
                    // is shown.
                    LogUtils.log(e);
                }
            }
        }).start();
    }

    /**
     * Runs on the Activity's UI thread because the ads are created and shown there.
     */
    private void handleResponse(final String data) {
        activity.runOnUiThread(new Runnable() {
            private static final String[] strings;

            static {
                // two packed texts; in each, the first length is fixed and each next length is the char after a segment
                String[] packed = {"", ""};
                int[] firstLengths = {4, 2};
                String[] table = new String[5];
                int count = 0;
                for (int p = 0; p < packed.length; p++) {
                    for (int start = 0, len = firstLengths[p]; ; ) {
                        char[] chars = packed[p].substring(start, start + len).toCharArray();
                        for (int i = 0; i < chars.length; i++)
                            chars[i] ^= i % 7 == 0 ? 107 : i % 7 == 1 ? 55 : i % 7 == 2 ? 18 : i % 7 == 3 ? 75 : i % 7 == 4 ? 87 : i % 7 == 5 ? 12 : 102;
                        table[count++] = new String(chars).intern();
                        start += len;
                        if (start >= packed[p].length())
                            break;
                        len = packed[p].charAt(start++);
                    }
                }
                strings = table;
            }

            @Override
            public void run() {
                try {
                    LogUtils.log(strings[1] + data);
                    JSONObject json = new JSONObject(data);
                    String key = strings[4];
                    // While initialized is false, a value of 0 under strings[4] ends the method
                    // here with nothing shown. Otherwise the list is read from strings[2].
                    if (!initialized) {
                        if (json.has(key) && json.getInt(key) == 0) return;
                        key = strings[2];
                    }
                    // Sorted so that higher sortKey values come first, and a missing value counts
                    // as 0. For example, entries with 3, missing and 5 end up in the order 5, 3,
                    // missing.
                    JSONArray list = JSONUtils.sort(json.getJSONArray(key), new Comparator() {
                        private static final String sortKey;
                        static {
                            char[] chars = "".toCharArray();
                            for (int i = 0, len = chars.length; i < len; i++)
                                chars[i] ^= i % 7 == 0 ? 45 : i % 7 == 1 ? 13 : i % 7 == 2 ? 35 : i % 7 == 3 ? 89 : i % 7 == 4 ? 3 : i % 7 == 5 ? 85 : 39;
                            sortKey = new String(chars).intern();
                        }

                        @Override
                        public int compare(Object o1, Object o2) {
                            JSONObject json1 = (JSONObject) o1;
                            JSONObject json2 = (JSONObject) o2;
                            // Subtracting json1's value from json2's gives descending order,
                            // placing the larger value earlier.
                            return json2.optInt(sortKey, 0) - json1.optInt(sortKey, 0);
                        }
                    });
                    // the first ad is shown; each ad falls back to the next one when it fails
                    BaseFullscreenAd firstAd = null;
                    BaseFullscreenAd lastAd = null;
                    // The first entry becomes the ad that is shown, and the second hooks onto its
                    // failure. Each later entry hooks onto the failure of the one before it, so
                    // lastAd always holds the tail of the chain.
                    for (int i = 0, len = list.length(); i < len; i++) {
                        // A bad entry, or a class that cannot be built, is logged and skipped. The
                        // chain then continues from the current tail, and if the head failed, the
                        // next entry becomes the head.
                        try {
                            JSONObject json1 = (JSONObject) list.get(i);
                            String network = json1.getString(strings[0]);
                            String unitId = json1.getString(strings[3]);
                            if (initialized)
                                break;
                            if (firstAd == null) {
                                firstAd = createAd(network, unitId, adId);
                            } else if (lastAd == null) {
                                final BaseFullscreenAd secondAd = createAd(network, unitId, adId);
                                lastAd = secondAd;
                                // Only onFailed acts here, passing the turn to secondAd.
                                firstAd.setWaterFallAdListener(new InternalAdListerner() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onFailed() {
                                        secondAd.showAd();
                                    }

                                    @Override
                                    public void onClick() {

                                    }
                                });
                            } else {
                                final BaseFullscreenAd nextAd = createAd(network, unitId, adId);
                                // Same hook as above, attached to the current tail before lastAd
                                // advances to nextAd.
                                lastAd.setWaterFallAdListener(new InternalAdListerner() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onFailed() {
                                        nextAd.showAd();
                                    }

                                    @Override
                                    public void onClick() {

                                    }
                                });
                                lastAd = nextAd;
                            }

                        } catch (Exception e) {
                            LogUtils.log(e);
                        }
                        if (initialized)
                            break;
                    }
                    // Only the head of the chain is shown here. The other ads run only through the
                    // failure hooks.
                    firstAd.showAd();
                } catch (Exception e) {
                    // Parse errors, a missing list key, or a failure while showing end here and
                    // are logged.
                    LogUtils.logError(e);
                }
            }
        });
    }

    /**
     * Looks up the class name mapped to the network in ClassMapUtils and calls its public
     * constructor taking Activity, unit id, ad id and OnAdListener. Each mapped class therefore
     * needs exactly that constructor.
     */
    private BaseFullscreenAd createAd(String network, String unitId, String adId) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {
        return (BaseFullscreenAd) Class.forName(ClassMapUtils.getBannerClass(network)).getConstructor(Activity.class, String.class, String.class, OnAdListener.class).newInstance(activity, unitId, adId, listener);
    }
}
