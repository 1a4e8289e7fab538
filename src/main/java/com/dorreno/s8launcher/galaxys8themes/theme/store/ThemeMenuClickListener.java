/*
 * Handles a pick in the options dialog for one installed theme, identified by its list position,
 * package and name. The picked row's tag text is matched case-insensitively against the localized
 * apply, share, rate and uninstall labels. Each action is passed to ThemeInstalledView or
 * AppInfoUtils, and the dialog is dismissed after every pick.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.s8.launcher.galaxy.samsung.R;
import com.dorreno.s8launcher.galaxys8themes.dialog.CustomDialog;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;
import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;

import java.io.File;

final class ThemeMenuClickListener implements AdapterView.OnItemClickListener {

    final int position;
    final String themePkg;
    final String themeName;
    final CustomDialog dialog;
    final ThemeInstalledView installedView;

    ThemeMenuClickListener(ThemeInstalledView installedView, int position, String themeName, String themePkg, CustomDialog dialog) {
        this.installedView = installedView;
        this.position = position;
        this.themeName = themeName;
        this.themePkg = themePkg;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int itemPosition, long id) {
        // The tag is the row text set by DialogListAdapter.getView, so matching works only if the
        // dialog was built from these same string resources.
        String choice = view.getTag().toString();
        if (choice.equalsIgnoreCase(this.installedView.context.getString(R.string.theme_apply))) {
            this.installedView.applyTheme(this.position);
        }
        if (choice.equalsIgnoreCase(this.installedView.context.getString(R.string.theme_share))) {
            AppInfoUtils.share(this.installedView.context, this.themeName, this.themePkg);
        }
        if (choice.equalsIgnoreCase(this.installedView.context.getString(R.string.theme_rate))) {
            AppInfoUtils.rate(this.installedView.context, this.themePkg);
        }
        if (choice.equalsIgnoreCase(this.installedView.context.getString(R.string.theme_uninstall))) {
            // When the theme being uninstalled is the applied one, the theme at position 1 is
            // applied first.
            if (TextUtils.equals(this.installedView.appliedPackage, this.themePkg)) {
                this.installedView.applyTheme(1);
            }
            // The app's own package and "native" are never removed; for them, uninstall does only
            // the switch above.
            if (!TextUtils.equals(this.themePkg, "com.dorreno.s8launcher.galaxys8themes") && !TextUtils.equals(this.themePkg, "native")) {
                // Themes installed as apps go through the system uninstall, and any other theme is
                // handled as a file under its dirPath.
                if (AppInfoUtils.isPackageInstalled(this.installedView.context, this.themePkg)) {
                    AppInfoUtils.uninstall(this.installedView.context, this.themePkg);
                } else {
                    // The file name is the package name without its first FILE_NAME_START
                    // characters, appended to dirPath.
                    File file = new File(((ThemeInfo) this.installedView.themes.get(this.position)).dirPath + ((ThemeInfo) this.installedView.themes.get(this.position)).packageName.substring(ThemeInstalledView.FILE_NAME_START));
                    if (file.exists()) {
                        // After the delete, the installed list is reloaded and
                        // ThemeOnlineView.ACTION_REFRESH is broadcast so its receivers can update
                        // as well.
                        ThemeInstalledView.deleteFile(file.getPath());
                        this.installedView.reloadThemes();
                        Intent intent = new Intent();
                        intent.setAction(ThemeOnlineView.ACTION_REFRESH);
                        this.installedView.context.sendBroadcast(intent);
                    }
                }
            }
        }
        this.dialog.dismiss();
    }
}
