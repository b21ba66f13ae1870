package com.jallaren.antivirus.packagemanager;

import android.graphics.drawable.Drawable;

/** An APK file in a list: a backup in the backup folder or a package file on the card. */
class AppItem {
    boolean checked;
    private String name;
    private String path;
    private String size;
    private String label;
    private Drawable icon;

    AppItem() {
    }

    /** size is the file's length as PackageInfoUtil.formatSize gives it. */
    AppItem(String name, String path, String size, String label) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.label = label;
    }

    String getName() {
        return name;
    }

    String getPath() {
        return path;
    }

    String getSize() {
        return size;
    }

    String getLabel() {
        return label;
    }

    /** null when the package shows no icon of its own. */
    Drawable getIcon() {
        return icon;
    }

    void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
