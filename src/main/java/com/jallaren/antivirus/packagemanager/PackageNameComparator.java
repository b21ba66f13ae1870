package com.jallaren.antivirus.packagemanager;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class PackageNameComparator implements Comparator {
	final ScanBackupsTask owner;

	PackageNameComparator(ScanBackupsTask paramScanBackupsTask) {
		owner = paramScanBackupsTask;
	}

	public int compare(Object paramObject1, Object paramObject2) {
		return compareItems((AppItem) paramObject1, (AppItem) paramObject2);
	}

	/**
	 * Orders labels with a Chinese-locale Collator rather than by char code. A fresh Collator is
	 * fetched for every comparison.
	 */
	public int compareItems(AppItem paramAppItem1, AppItem paramAppItem2) {
		return Collator.getInstance(Locale.CHINESE).compare(
				paramAppItem1.getLabel(), paramAppItem2.getLabel());
	}
}
