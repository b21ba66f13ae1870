/*
 * Orders backup items by app label with a collator for the Chinese locale, so labels sort by that
 * locale's collation rules, not by raw char values.
 */
package com.jallaren.antivirus.packagemanager;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class PackageNameComparator implements Comparator {
	final ScanBackupsTask owner;

	PackageNameComparator(ScanBackupsTask task) {
		owner = task;
	}

	public int compare(Object first, Object second) {
		return compareItems((AppItem) first, (AppItem) second);
	}

	public int compareItems(AppItem first, AppItem second) {
		return Collator.getInstance(Locale.CHINESE).compare(
				first.getLabel(), second.getLabel());
	}
}
