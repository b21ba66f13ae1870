package com.jallaren.antivirus.order;

/**
 * Stand-in: one instruction of an order, as HTML.
 */
public class PaymentInstruction {

	public String content;

	public PaymentInstruction(String content) {
		this.content = content;
	}
}
