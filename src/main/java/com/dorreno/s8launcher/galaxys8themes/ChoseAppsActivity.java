/*
 * A multi-choice list of launchable activities for picking apps. launch packs the current
 * selection as flattened component names, together with the excluded packages, the title and the
 * request code. onCreate queries the launcher activities, sorts them by label, skips excluded
 * packages and repeated components, and checks the rows whose names were in the selection. The
 * apps, labels and icons lists are filled in step and share one index, which is also the ListView
 * position, so finishWithChoice can map checked positions back to components.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.s8.launcher.galaxy.samsung.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the launchable apps, minus the excluded packages, with the selected ones checked. "Done"
 * returns the checked apps under "intent_key_apps": a list of flattened component names for request
 * 33, one "pkg/cls;pkg/cls;" string for the others (68, 69).
 */
public class ChoseAppsActivity extends Activity {
    static final String EXTRA_SELECTED = "extra_selected_apps";
    static final String EXTRA_EXCLUDED = "extra_excluded_packages";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_REQUEST_CODE = "extra_request_code";
    public static final String KEY_APPS = "intent_key_apps";

    final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
    final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
    ListView listView;
    private int requestCode;

    /** selected: ComponentNames; excludedPkgs: "pkg;pkg;". */
    public static void launch(Activity activity, ArrayList selected, String excludedPkgs, String title, int requestCode) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object o : selected) {
            // Every element must be a ComponentName; any other type throws ClassCastException.
            names.add(((ComponentName) o).flattenToString());
        }
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED, names);
        intent.putExtra(EXTRA_EXCLUDED, excludedPkgs);
        intent.putExtra(EXTRA_TITLE, title);
        // The request code is also sent as an extra, because the started activity has no other way
        // to read it, and it decides the result format.
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chose_apps_activity_layout);
        Intent intent = getIntent();
        // Without the extra, the result uses the single-string form.
        this.requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 68);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        String excluded = intent.getStringExtra(EXTRA_EXCLUDED);
        // String.split drops trailing empty parts, so "a;b;" gives the packages a and b. A null
        // extra excludes no package.
        HashSet<String> excludedPkgs = new HashSet<String>(Arrays.asList((excluded == null ? "" : excluded).split(";")));
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);

        final PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = new ArrayList<ResolveInfo>(pm.queryIntentActivities(main, 0));
        final Collator collator = Collator.getInstance();
        // Labels are compared with the locale's Collator, so the order follows the user's language
        // instead of raw character codes.
        Collections.sort(infos, new Comparator<ResolveInfo>() {
            public int compare(ResolveInfo a, ResolveInfo b) {
                return collator.compare(a.loadLabel(pm).toString(), b.loadLabel(pm).toString());
            }
        });
        final ArrayList<Drawable> icons = new ArrayList<Drawable>();
        for (ResolveInfo info : infos) {
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // The contains check keeps one row per component even if the query returns it twice.
            if (excludedPkgs.contains(cn.getPackageName()) || this.apps.contains(cn)) {
                continue;
            }
            this.apps.add(cn);
            this.labels.add(info.loadLabel(pm));
            icons.add(info.loadIcon(pm));
        }

        this.listView = (ListView) findViewById(R.id.chose_apps_list);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // One size for every row icon; getView sets the bounds because setCompoundDrawables draws
        // drawables at their set bounds.
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.hide_app_icon_size);
        this.listView.setAdapter(new BaseAdapter() {
            public int getCount() {
                return apps.size();
            }

            public Object getItem(int position) {
                return apps.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // The platform multiple-choice row is a CheckedTextView, so the ListView's checked
                // state shows as its check mark.
                CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
                row.setText(labels.get(position));
                Drawable icon = icons.get(position);
                if (icon != null) {
                    icon.setBounds(0, 0, iconSize, iconSize);
                }
                row.setCompoundDrawables(icon, null, null, null);
                return row;
            }
        });
        // Checks are restored by matching flattened names. Selected components that are excluded
        // or no longer launchable have no row, so they drop out of the result.
        for (int i = 0; i < this.apps.size(); i++) {
            if (selected != null && selected.contains(this.apps.get(i).flattenToString())) {
                this.listView.setItemChecked(i, true);
            }
        }
        findViewById(R.id.chose_apps_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWithChoice();
            }
        });
    }

    /** Returns the checked apps in the form the caller of this request code reads. */
    void finishWithChoice() {
        ArrayList<String> chosen = new ArrayList<String>();
        // Checked positions are valid list indices because the lists never change after onCreate.
        SparseBooleanArray checked = this.listView.getCheckedItemPositions();
        StringBuilder sb = new StringBuilder();
        // The result follows the sorted list order, not the caller's order.
        for (int i = 0; i < this.apps.size(); i++) {
            if (checked != null && checked.get(i)) {
                String name = this.apps.get(i).flattenToString();
                chosen.add(name);
                sb.append(name).append(';');
            }
        }
        Intent data = new Intent();
        // Request 33 receives a string list; every other code receives the joined string, in which
        // every name ends with ';'.
        if (this.requestCode == 33) {
            data.putStringArrayListExtra(KEY_APPS, chosen);
        } else {
            data.putExtra(KEY_APPS, sb.toString());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
