package com.jallaren.antivirus.payment;

/**
 * Stand-in: the payment through Zong's mobile billing. Zong is not reached; the payment ends
 * unpaid.
 */
public class ZongPayment extends UnpaidPayment {
}
