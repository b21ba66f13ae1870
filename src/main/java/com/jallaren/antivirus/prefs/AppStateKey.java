/*
 * Enum of app state key names; LogReporter reads IsRunMonitor and IsRunWebBlock from
 * imConfigPrefs.
 */
package com.jallaren.antivirus.prefs;

public enum AppStateKey {

    ShowFirstPage, IsRunMonitor, IsRunWebBlock, virusDBVer, newVirusDBVer, newVirusDBPath, chanelid, installReferrrer, notRemind
}
