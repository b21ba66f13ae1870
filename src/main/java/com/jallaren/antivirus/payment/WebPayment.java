package com.jallaren.antivirus.payment;

/**
 * Stand-in: the payment on the vendor's payment centre page. The page is not opened; the payment
 * ends unpaid.
 */
public class WebPayment extends UnpaidPayment {
}
