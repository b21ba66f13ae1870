package com.jallaren.antivirus.prefs;

public enum FirstRunKey {
    isFirstNotificationforInstall
}
