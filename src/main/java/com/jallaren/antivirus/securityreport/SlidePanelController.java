package com.jallaren.antivirus.securityreport;

import android.content.Context;

/**
 * What SecurityReportModel reports its check to: item -1 when the check starts, 0 to 6 as each
 * section is ready, 7 when it is done; a non-null sentence is a status line only.
 */
public interface SlidePanelController {

    void updateSecRptChecking(int item, String sentence);

    Context getContext();
}
