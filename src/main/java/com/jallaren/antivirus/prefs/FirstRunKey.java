/*
 * Preference keys. PrefStore stores each value under the constant's exact name.
 */
package com.jallaren.antivirus.prefs;

public enum FirstRunKey {
    isFirstNotificationforInstall, firstDialogAgreed, disclaimerAccepted, romSoftwareIntroduced
}
