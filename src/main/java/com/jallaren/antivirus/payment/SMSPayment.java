package com.jallaren.antivirus.payment;

/**
 * Stand-in: the payment by premium SMS. It sends no SMS and waits for no reply; the payment ends
 * unpaid.
 */
public class SMSPayment extends UnpaidPayment {
}
