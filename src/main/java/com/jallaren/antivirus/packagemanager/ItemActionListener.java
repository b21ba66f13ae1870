package com.jallaren.antivirus.packagemanager;

import android.view.View;

/** The screen behind a package list: a row's expand icon was tapped. */
interface ItemActionListener {
    void onItemExpand(int position, View row);
}
