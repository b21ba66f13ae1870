package com.jallaren.antivirus.cloud.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallaren.util.PackageInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cloud verdicts kept on the phone: one entry per package in the "cloud_results" store,
 * valued "levelCode|virusName". The cloud service stand-in adds none, so only verdicts put
 * there before are found.
 */
public class CloudQueryClient {

    static final String STORE = "cloud_results";

    private final Context context;

    private SharedPreferences store;

    public CloudQueryClient(Context context) {
        this.context = context;
        this.store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** Every stored verdict with this level code. */
    public List<CloudApkInfo> queryByType(String levelCode) {
        List<CloudApkInfo> result = new ArrayList<CloudApkInfo>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            CloudApkInfo info = toInfo(entry.getKey(), String.valueOf(entry.getValue()));
            if (levelCode.equals(info.getLevelCode())) {
                result.add(info);
            }
        }
        return result;
    }

    /** The stored verdict of one package, or null when the cloud has given none. */
    public CloudApkInfo queryApkInfo(String packageName, String versionCode, String versionName,
            byte[] signature, boolean useCache) {
        String value = store.getString(packageName, null);
        return value == null ? null : toInfo(packageName, value);
    }

    public void close() {
        store = null;
    }

    private CloudApkInfo toInfo(String packageName, String value) {
        String[] parts = value.split("\\|", 2);
        return new CloudApkInfo(packageName, PackageInfoUtil.getLabel(context, packageName), parts[0],
                parts.length > 1 ? parts[1] : "");
    }
}
