/*
 * Starts one screen for inspection: it installs a few fake launchable apps and picks the manifest
 * activity whose name ends with the given simple name, defaulting to Launcher. It then starts and
 * idles that activity, prints every visible non-empty text in tree order, and renders the decor
 * view to a PNG under target. Native graphics mode and the fixed qualifiers (360x640 dp at xhdpi)
 * give a real drawing of a fixed size. APPS and installApps are shared with the other tests, which
 * rely on the row order (0 Mail, 1 Maps, 2 Music, 3 Camera, 4 Notes).
 */
package com.dorreno.s8launcher.galaxys8themes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start command (README): `mvn -q test -Dtest=Start [-Dactivity=SimpleName]`. Starts the home screen, or the
 * named activity of the manifest, with a few launchable apps installed, prints the visible texts and writes
 * target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Each row is a package and a label; the activity class is the package plus ".Main".
     * HomeScreenTest.app and the other tests index into this order.
     */
    static final String[][] APPS = {{"com.example.mail", "Mail"}, {"com.example.maps", "Maps"},
            {"com.example.music", "Music"}, {"com.example.camera", "Camera"}, {"com.example.notes", "Notes"}};

    /** Installs APPS as launchable activities, as a device would have them. */
    static void installApps() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : APPS) {
            ComponentName cn = new ComponentName(app[0], app[0] + ".Main");
            // addActivityIfNotPresent keeps repeated calls, one per test or start, from
            // registering an activity twice. The label is set on both the activity and its
            // application so either lookup finds it.
            ActivityInfo info = pm.addActivityIfNotPresent(cn);
            info.nonLocalizedLabel = app[1];
            info.applicationInfo.nonLocalizedLabel = app[1];
            // MAIN with the LAUNCHER category is what makes an activity come back from a
            // launcher-apps query.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
    }

    @Test
    public void start() throws Exception {
        installApps();
        // Without -Dactivity the name is "Launcher", which also names the output file.
        String name = System.getProperty("activity", "Launcher");
        Class<? extends Activity> cls = Launcher.class;
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        // Each match overwrites cls, so if several names share the suffix, the last in manifest
        // order wins. If none matches, cls stays Launcher while the PNG still uses the requested
        // name. The leading dot in the suffix keeps "Launcher" from matching a name such as
        // "XLauncher".
        for (ActivityInfo a : info.activities) {
            if (a.name.endsWith("." + name)) {
                cls = Class.forName(a.name).asSubclass(Activity.class);
            }
        }
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Started " + cls.getName() + ", visible texts:" + texts);
        // The size comes from the layout pass done by setup and idle; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist there, as it does in a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
