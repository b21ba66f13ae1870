/*
 * Drives the payment flow end to end under Robolectric. PaymentManager.start validates an intent
 * and asks for the payment service; the test then builds that service itself, registers its binder
 * for bindService, and opens each screen the service asks for, in turn. Status codes sent to the
 * caller's handler are collected in statuses, so each test ends by checking the exact sequence.
 * The tests cover the prompt, reconfirm and progress screens, several payment types, a cancel, a
 * second payment refused while one runs, and a missing extra.
 */
package com.jallaren.antivirus.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jallaren.antivirus.TestSupport;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {

    private Application app;

    private Activity caller;

    /**
     * Holds every msg.what the handler receives, in arrival order; each test compares the whole
     * list, so an extra or missing status fails it.
     */
    private final List<Integer> statuses = new ArrayList<Integer>();

    private final ServiceHandler handler = new ServiceHandler(msg -> statuses.add(msg.what));

    @Before
    public void setUp() {
        TestSupport.reset();
        // PaymentManager is used through static methods, so its state is cleared before each test.
        PaymentManager.clear();
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.setupActivity(Activity.class);
    }

    private PaymentIntent sms(int type, String prompt) {
        PaymentIntent intent = PaymentIntent.create(type, app);
        intent.setSmsNumber("10086");
        intent.setSmsSendContent("PAY");
        intent.setPaymentPrompt(prompt);
        return intent;
    }

    /** Creates and starts the service that the app started (binds aside), and lets screens bind it. */
    private PaymentService runService() throws Exception {
        // Other service starts are skipped until the one with the start action. The class is taken
        // from that intent's component, so whichever PaymentService subclass was chosen is the one
        // built.
        Intent started = shadowOf(app).getNextStartedService();
        while (!"com.jallaren.antivirus.payment.start".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        Class<? extends PaymentService> kind = Class.forName(started.getComponent().getClassName())
                .asSubclass(PaymentService.class);
        // Uses start id 1; the refusal test later sends ids 2 and 3 to this same instance.
        PaymentService service = Robolectric.buildService(kind, started).create().startCommand(0, 1).get();
        // Screens that bind this component receive this instance's own binder, so their messages
        // reach the service the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, kind),
                service.onBind(new Intent("com.jallaren.antivirus.payment.bind")));
        idle();
        return service;
    }

    /** Opens the screen that the payment service asked for, as the system would. */
    private PaymentActivity showNext() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The screen is built with the exact intent the service sent, and idle() then runs
        // whatever it posted while being set up.
        PaymentActivity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(PaymentActivity.class), next)
                .setup().get();
        idle();
        return screen;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    @Test
    public void promptReconfirmAndProgressEndUnpaid() throws Exception {
        PaymentIntent intent = sms(11, "Pay 2 coins?");
        intent.setPaymentReConfirmPrompt("Really pay?");
        // Type 11 with a reconfirm prompt shows the prompt screen, then a second prompt carrying
        // the reconfirm text, then the progress screen, which is already finishing and has
        // reported 207.
        PaymentManager.start(caller, intent, handler);
        runService();
        PaymentActivity prompt = showNext();
        assertEquals(PromptActivity.class, prompt.getClass());
        click(prompt, R.id.payment_prompt_do);
        PaymentActivity reconfirm = showNext();
        assertTrue(reconfirm.getIntent().getStringExtra("PaymentPrompt").contains("Really"));
        click(reconfirm, R.id.payment_prompt_do);
        PaymentActivity progress = showNext();
        assertEquals(ProgressActivity.class, progress.getClass());
        assertTrue(progress.isFinishing());
        assertEquals(Arrays.asList(207), statuses);
        // Once the payment ends, no handler is stored under the key "1".
        assertNull(PaymentManager.getHandler("1"));
    }

    @Test
    public void eachKindEndsUnpaid() throws Exception {
        // Every SMS, WAP, payment-centre and Zong extra is set, so whichever of these types is
        // used, validation passes and the first screen shown is the progress screen.
        for (int type : new int[] {21, 12, 51, 81}) {
            PaymentIntent intent = PaymentIntent.create(type, app);
            intent.setSmsNumber("10086");
            intent.setSmsSendContent("PAY");
            intent.setWapUrl("http://wap.example/pay");
            intent.setWapCount(1);
            intent.setWapInternal(5);
            intent.setPaymentCentreUrl("http://pay.example/");
            intent.setZongUrl("http://zong.example/");
            intent.setZongCustomerKey("key");
            intent.setZongCountry("US");
            intent.setZongCurrency("USD");
            intent.setZongTransactionRef("ref");
            PaymentManager.start(caller, intent, handler);
            runService();
            assertEquals(ProgressActivity.class, showNext().getClass());
        }
        assertEquals(Arrays.asList(207, 207, 207, 207), statuses);
    }

    @Test
    public void singleChargesPromptCancelledEndsCancelled() throws Exception {
        PaymentIntent intent = sms(21, "Pay 2 coins?");
        // With a nobuttonmessage extra, type 21 shows SingleChargesActivity; cancelling reports -1
        // and opens nothing further.
        intent.putExtra("nobuttonmessage", "Not now");
        PaymentManager.start(caller, intent, handler);
        runService();
        PaymentActivity prompt = showNext();
        assertEquals(SingleChargesActivity.class, prompt.getClass());
        click(prompt, R.id.payment_prompt_cancel);
        assertEquals(Arrays.asList(-1), statuses);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondPaymentWhileOneRunsIsRefused() throws Exception {
        PaymentManager.start(caller, sms(11, "First?"), handler);
        PaymentService service = runService();
        showNext();
        List<Integer> second = new ArrayList<Integer>();
        PaymentManager.start(caller, sms(11, "Second?"), new ServiceHandler(msg -> second.add(msg.what)));
        // The second start intent is handed to the running instance by hand as start id 2; it must
        // open no screen.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // A destroy extra ends the current payment: only the first caller hears -200, and the
        // second handler stays silent.
        service.onStartCommand(new Intent().putExtra("destroy", true), 0, 3);
        idle();
        assertEquals(Arrays.asList(-200), statuses);
        assertTrue(second.isEmpty());
    }

    @Test
    public void validateRefusesAMissingExtra() {
        PaymentIntent intent = sms(11, "Pay?");
        intent.setSmsNeedReConfirm(true);
        intent.setSmsReconfirmMatch("OK");
        try {
            // A reconfirm match without SMSReconfirmNumber makes start throw before any service is
            // started.
            PaymentManager.start(caller, intent, handler);
            fail();
        } catch (MissingExtraException e) {
            assertTrue(e.getMessage().contains("SMSReconfirmNumber"));
        }
        assertNull(shadowOf(app).getNextStartedService());
    }
}
