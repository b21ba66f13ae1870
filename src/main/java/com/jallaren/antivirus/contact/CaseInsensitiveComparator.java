/*
 * Compares String keys ignoring case; a null on either side counts as equal, and equals matches
 * only this same instance.
 */
package com.jallaren.antivirus.contact;

import java.util.Comparator;

/**
 * Custom comparator used to lookup contact names.
 */
class CaseInsensitiveComparator implements Comparator {

	public int compare(Object s1, Object s2) {
		if (s1 == null || s2 == null) {
			return 0;
		}
		String str1 = (String) s1;
		String str2 = (String) s2;
		return str1.compareToIgnoreCase(str2);
	}

	public boolean equals(Object obj) {
		return obj == this;
	}
}
