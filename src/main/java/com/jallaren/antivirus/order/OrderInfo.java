package com.jallaren.antivirus.order;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: an order as the vendor's order server describes it; here only the instructions
 * (PaymentInstruction) that the screen shows one after another before the payment.
 */
public class OrderInfo {

	public final List instructions = new ArrayList();
}
