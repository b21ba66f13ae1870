package com.jallaren.antivirus.packagemanager;

/** The screen behind the APK file list (PackageListAdapter). */
interface PackageActionListener extends ItemActionListener {
}
