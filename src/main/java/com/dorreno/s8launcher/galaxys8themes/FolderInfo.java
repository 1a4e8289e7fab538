/*
 * A workspace item of folder type that holds the shortcuts shown inside the folder.
 */
package com.dorreno.s8launcher.galaxys8themes;

import java.util.ArrayList;

/**
 * A folder on the workspace and the app icons in it, in rank order.
 */
public class FolderInfo extends WorkspaceItemInfo {
    public ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

    public FolderInfo() {
        itemType = TYPE_FOLDER;
    }
}
