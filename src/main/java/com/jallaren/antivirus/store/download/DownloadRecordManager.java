package com.jallaren.antivirus.store.download;

import android.content.Context;

/** Stand-in: the app store's download records; there are none to expire. */
public class DownloadRecordManager {

    public static void removeExpiredRecords(Context context) {
    }
}
