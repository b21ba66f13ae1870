package com.jallaren.antivirus.securityreport;

/** The first-open hint leads to the same membership question as "open all functions". */
class FirstOpenAntiLostHintClickListener extends OpenAllAntiLostClickListener {

    FirstOpenAntiLostHintClickListener(SecurityReportPanel panel) {
        super(panel);
    }
}
