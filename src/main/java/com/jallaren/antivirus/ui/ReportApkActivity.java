package com.jallaren.antivirus.ui;

/**
 * Stand-in: the cloud service's form for reporting an app (extras package_name, apk_name,
 * apk_version, apk_serverId). Reports go to the cloud service, which is not here.
 */
public class ReportApkActivity extends StandInActivity {
}
