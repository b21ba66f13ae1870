/*
 * Checks how BaseActivity steps through a payment order's instructions and routes billing results.
 * A task started through PaymentManager shows each instruction in an alert dialog; billingResult
 * feeds onActivityResult with the billing request code, and the status codes the ServiceHandler
 * receives are collected in statuses. CheckedActivity records the reset call so the test can tell
 * when the whole flow has ended.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jallaren.antivirus.billing.PaymentRequest;
import com.jallaren.antivirus.order.OrderInfo;
import com.jallaren.antivirus.order.PaymentInstruction;
import com.jallaren.antivirus.order.PaymentManager;
import com.jallaren.antivirus.order.task.PaymentDownloadTask;
import com.jallaren.antivirus.order.task.PaymentTask;
import com.jallaren.antivirus.payment.PaymentChecker;
import com.jallaren.antivirus.payment.ServiceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityPaymentTest {

    /** A screen that shows when the payment check has reset it. */
    public static class CheckedActivity extends BaseActivity {
        boolean reset;

        @Override
        public void onResetState() {
            reset = true;
        }
    }

    private CheckedActivity activity;

    /**
     * The msg.what value of every message the handler gets, in arrival order.
     */
    private final List<Integer> statuses = new ArrayList<Integer>();

    private final OrderInfo order = new OrderInfo();

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.setupActivity(CheckedActivity.class);
        // Each instruction carries its own marker, so the text in the dialog shows which step is
        // current.
        order.instructions.add(new PaymentInstruction("Send the code <b>A1</b>"));
        order.instructions.add(new PaymentInstruction("Wait for the reply <b>B2</b>"));
    }

    /**
     * The HTML that the latest dialog's WebView loaded, that is, the instruction now on screen.
     */
    private String shownInstruction() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WebView view = (WebView) shadowOf(dialog).getView();
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always reports RESULT_OK with the billing request code, so only the data decides success;
     * for example, a true result extra gives 100 and null data gives 207.
     */
    private void billingResult(Intent data) {
        activity.onActivityResult(PaymentRequest.getRequestCode(), Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void instructionsInTurnThenTheCheckerAndPaidToTheHandler() {
        // Trace: A1 is shown, a successful result sends 100, OK shows B2 without a reset, and a
        // second OK resets the screen and stops the checker.
        PaymentManager.startTask(activity, new PaymentDownloadTask(order, new ServiceHandler(msg -> statuses.add(msg.what))));
        assertTrue(shownInstruction().contains("A1"));
        billingResult(new Intent().putExtra(PaymentRequest.getResultExtra(), true));
        assertEquals(Arrays.asList(100), statuses);
        ok();
        assertTrue(shownInstruction().contains("B2"));
        assertFalse(activity.reset);
        ok();
        assertTrue(activity.reset);
        assertFalse(PaymentChecker.isRunning(activity));
    }

    @Test
    public void cancelledOrFailedBillingSends207() {
        PaymentManager.startTask(activity, new PaymentDownloadTask(order, new ServiceHandler(msg -> statuses.add(msg.what))));
        billingResult(null);
        // A null intent and a false result extra are each reported as 207, once per result.
        billingResult(new Intent().putExtra(PaymentRequest.getResultExtra(), false));
        assertEquals(Arrays.asList(207, 207), statuses);
    }

    @Test
    public void aResultWhileAPlainOrderRunsReachesNoHandler() {
        // A plain PaymentTask has no handler, so a billing result reaches nothing that could
        // record a status.
        PaymentManager.startTask(activity, new PaymentTask(order));
        billingResult(new Intent().putExtra(PaymentRequest.getResultExtra(), true));
        assertTrue(statuses.isEmpty());
    }
}
