package com.jallaren.antivirus.common;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.SettingKey;
import com.jallaren.antivirus.prefs.SettingsManager;

import java.util.Locale;

/** The phone, its network and the user's account and membership, as the app knows them. */
public class DeviceInfo {

    public static final int STATE_FREE = 0;

    public static final int STATE_TRIAL = 1;

    public static final int STATE_EXPIRED = 2;

    public static final int STATE_MEMBER = 3;

    /**
     * Membership is bought through the payment services, which answer unpaid, so the user is
     * a free user.
     */
    public static int getMemberState(Context context) {
        return STATE_FREE;
    }

    public static boolean isMember(Context context) {
        return getMemberState(context) == STATE_MEMBER;
    }

    /** The membership status code that the usage log reports. */
    public static int getStatusCode(Context context) {
        return getMemberState(context);
    }

    /** Activated once the activation server accepted a card (it never does in this build). */
    public static boolean isActivated(Context context) {
        return SettingsManager.getInstance(context).jallarenPrefs.getBoolean(SettingKey.cardchargesuccess, false);
    }

    /** An account is the user name the sign-in screen stored. */
    public static boolean hasAccount(Context context) {
        return !TextUtils.isEmpty(SettingsManager.getInstance(context).contactPrefs.getString(ContactBackupKey.user));
    }

    public static boolean needsSignup(Context context) {
        return !hasAccount(context);
    }

    /** This install's id (the system's Android id). */
    public static String getUid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The phone's IMEI, "" when the phone does not tell. */
    public static String getDeviceId(Context context) {
        return ChannelHelper.getImei(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = CommonUtils.activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The system-level service manager needs the app in the system image; this one is not. */
    public static boolean isSupported() {
        return false;
    }

    /** Private space hides calls and messages, which Android allows apps before 4.4 only. */
    public static boolean isPrivateSpaceSupported() {
        return getSdkVersion() < 19;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** No vendor service credentials are configured in this build. */
    public static String getServiceId() {
        return "";
    }

    public static String getServiceKey() {
        return "";
    }

    public static String getServiceSecret() {
        return "";
    }
}
