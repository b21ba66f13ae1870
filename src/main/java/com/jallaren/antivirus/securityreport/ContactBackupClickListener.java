package com.jallaren.antivirus.securityreport;

/** The outdated backup's button: backs up again, as the first backup's button does. */
class ContactBackupClickListener extends BackupClickListener {

    ContactBackupClickListener(SecurityReportPanel panel) {
        super(panel);
    }
}
