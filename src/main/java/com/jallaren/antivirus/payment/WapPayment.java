package com.jallaren.antivirus.payment;

/**
 * Stand-in: the payment through the operator's WAP pages. No page is requested; the payment ends
 * unpaid.
 */
public class WapPayment extends UnpaidPayment {
}
