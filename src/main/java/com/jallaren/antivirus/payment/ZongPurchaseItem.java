/*
 * Holds one line of a Zong purchase as five values fixed in the constructor. With final fields and
 * getters only, an item never changes after it is built.
 */
package com.jallaren.antivirus.payment;

/**
 * One item of a Zong purchase.
 */
public class ZongPurchaseItem {

	private final String key;

	/**
	 * Kept as the float given; no currency or rounding is applied here.
	 */
	private final float price;

	private final int quantity;

	private final String desc;

	private final String label;

	public ZongPurchaseItem(String key, float price, int quantity, String desc, String label) {
		this.key = key;
		this.price = price;
		this.quantity = quantity;
		this.desc = desc;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public float getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getDesc() {
		return desc;
	}

	public String getLabel() {
		return label;
	}
}
