/*
 * Orders AppEntry items by title with String.compareTo, which is case-sensitive, so "Zebra" sorts
 * before "apple"; ChooserAdapter uses it for resolved intent lists.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import com.dorreno.s8launcher.galaxys8themes.AppEntry;

import java.util.Comparator;

final class EntryComparator implements Comparator<AppEntry> {
	final ChooserAdapter adapter;
	final AppChooserActivity chooser;

	EntryComparator(ChooserAdapter adapter, AppChooserActivity chooser) {
		this.adapter = adapter;
		this.chooser = chooser;
	}

	@Override
	public final int compare(AppEntry appEntry1, AppEntry appEntry2) {
		return appEntry1.title.toString().compareTo(appEntry2.title.toString());
	}
}
