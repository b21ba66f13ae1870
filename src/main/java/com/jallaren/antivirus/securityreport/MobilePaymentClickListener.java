/*
 * Picks the action by whether MobilePaymentUtil reports the payment app installed: if it is,
 * MobilePayHelper opens it; otherwise PaymentGuide starts its guide. The check runs again on every
 * click.
 */
package com.jallaren.antivirus.securityreport;

import android.view.View;

import com.jallaren.antivirus.mobilepay.MobilePayHelper;
import com.jallaren.antivirus.payment.MobilePaymentUtil;
import com.jallaren.antivirus.payment.PaymentGuide;

/** Opens the mobile payment app when it is installed, else its install guide. */
class MobilePaymentClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    MobilePaymentClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (MobilePaymentUtil.isInstalled(panel.activity)) {
            MobilePayHelper.open(panel.activity);
        } else {
            PaymentGuide.start(panel.activity);
        }
    }
}
