package com.jallaren.antivirus.payment;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Start request for the payment service. All settings travel as extras, and create picks the
 * subclass that targets the matching service.
 */
public abstract class PaymentIntent extends Intent {
	protected PaymentIntent(int paymentType, Context context) {
		super("com.jallaren.antivirus.payment.start");

		putExtra("PaymentType", paymentType);
	}

	/**
	 * Returns null for any type not listed, so callers must check. Types 11, 21, 31 and 41 go to
	 * SMS. Types 12, 22, 32, 42 and 61 to 63 go to WAP. Types 51 and 82 go to web, and 81 goes to
	 * Zong.
	 */
	public static PaymentIntent create(int paymentType, Context context) {
		PaymentIntent intent = null;

		switch (paymentType) {
		case 12:
		case 22:
		case 32:
		case 42:
		case 61:
		case 62:
		case 63:
			intent = new WapIntent(paymentType, context);
			break;
		case 11:
		case 21:
		case 31:
		case 41:
			intent = new SMSIntent(paymentType, context);
			break;
		case 51:
		case 82:
			intent = new WebIntent(paymentType, context);
			break;
		case 81:
			intent = new ZongIntent(paymentType, context);
			break;
		default:
			break;
		}

		return intent;
	}

	protected abstract boolean validate() throws MissingExtraException;

	protected static String getRequiredString(Intent intent, String name)
			throws MissingExtraException {
		String s = intent.getStringExtra(name);

		// An empty string is treated the same as an absent one.
		if (s == null || s.length() == 0) {
			throw new MissingExtraException(name);
		}

		return s;
	}

	protected static int getRequiredInt(Intent intent, String name)
			throws MissingExtraException {
		// 0x11111111 is the absent default, so a stored value equal to it is also reported
		// missing.
		int i = intent.getIntExtra(name, 0x11111111);

		if (i == 0x11111111) {
			throw new MissingExtraException(name);
		}

		return i;
	}

	protected static long getRequiredLong(Intent intent, String name)
			throws MissingExtraException {
		// Same sentinel rule as getRequiredInt, applied to longs.
		long l = intent.getLongExtra(name, 0x0000000011111111L);

		if (l == 0x0000000011111111L) {
			throw new MissingExtraException(name);
		}

		return l;
	}

	public void setPaymentPrompt(String prompt) {
		putExtra("PaymentPrompt", prompt);
	}

	public void setPaymentReConfirmPrompt(String prompt) {
		putExtra("PaymentReConfirmPrompt", prompt);
	}

	public void setSmsSendContent(String content) {
		putExtra("SMSSendContent", content);
	}

	public void setSmsSendReconfirmVisible(boolean visible) {
		putExtra("SMSSendReconfirmVisible", visible);
	}

	public void setSmsSendVisible(boolean visible) {
		putExtra("SMSSendVisible", visible);
	}

	public void setSmsReceiveReconfirmVisible(boolean visible) {
		putExtra("SMSReceiveReconfirmVisible", visible);
	}

	public void setSmsNumber(String number) {
		putExtra("SMSNumber", number);
	}

	public void setSmsNeedReConfirm(boolean needReConfirm) {
		putExtra("SMSNeedReConfirm", needReConfirm);
	}

	public void setSmsReconfirmNumber(String number) {
		putExtra("SMSReconfirmNumber", number);
	}

	public void setSmsReconfirmContent(ArrayList<String> smsReconfirmContent) {
		putStringArrayListExtra("SMSReconfirmContent", smsReconfirmContent);
	}

	public void setSmsReconfirmMatch(String reconfirmMatch) {
		putExtra("SMSReconfirmMatch", reconfirmMatch);
	}

	/**
	 * Seconds are stored as milliseconds. Zero or negative falls back to 90 s: 30 becomes 30000,
	 * and 0 becomes 90000.
	 */
	public void setSmsReconfirmWaitTime(int second) {
		if (second > 0) {
			putExtra("SMSReconfirmWaitTime", second * 1000L);
		} else {
			putExtra("SMSReconfirmWaitTime", 90 * 1000L);
		}
	}

	/**
	 * Stored as milliseconds with no lower bound, so 5 becomes 5000.
	 */
	public void setWapInternal(int second) {
		putExtra("WAPInternal", second * 1000L);
	}

	public void setWapCount(int count) {
		putExtra("WAPCount", count);
	}

	public void setWapPageIndex(int pageIndex) {
		putExtra("WAPPageIndex", pageIndex);
	}

	public void setWapMsgVisible(boolean visible) {
		putExtra("WAPMsgVisible", visible);
	}

	public void setWapUrl(String wapUrl) {
		putExtra("WAPURL", wapUrl);
	}

	public void setWapRule(String rule) {
		putExtra("WAPRule", rule);
	}

	public void setWapClickVisible(boolean visible) {
		putExtra("WAPClickVisible", visible);
	}

	public void setRequestMethod(String requestMethod) {
		putExtra("RequestMethod", requestMethod);
	}

	public void setWapPostData(String wapPostData) {
		putExtra("WAPPostData", wapPostData);
	}

	public void setWapSuccessSign(String wapSuccessSign) {
		putExtra("WAPSuccessSign", wapSuccessSign);
	}

	public void setWapConfirmMatch(String wapConfirmMatch) {
		putExtra("WAPConfirmMatch", wapConfirmMatch);
	}

	/**
	 * Flattens the items into five parallel arrays, with item i at index i in each. An empty list
	 * throws NullPointerException, and so does a null list via isEmpty.
	 */
	public void setZongPurchaseItems(List<ZongPurchaseItem> zongPurchaseItems) {
		if (zongPurchaseItems.isEmpty()) {
			throw new NullPointerException();
		}
		
		String[] zongPurchaseKey = new String[zongPurchaseItems.size()];
		float[] zongExactPrice = new float[zongPurchaseItems.size()];
		int[] zongQuantity = new int[zongPurchaseItems.size()];				
		String[] zongItemDesc = new String[zongPurchaseItems.size()];
		String[] zongLabel = new String[zongPurchaseItems.size()];

		for (int i = 0; i < zongPurchaseKey.length; i++) {
			zongPurchaseKey[i] = zongPurchaseItems.get(i).getKey();
			zongExactPrice[i] = zongPurchaseItems.get(i).getPrice();
			zongQuantity[i] = zongPurchaseItems.get(i).getQuantity();
			zongItemDesc[i] = zongPurchaseItems.get(i).getDesc();
			zongLabel[i] = zongPurchaseItems.get(i).getLabel();
		}

		putExtra("ZongPurchaseKey", zongPurchaseKey);
		putExtra("ZongQuantity", zongQuantity);
		putExtra("ZongExactPrice", zongExactPrice);
		putExtra("ZongItemDesc", zongItemDesc);
		putExtra("ZongLabel", zongLabel);
	}

	public void setZongUrl(String zongUrl) {
		putExtra("ZongUrl", zongUrl);
	}

	public void setZongAppName(String appName) {
		// Readers must use this key string exactly as spelled here.
		putExtra("ZongAppNanme", appName);
	}

	public void setZongCustomerKey(String customerKey) {
		putExtra("ZongCustomerKey", customerKey);
	}

	public void setZongCountry(String country) {
		putExtra("ZongCountry", country);
	}

	public void setZongCurrency(String currency) {
		putExtra("ZongCurrency", currency);
	}

	public void setZongTransactionRef(String transactionRef) {
		putExtra("ZongTransactionRef", transactionRef);
	}

	public void setSmsSendCount(int count) {
		putExtra("SMSSendCount", count);
	}
	
	public void setPaymentCentreUrl(String url){
		putExtra("PaymentCentreUrl", url);
	}
}
